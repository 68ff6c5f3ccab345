import javax.microedition.lcdui.Graphics;

/**
 * The strip above the field: score, world name and one mark per life.
 */
public final class Overlay {
    public static void drawOverlay(Graphics g) {
        BitmapFont.drawText(g, GameCanvas.scoreText + " " + Lanes.score, Lanes.LEFT, 2, Graphics.TOP | Graphics.LEFT);
        BitmapFont.drawText(g, GameCanvas.worldNames[Lanes.levelIndex], Screen.width >> 1, 2, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < Lanes.lives; i++) {
            g.fillRect(Lanes.RIGHT - 8 - i * 10, 6, 2 * Lanes.R, 2 * Lanes.R);
        }
    }
}
