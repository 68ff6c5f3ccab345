import javax.microedition.lcdui.Graphics;

/**
 * Skeleton: issue 4 writes what is drawn over play.
 */
public final class Overlay {
    public static void drawOverlay(Graphics g) {
    }
}
