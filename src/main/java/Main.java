import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. Its thread builds GameCanvas, reads the config, shows the ProvColor screen (state 2)
 * for SLP_TIME ms, then runs update every processTick ms and paint every drawTick ms until running
 * turns false.
 */
public final class Main extends MIDlet implements Runnable {
    public static Main midlet;
    public static int tickMs = 70;
    public static int splashTimeMs = 0;
    /**
     * Time of the last update. GameCanvas moves it to now after a long load, so the loop does not
     * run the missed ticks.
     */
    public static long lastFrameTime = 0L;
    public static boolean running = false;
    public static Screen screen;
    private Thread thread;

    protected void startApp() {
        if (thread != null) {
            return;
        }
        midlet = this;
        screen = new Screen();
        Display.getDisplay(this).setCurrent(screen);
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    protected void pauseApp() {
        GameCanvas.pauseRequested = true;
        if (GameCanvas.instance != null) {
            GameCanvas.instance.pauseGame();
        }
    }

    /**
     * Stops the loop and waits for its thread, which saves and releases everything (releaseAll).
     */
    protected void destroyApp(boolean unconditional) {
        running = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
        }
    }

    public void run() {
        GameCanvas game = new GameCanvas();
        try {
            GameCanvas.state = 1;
            repaintNow();
            game.loadConfig();
            GameCanvas.state = 2;
            repaintNow();
            Thread.sleep(splashTimeMs);
            GameCanvas.state = -1;
        } catch (IOException e) {
            e.printStackTrace();
            running = false;
        } catch (InterruptedException e) {
        }
        lastFrameTime = System.currentTimeMillis();
        long lastPaint = 0L;
        while (running) {
            long now = System.currentTimeMillis();
            while (running && now - lastFrameTime >= GameCanvas.processTick) {
                lastFrameTime += GameCanvas.processTick;
                game.update();
                GameCanvas.clearKeyFlags();
            }
            if (now - lastPaint >= GameCanvas.drawTick) {
                lastPaint = now;
                repaintNow();
            }
            try {
                Thread.sleep(5L);
            } catch (InterruptedException e) {
            }
        }
        GameCanvas.releaseAll();
        notifyDestroyed();
    }

    private static void repaintNow() {
        screen.repaint();
        screen.serviceRepaints();
    }
}
