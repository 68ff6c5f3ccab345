import javax.microedition.lcdui.Graphics;

/**
 * Skeleton: issue 3 writes the menus, dialogs, text pages and high scores.
 */
public final class MenuScreen {
    public static int[] textRect = new int[4];
    public static int[] dialogRect = new int[4];
    public static String title = "";
    public static String[] lines;
    public static String[] aboutLines;
    public static boolean needsRedraw = true;
    public static boolean redrawAlways = true;
    public static boolean active = true;
    public static boolean loaded = false;
    public static String playerName = "";
    public static int[] scoreValues;
    public String[][] itemTexts;
    public boolean[] itemChecked;
    public int selectedItem;

    public void parseItems(String text) {
        setItems(text, null);
    }

    public void setItems(String text, boolean[] flags) {
        String[] parts = Settings.split(text, ';');
        itemTexts = new String[parts.length][];
        itemChecked = new boolean[parts.length];
        for (int i = 0; i < parts.length; i++) {
            itemTexts[i] = new String[] { parts[i] };
            itemChecked[i] = flags == null || flags[i];
        }
    }

    public void selectItem(int i) {
        selectedItem = i;
    }

    public boolean handleInput() {
        return false;
    }

    public void paint(Graphics g) {
    }

    public void release() {
    }

    public static void layoutItems(boolean centered) {
        textRect = new int[] { 8, 8, Screen.width - 16, Screen.height - 16 };
        dialogRect = textRect;
    }

    public static String[] wrapLine(int width, String text) {
        return Settings.split(text, '\n');
    }

    public static void setCentered(boolean centered) {
    }

    public static void drawMenu(Graphics g, String[] lines) {
    }

    public static void drawList(Graphics g, String[] lines, String left, String right) {
    }

    public static int ensureStats() {
        return 0;
    }

    public static void drawHelp(Graphics g) {
    }

    public static boolean handleExit() {
        return false;
    }

    public static int updateScores() {
        return 1;
    }

    public static boolean updateGameOver() {
        return false;
    }

    public static boolean ensureCredits() {
        return false;
    }

    public static void drawNameEntry(Graphics g) {
    }

    public static boolean updateNameEntry() {
        return false;
    }

    public static void insertScore(String name, int score) {
    }

    public static void loadScoreTable() {
    }

    public static void loadImages() {
        loaded = true;
    }

    public static void unloadImages() {
        loaded = false;
    }
}
