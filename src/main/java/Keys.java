import javax.microedition.lcdui.Canvas;

/**
 * Flags of the keys pressed since the last tick; GameCanvas.clearKeyFlags clears them.
 */
public final class Keys {
    public static boolean anyKey;
    public static boolean keyOk;
    public static boolean keyBack;
    public static boolean keyFire;
    public static boolean keyUp;
    public static boolean keyDown;
    public static boolean keyLeft;
    public static boolean keyRight;
    /** The code of '*' while it is pressed, else 0. */
    public static int starCode;
    /** Soft-key codes from LSK1, LSK2, RSK1 and RSK2; 0 is no key. */
    public static int softLeft1 = -6;
    public static int softLeft2 = 0;
    public static int softRight1 = -7;
    public static int softRight2 = 0;

    /**
     * A left soft key is OK and a right one Back; Fire is OK too.
     */
    public static void press(int keyCode, int gameAction) {
        anyKey = true;
        if (keyCode == Canvas.KEY_STAR) {
            starCode = keyCode;
        }
        if (keyCode != 0 && (keyCode == softLeft1 || keyCode == softLeft2)) {
            keyOk = true;
        } else if (keyCode != 0 && (keyCode == softRight1 || keyCode == softRight2)) {
            keyBack = true;
        } else if (gameAction == Canvas.FIRE) {
            keyFire = true;
            keyOk = true;
        } else if (gameAction == Canvas.UP) {
            keyUp = true;
        } else if (gameAction == Canvas.DOWN) {
            keyDown = true;
        } else if (gameAction == Canvas.LEFT) {
            keyLeft = true;
        } else if (gameAction == Canvas.RIGHT) {
            keyRight = true;
        }
    }
}
