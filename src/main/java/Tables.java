/**
 * Holds constant integer tables read by other classes; no method here uses them. The arrays are
 * final only as references, so any caller can overwrite an element and change it for every reader.
 */
public final class Tables {
    public static final int[] progressYOffsets = {0, 12, 5};
    public static final int[] sizesB    = {116, 10};
    public static final int[] sizesC    = {106, 10};
    public static final int[] sizesD    = {210, 17};
    public static final int[] sizesE    = {24, 8};
    public static final int[][] entries = {{23, 15}, {59, 20}, {-163, 5}, {-35, 8}, {0, -136}, {-138, -73}};
    public static final int[][] tableM  = {{28, 24}, {-35, -52}};
    public static final int[][] tableN  = {{32, 50}, {-38, -64}};
    public static final int[][] tableO  = {{-10, -10}, {-23, -16}, {-26, -26}, {-33, -33}, {-33, -33}, {-23, -22}, {-23, -23}, {-22, -22}, {-22, -22}, {-22, -14}, {0, 0}, {0, 0}, {0, 0}};
    public static final int[][] tableP  = {{-20, -17}, {-24, -24}, {-31, -28}, {-31, -31}, {-27, -23}, {0, 0}, {0, 0}};
    public static final int[] stepsF    = {15, 19, 27};
    public static final int[] stepsG    = {-1, -1, -1};
    public static final int[] stepsH    = {38, 55, 79};
    public static final int[] offsetsI  = {10, -16};
    public static final int[] offsetsJ  = {-9, -16};
    public static final int[] offsetsK  = {0, 2, 3, 0, 2, 3};
}
