/**
 * Skeleton: issue 4 writes the field.
 */
public final class GameArea {
    public static int[] spaceGrid = new int[0];
    public static int[] limits = new int[6];
}
