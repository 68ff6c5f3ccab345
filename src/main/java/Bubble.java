import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * One bubble of BackgroundScene: it rises from where it was spawned, shows the frames of
 * BackgroundScene.bubbleFrames one after another and is freed after the last frame or once it
 * reaches the top of the screen.
 */
public final class Bubble {
    public static Random random = new Random();
    // Ticks a frame is shown
    private static final int FRAME_TICKS = 6;
    // -1 = free, otherwise the ticks since spawn
    public int state = -1;
    // Centre of the bubble
    public int x;
    public int y;
    // Pixels risen per tick
    private int speed;

    /**
     * Spreads the bubbles of one spawnBubbles call a little around (x, y), each with its own speed.
     */
    public void spawn(int x, int y) {
        this.x = x + random.nextInt(9) - 4;
        this.y = y + random.nextInt(9) - 4;
        speed = 1 + random.nextInt(3);
        state = 0;
    }

    public void update() {
        if (state == -1) {
            return;
        }
        // state takes its new value in one step, so render never sees one past the last frame.
        int next = state + 1;
        y -= speed;
        state = (next / FRAME_TICKS >= BackgroundScene.bubbleFrames.length || y < 0) ? -1 : next;
    }

    public void render(Graphics g) {
        int ticks = state;
        if (ticks == -1) {
            return;
        }
        Sprite frame = BackgroundScene.bubbleFrames[ticks / FRAME_TICKS];
        frame.draw(g, x - frame.width / 2, y - frame.height / 2);
    }
}
