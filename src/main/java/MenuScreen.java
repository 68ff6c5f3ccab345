import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The menus (one instance each: main, options, worlds), the dialogs, the text pages (help 4, high
 * scores 5, game over 11, about 12), name entry (10) and the high-score table. All text goes
 * through BitmapFont. Soft keys: left is OK / Yes, right is Back / No.
 */
public final class MenuScreen {
    private static final int BOX = 0x0A2040;
    private static final int EDGE = 0x60C0F0;
    private static final int BAR = 0x2A6AAA;
    private static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT;
    private static final int TOP_CENTER = Graphics.TOP | Graphics.HCENTER;
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final int NAME_LENGTH = 8;
    private static final int SCORE_COUNT = 5;

    /** x, y, width, height of the text inside a box; [2] is the width texts are wrapped to. */
    public static int[] textRect = new int[4];
    /** x, y, width, height of the box dialogs and pages are drawn in. */
    public static int[] dialogRect = new int[4];
    /** Drawn at the top of a box when not empty; dialogs clear it. */
    public static String title = "";
    /** The wrapped help text (state 4), rebuilt when null. */
    public static String[] lines;
    /** The wrapped about text (state 12), rebuilt when null. */
    public static String[] aboutLines;
    /** BackgroundScene draws only while set. Set by every key the menus see, cleared after a menu
     * frame unless REDRAW_INFO (redrawAlways) is 1. */
    public static boolean needsRedraw = true;
    public static boolean redrawAlways = true;
    /** False with SPRESENT=FALSE: the sound option cannot be toggled. */
    public static boolean soundPresent = true;
    public static boolean loaded = false;
    public static String playerName = "";
    /** The high-score table, best first. */
    public static int[] scoreValues;
    public static String[] scoreNames;
    /** Dialog text is centred in its box unless setCentered(false); answering a dialog restores it. */
    private static boolean centered = true;
    /** First line shown of a page that does not fit. */
    static int scroll = 0;
    /** The letter under the cursor in name entry. */
    private static int letter = 0;

    public String[][] itemTexts;
    /** Main item 1: a paused game exists. Options: on. Worlds: open. */
    public boolean[] itemChecked;
    public int selectedItem;

    /**
     * A new menu's items all start checked. A re-parse with the same number of items keeps the
     * flags, so the paused-game flag (main item 1) stays as it was.
     */
    public void parseItems(String text) {
        setItems(text, itemChecked);
    }

    public void setItems(String text, boolean[] flags) {
        String[] parts = Settings.split(text, ';');
        itemTexts = new String[parts.length][];
        for (int i = 0; i < parts.length; i++) {
            itemTexts[i] = new String[] { parts[i] };
        }
        if (flags == null || flags.length != parts.length) {
            flags = new boolean[parts.length];
            for (int i = 0; i < parts.length; i++) {
                flags[i] = true;
            }
        }
        itemChecked = flags;
    }

    public void selectItem(int i) {
        selectedItem = i;
    }

    /**
     * Main menu items not shown: continue (item 1) without a paused game, and help with DFHS 0.
     */
    private boolean hidden(int i) {
        if (this != GameCanvas.mainMenu) {
            return false;
        }
        int help = (GameCanvas.inGame ? 3 : 4) - (GameCanvas.noHighscores ? 1 : 0);
        return !itemChecked[i] || (i == help && !GameCanvas.helpEnabled);
    }

    /**
     * Up and Down move the cursor round the shown items. True when OK or Fire chose the item.
     */
    public boolean handleInput() {
        if (Keys.anyKey) {
            needsRedraw = true;
        }
        int n = itemTexts.length;
        int step = Keys.keyUp ? n - 1 : (Keys.keyDown || hidden(selectedItem)) ? 1 : 0;
        if (step != 0) {
            do {
                selectedItem = (selectedItem + step) % n;
            } while (hidden(selectedItem));
        }
        return Keys.keyOk;
    }

    /**
     * The items centred on the screen, the chosen one on a bar. Options show a box, filled when
     * on (all but the last item, back); locked worlds show a padlock.
     */
    public void paint(Graphics g) {
        int row = BitmapFont.getHeight() + 4;
        int last = itemTexts.length - 1;
        int shown = 0;
        for (int i = 0; i <= last; i++) {
            if (!hidden(i)) {
                shown++;
            }
        }
        int y = dialogRect[1] + (dialogRect[3] - shown * row) / 2;
        int x = dialogRect[0] + dialogRect[2] - 14;
        for (int i = 0; i <= last; i++) {
            if (hidden(i)) {
                continue;
            }
            if (i == selectedItem) {
                g.setColor(BAR);
                g.fillRect(dialogRect[0], y, dialogRect[2], row);
            }
            BitmapFont.drawText(g, itemTexts[i][0], Screen.width >> 1, y + 1, TOP_CENTER);
            int mid = y + (row >> 1);
            g.setColor(EDGE);
            if (this == GameCanvas.optionMenu && i < last) {
                g.drawRect(x, mid - 4, 8, 8);
                if (itemChecked[i]) {
                    g.fillRect(x + 2, mid - 2, 5, 5);
                }
            } else if (this == GameCanvas.worldMenu && !itemChecked[i]) {
                g.drawArc(x + 1, mid - 6, 6, 8, 0, 180);
                g.fillRect(x, mid - 2, 9, 6);
            }
            y += row;
        }
        drawSoftKeys(g, GameCanvas.okText, GameCanvas.optionsBackText);
        needsRedraw = redrawAlways;
    }

    /** The menus hold no images. */
    public void release() {
    }

    /**
     * Lays out the box and its text area above the soft-key labels. The flag is not used: its one
     * caller passes false, and nothing tells what true would change.
     */
    public static void layoutItems(boolean flag) {
        int bottom = BitmapFont.getHeight() + 8;
        dialogRect = new int[] { 4, 4, Screen.width - 8, Screen.height - bottom - 8 };
        textRect = new int[] { 8, 8, Screen.width - 16, Screen.height - bottom - 16 };
    }

    /**
     * Breaks text into lines no wider than width: at each '\n', else at the last space that fits.
     * A word wider than width alone is cut where it stops fitting.
     */
    public static String[] wrapLine(int width, String text) {
        Vector out = new Vector();
        String[] paragraphs = Settings.split(text, '\n');
        for (int p = 0; p < paragraphs.length; p++) {
            String[] words = Settings.split(paragraphs[p], ' ');
            String line = "";
            for (int w = 0; w < words.length; w++) {
                String word = words[w];
                String joined = line.length() == 0 ? word : line + " " + word;
                if (BitmapFont.getWidth(joined) <= width) {
                    line = joined;
                    continue;
                }
                if (line.length() > 0) {
                    out.addElement(line);
                }
                while (word.length() > 1 && BitmapFont.getWidth(word) > width) {
                    int cut = word.length() - 1;
                    while (cut > 1 && BitmapFont.getWidth(word.substring(0, cut)) > width) {
                        cut--;
                    }
                    out.addElement(word.substring(0, cut));
                    word = word.substring(cut);
                }
                line = word;
            }
            out.addElement(line);
        }
        String[] result = new String[out.size()];
        out.copyInto(result);
        return result;
    }

    public static void setCentered(boolean on) {
        centered = on;
    }

    /** A question: Yes / No, or Buy / Cancel on the purchase dialog (20). */
    public static void drawQuestion(Graphics g, String[] text) {
        if (GameCanvas.state == 20) {
            drawList(g, text, GameCanvas.buyText, GameCanvas.cancelText);
        } else {
            drawList(g, text, GameCanvas.yesText, GameCanvas.noText);
        }
    }

    /** Text in a box with the two soft-key labels; a null label is not drawn. */
    public static void drawList(Graphics g, String[] text, String left, String right) {
        int h = BitmapFont.getHeight();
        g.setColor(BOX);
        g.fillRect(dialogRect[0], dialogRect[1], dialogRect[2], dialogRect[3]);
        g.setColor(EDGE);
        g.drawRect(dialogRect[0], dialogRect[1], dialogRect[2] - 1, dialogRect[3] - 1);
        int y = textRect[1];
        if (title.length() > 0) {
            BitmapFont.drawText(g, title, Screen.width >> 1, y, TOP_CENTER);
            y += h + 4;
        }
        int rows = (textRect[1] + textRect[3] - y) / h;
        if (scroll > text.length - rows) {
            scroll = Math.max(0, text.length - rows);
        }
        int top = y;
        if (centered && text.length < rows) {
            y += (rows - text.length) * h / 2;
        }
        for (int i = scroll; i < text.length && i < scroll + rows; i++) {
            String line = text[i];
            int tab = line.indexOf('\t');
            if (tab < 0) {
                BitmapFont.drawText(g, line, Screen.width >> 1, y, TOP_CENTER);
            } else {
                // A tab splits a line into a left and a right column (the score table).
                BitmapFont.drawText(g, line.substring(0, tab), textRect[0], y, TOP_LEFT);
                BitmapFont.drawText(g, line.substring(tab + 1), textRect[0] + textRect[2], y,
                        Graphics.TOP | Graphics.RIGHT);
            }
            y += h;
        }
        // Arrows at the right edge tell of lines above or below.
        g.setColor(EDGE);
        int x = dialogRect[0] + dialogRect[2] - 8;
        if (scroll > 0) {
            g.fillTriangle(x, top - 4, x - 4, top + 2, x + 4, top + 2);
        }
        if (scroll + rows < text.length) {
            int b = textRect[1] + textRect[3];
            g.fillTriangle(x, b + 2, x - 4, b - 4, x + 4, b - 4);
        }
        drawSoftKeys(g, left, right);
        needsRedraw = redrawAlways;
    }

    private static void drawSoftKeys(Graphics g, String left, String right) {
        int y = Screen.height - BitmapFont.getHeight() - 6;
        if (left != null) {
            BitmapFont.drawText(g, left, 3, y, TOP_LEFT);
        }
        if (right != null) {
            BitmapFont.drawText(g, right, Screen.width - 3, y, Graphics.TOP | Graphics.RIGHT);
        }
    }

    /** 0 while the dialog is open, 1 for left / OK / Fire, 2 for right / Back. */
    public static int dialogChoice() {
        if (Keys.anyKey) {
            needsRedraw = true;
        }
        int choice = Keys.keyOk ? 1 : Keys.keyBack ? 2 : 0;
        if (choice > 0) {
            centered = true;
        }
        return choice;
    }

    /** The page of the current state: 4 help, 5 high scores, 11 game over, 12 about. */
    public static void drawPage(Graphics g) {
        String[] text;
        String right = GameCanvas.optionsBackText;
        // Help and about are opened from the menu, so the chosen item names them.
        String item = GameCanvas.mainMenu.itemTexts[GameCanvas.mainMenu.selectedItem][0];
        if (GameCanvas.state == 4) {
            if (lines == null) {
                lines = wrapLine(textRect[2], GameCanvas.helpText);
            }
            title = item;
            text = lines;
        } else if (GameCanvas.state == 12) {
            if (aboutLines == null) {
                String about = GameCanvas.aboutText + "\n" + GameCanvas.versionText;
                if (GameCanvas.showAbout) {
                    about += "\n" + GameCanvas.gameNames[0] + "\n" + GameCanvas.gameNames[1];
                }
                aboutLines = wrapLine(textRect[2], about);
            }
            title = item;
            text = aboutLines;
        } else if (GameCanvas.state == 5) {
            title = GameCanvas.scoreText;
            text = new String[scoreValues.length];
            for (int i = 0; i < text.length; i++) {
                text[i] = (i + 1) + ". " + scoreNames[i] + "\t" + scoreValues[i];
            }
        } else {
            // Game over: the second results text when the world was cleared.
            title = GameCanvas.resultText;
            right = null;
            text = new String[] {
                    GameCanvas.resultsTexts[Lanes.unlockNext && GameCanvas.resultsTexts.length > 1 ? 1 : 0],
                    GameCanvas.scoreText + ": " + Lanes.score };
        }
        drawList(g, text, GameCanvas.okText, right);
    }

    /** Up / Down scroll a page; OK or Back leaves it (true). */
    private static boolean pageKeys() {
        if (Keys.anyKey) {
            needsRedraw = true;
        }
        if (Keys.keyUp && scroll > 0) {
            scroll--;
        }
        if (Keys.keyDown) {
            scroll++;
        }
        if (Keys.keyOk || Keys.keyBack) {
            scroll = 0;
            return true;
        }
        return false;
    }

    public static boolean updateHelp() {
        return pageKeys();
    }

    /** 0 to leave the high scores. */
    public static int updateScores() {
        return pageKeys() ? 0 : 1;
    }

    public static boolean updateGameOver() {
        return pageKeys();
    }

    public static boolean updateAbout() {
        return pageKeys();
    }

    /** The name so far and a grid of letters, the cursor's letter on a bar. */
    public static void drawNameEntry(Graphics g) {
        title = GameCanvas.enterNameText;
        drawList(g, new String[0], GameCanvas.okText, GameCanvas.deleteText);
        int h = BitmapFont.getHeight() + 4;
        int y = textRect[1] + 2 * h;
        BitmapFont.drawText(g, playerName + "_", Screen.width >> 1, y, TOP_CENTER);
        int w = textRect[2] / 7;
        y += 2 * h;
        for (int i = 0; i < LETTERS.length(); i++) {
            int x = textRect[0] + (i % 7) * w;
            int top = y + (i / 7) * h;
            if (i == letter) {
                g.setColor(BAR);
                g.fillRect(x, top, w, h);
            }
            BitmapFont.drawText(g, LETTERS.substring(i, i + 1), x + (w >> 1), top + 1, TOP_CENTER);
        }
    }

    /**
     * Arrows move over the letters, Fire adds the letter, the right soft key deletes the last
     * one and the left soft key (OK) ends entry once the name has a letter: true.
     */
    public static boolean updateNameEntry() {
        if (Keys.anyKey) {
            needsRedraw = true;
        }
        int n = LETTERS.length();
        int step = Keys.keyLeft ? n - 1 : Keys.keyRight ? 1 : Keys.keyUp ? n - 7 : Keys.keyDown ? 7 : 0;
        letter = (letter + step) % n;
        if (Keys.keyFire) {
            if (playerName.length() < NAME_LENGTH) {
                playerName += LETTERS.charAt(letter);
            }
        } else if (Keys.keyOk) {
            return playerName.length() > 0;
        } else if (Keys.keyBack && playerName.length() > 0) {
            playerName = playerName.substring(0, playerName.length() - 1);
        }
        return false;
    }

    /** Puts the score in its place in the table, drops the lowest and stores the table. */
    public static void insertScore(String name, int score) {
        int i = scoreValues.length - 1;
        if (score <= scoreValues[i]) {
            return;
        }
        for (; i > 0 && scoreValues[i - 1] < score; i--) {
            scoreValues[i] = scoreValues[i - 1];
            scoreNames[i] = scoreNames[i - 1];
        }
        scoreValues[i] = score;
        scoreNames[i] = name;
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("SCORES", true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int k = 0; k < scoreValues.length; k++) {
                out.writeUTF(scoreNames[k]);
                out.writeInt(scoreValues[k]);
            }
            byte[] data = bytes.toByteArray();
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } catch (Exception e) {
        } finally {
            close(store);
        }
    }

    /** Reads the table from its record store; with none stored, the default table. */
    public static void loadScoreTable() {
        scoreNames = new String[SCORE_COUNT];
        scoreValues = new int[SCORE_COUNT];
        for (int i = 0; i < SCORE_COUNT; i++) {
            scoreNames[i] = "---";
            scoreValues[i] = (SCORE_COUNT - i) * 100;
        }
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("SCORES", true);
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                for (int i = 0; i < SCORE_COUNT; i++) {
                    scoreNames[i] = in.readUTF();
                    scoreValues[i] = in.readInt();
                }
            }
        } catch (Exception e) {
        } finally {
            close(store);
        }
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The menus draw no images. Run before the first menu frame after start or play, this loads
     * the score table, so name entry (10) and the high scores (5) always have one.
     */
    public static void loadImages() {
        loadScoreTable();
        needsRedraw = true;
        loaded = true;
    }

    public static void unloadImages() {
        loaded = false;
    }
}
