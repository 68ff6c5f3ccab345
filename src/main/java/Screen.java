import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas: hands paint to GameCanvas and key presses to Keys.
 */
public final class Screen extends Canvas {
    public static int screenWidth;
    public static int screenHeight;
    /** The area the background scene and the bitmap font fill. */
    public static int width;
    public static int height;
    public static boolean wapJava = false;

    public Screen() {
        setFullScreenMode(true);
        sizeChanged(getWidth(), getHeight());
    }

    protected void sizeChanged(int w, int h) {
        screenWidth = width = w;
        screenHeight = height = h;
    }

    protected void paint(Graphics g) {
        if (GameCanvas.instance != null) {
            GameCanvas.instance.paint(g);
        }
    }

    protected void keyPressed(int keyCode) {
        int action = 0;
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
        }
        Keys.press(keyCode, action);
    }

    protected void hideNotify() {
        if (GameCanvas.instance != null) {
            GameCanvas.instance.pauseGame();
        }
    }

    /**
     * True when the phone must close the MIDlet before it opens the link.
     */
    public static boolean openUrl(String url) {
        try {
            return Main.midlet.platformRequest(url);
        } catch (Exception e) {
            return false;
        }
    }
}
