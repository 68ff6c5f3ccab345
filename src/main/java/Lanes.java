import javax.microedition.lcdui.Graphics;

/**
 * Skeleton: issue 4 writes the play.
 */
public final class Lanes {
    public static int phase = 0;
    public static boolean laneActive = false;
    public static boolean restartFlag = true;
    public static int score = 0;
    public static int lives = 0;
    public static int levelIndex = 0;
    public static boolean hintsOn = true;
    public static boolean unlockNext = false;
    public static int maxTicks = 0;

    public static void startLanes() {
        startLanes(true);
    }

    public static void startLanes(boolean fresh) {
        laneActive = true;
    }

    public static void pauseLanes() {
    }

    public static void tickLanes() {
    }

    public static void drawLanes(Graphics g) {
    }
}
