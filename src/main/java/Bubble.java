import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Skeleton: issue 5 writes the bubbles.
 */
public final class Bubble {
    public static Random random = new Random();
    public int state = -1;

    public void spawn(int x, int y) {
    }

    public void update() {
    }

    public void render(Graphics g) {
    }
}
