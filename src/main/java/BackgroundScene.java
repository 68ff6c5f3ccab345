/*
 * Loads the menu background from /res/back.pack, then animates and draws it. load() fills the tile
 * frames, the bubble frames and a pool of 32 Bubble objects. update() steps the tile frame and
 * every bubble, and render() repeats the current frame across the screen before drawing the
 * bubbles. Both return at once unless MenuScreen.needsRedraw is set. If loading fails before the
 * tiles are set, render() falls back to a solid fill.
 */
import javax.microedition.lcdui.Graphics;

public final class BackgroundScene {

    // Тайлы
    private static Sprite[] tiles = null;
    // Пузыри
    public static Sprite[] bubbleFrames = null;
    public static Bubble[] bubbles = new Bubble[32];
    // Интервал смены кадров фона
    public static long frameInterval = GameCanvas.processTick;
    public static long frameTimer = 0;
    public static int scrollY = 0;
    public static int frameIndex = 0;
    // Флаги состояния
    public static boolean ready   = false;
    public static boolean active  = false;
    // Загрузчик
    private static PackLoader packLoader;

    public static void load() {
        // ready is cleared first and set again only after every resource loads, so a failed load
        // leaves update() and spawnBubbles() doing nothing.
        ready = false;
        try {
            packLoader = new PackLoader("/res/back.pack", 90, 100);
            tiles = packLoader.loadSprites("0");
            bubbleFrames = packLoader.loadSprites("bubble");

            // The pool is recreated because unload() nulls it; every slot gets a Bubble, so
            // update() and render() loop without null checks.
            bubbles = new Bubble[32];
            for (int i = 0; i < bubbles.length; ++i) {
                bubbles[i] = new Bubble();
            }

            frameIndex = 0;
            frameTimer = frameInterval;
            active = true;
            ready  = true;
            packLoader = null;
        } catch (Exception e) {
        }
        GameCanvas.runGc();
    }

    public static void unload() {
        // This leaves the pool null; update() and spawnBubbles() stay inert through the ready flag
        // until load() runs again.
        tiles = null;
        bubbleFrames = null;
        bubbles = null;
        active = false;
        ready = false;
        GameCanvas.runGc();
    }

    public static void render(Graphics g) {
        if (!MenuScreen.needsRedraw) {
            return;
        }
        if (tiles != null) {
            // These two steps bring scrollY into (-tileHeight, 0], so the first row starts at or
            // above the top edge; with a tile height of 16, a scrollY of 5 becomes -11. A value
            // above one tile height is reduced only once. All frames are measured by tiles[0].
            if (scrollY > 0) scrollY -= tiles[0].height;
            if (scrollY <= -tiles[0].height) scrollY += tiles[0].height;
            for (int j = scrollY; j < Screen.height; j += tiles[0].height) {
                for (int i = 0; i < Screen.width; i += tiles[0].width) {
                    tiles[frameIndex].draw(g, i, j);
                }
            }
        } else {
            g.setColor(0x142C44);
            g.fillRect(0, 0, Screen.width, Screen.height);
        }
        if (bubbleFrames != null) {
            for (int i = 0; i < bubbles.length; ++i) {
                bubbles[i].render(g);
            }
        }
    }

    public static void update() {
        if (!MenuScreen.needsRedraw) {
            return;
        }
        if (!ready) return;
        if (active & tiles != null) {
            frameTimer -= GameCanvas.processTick;
            // As initialised, frameInterval equals processTick, so the frame advances on every
            // update that gets past the guards, wrapping to 0 after the last tile.
            if (frameTimer <= 0) {
                frameTimer = frameInterval;
                frameIndex++;
                if (frameIndex >= tiles.length) {
                    frameIndex = 0;
                }
            }
        }
        for (int i = 0; i < bubbles.length; ++i) {
            bubbles[i].update();
        }
    }

    public static void spawnBubbles(int x, int y) {
        if (!ready) return;
        // count is 2 or 3, because nextInt() % 2 is -1, 0 or 1 and its absolute value is 0 or 1.
        int count = (Math.abs(Bubble.random.nextInt() % 2)) + 2;
        int searchIndex = 0;
        // searchIndex is not advanced after a spawn, so the next pass finds the same slot unless
        // spawn() moves its state off -1. Once the pool is exhausted, the remaining bubbles are
        // dropped.
        for (int i = 0; i < count; ++i) {
            boolean found = false;
            while (!found) {
                if (searchIndex < bubbles.length) {
                    if (bubbles[searchIndex].state == -1) {
                        bubbles[searchIndex].spawn(x, y);
                    } else {
                        searchIndex++;
                        continue;
                    }
                }
                found = true;
            }
        }
    }
}
