/*
 * Drives the menus of one running MIDlet through key presses, checking the state each choice
 * reaches and painting it off screen so a drawing fault fails too. The tests share that MIDlet, so
 * each one leaves the main menu (state 7) for the next, and name order fixes the sequence: options
 * stored by b, the score of 350 entered in e and read by f, and exit last in h.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The menus, pages, scores and dialogs, driven through the running MIDlet. Runs in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends GameRun {
    @BeforeClass
    public static void startGame() {
        startToMenu(false);
    }

    /** Moves the cursor down to item and presses Fire. */
    static void choose(MenuScreen menu, int item) {
        // At most nine moves; if the item is hidden or unreachable, the assertion below fails
        // instead of looping.
        for (int i = 0; i < 9 && menu.selectedItem != item; i++) {
            press(DOWN);
        }
        assertEquals(item, menu.selectedItem);
        press(FIRE);
    }

    /** Paints the current state off screen, so a fault in drawing fails the test. */
    static void paint() {
        // A throwaway 176x220 image, so nothing reaches the real screen.
        GameCanvas.instance.paint(Image.createImage(176, 220).getGraphics());
    }

    static void expect(int state) {
        assertEquals(state, GameCanvas.state);
        paint();
    }

    @Test
    public void a_mainMenuItemsBackAndHurl() {
        MenuScreen m = GameCanvas.mainMenu;
        press(DOWN);
        // From item 0 one Down lands on item 2, because item 1 is skipped while no game is paused.
        assertEquals("continue is hidden without a paused game", 2, m.selectedItem);
        press(UP);
        // Two Ups from item 2 reach item 0 and then wrap to item 7, the last of the eight items.
        press(UP);
        assertEquals("the cursor wraps", 7, m.selectedItem);
        // Each pair is {item, state it opens}; the right soft key must return to the main menu
        // after each one.
        int[][] goes = { { 2, 8 }, { 3, 5 }, { 4, 4 }, { 5, 12 }, { 6, 15 }, { 7, 15 }, { 0, 9 } };
        for (int[] go : goes) {
            choose(m, go[0]);
            expect(go[1]);
            press(RIGHT_SOFT);
            expect(7);
        }
        // On the main menu the first right soft key moves the cursor to item 7, and the second
        // opens its state, 15, just as choosing item 7 does.
        press(RIGHT_SOFT);
        assertEquals(7, m.selectedItem);
        press(RIGHT_SOFT);
        expect(15);
        press(RIGHT_SOFT);
        expect(7);
        // With a HURL set, item 3 opens state 17 instead of the score table, and the left soft key
        // leaves it.
        GameCanvas.hasHurl = true;
        choose(m, 3);
        expect(17);
        press(LEFT_SOFT);
        expect(7);
        GameCanvas.hasHurl = false;
    }

    @Test
    public void b_optionsToggleAndAreStored() throws Exception {
        MenuScreen o = GameCanvas.optionMenu;
        choose(GameCanvas.mainMenu, 2);
        // The starting values are read first, so the test holds whatever record an earlier run
        // stored.
        boolean effects = o.itemChecked[0];
        boolean hints = o.itemChecked[2];
        choose(o, 0);
        assertEquals(!effects, o.itemChecked[0]);
        choose(o, 1);
        // Sound started off, so choosing item 1 turns it on, and SoundPlayer.enabled follows the
        // check mark.
        assertTrue(SoundPlayer.enabled && o.itemChecked[1]);
        choose(o, 2);
        assertEquals(!hints, o.itemChecked[2]);
        assertEquals(!hints, Lanes.hintsOn);
        paint();
        choose(o, 3);
        expect(7);
        // A new start reads the record back through loadState.
        o.itemChecked[0] = effects;
        o.itemChecked[1] = false;
        o.itemChecked[2] = hints;
        Method load = GameCanvas.class.getDeclaredMethod("loadState");
        load.setAccessible(true);
        load.invoke(null);
        assertArrayEquals(new boolean[] { !effects, true, !hints, true }, o.itemChecked);
    }

    @Test
    public void c_helpScrollsAndAboutShowsVersion() {
        // A longer help text, more than fifteen wrapped lines, makes the page scroll.
        GameCanvas.helpText = "Line one\n" + GameCanvas.helpText + "\n" + GameCanvas.helpText;
        choose(GameCanvas.mainMenu, 4);
        expect(4);
        assertTrue(MenuScreen.lines.length > 15);
        press(DOWN);
        press(DOWN);
        paint();
        assertEquals(2, MenuScreen.scroll);
        // Calling updateHelp directly with keyDown forced takes forty steps, far past the end;
        // scroll must stop short of the line count.
        for (int i = 0; i < 40; i++) {
            Keys.keyDown = true;
            MenuScreen.updateHelp();
        }
        paint();
        assertTrue("scrolling stops at the last page", MenuScreen.scroll > 2 && MenuScreen.scroll < 15);
        press(RIGHT_SOFT);
        expect(7);
        // Leaving help resets scroll, and leaving About drops aboutLines.
        assertEquals(0, MenuScreen.scroll);
        choose(GameCanvas.mainMenu, 5);
        expect(12);
        String[] about = MenuScreen.aboutLines;
        assertEquals(GameCanvas.versionText, about[about.length - 1]);
        press(LEFT_SOFT);
        expect(7);
        assertEquals(null, MenuScreen.aboutLines);
    }

    @Test
    public void d_worldsLockedOpenAndInGameMenu() {
        MenuScreen m = GameCanvas.mainMenu;
        MenuScreen w = GameCanvas.worldMenu;
        choose(m, 0);
        expect(9);
        // World 1 is locked: state 20, then 21 on the left soft key; every SMS send fails here, so
        // the purchase answers unpaid and the world stays locked.
        choose(w, 1);
        expect(20);
        press(LEFT_SOFT);
        expect(21);
        press(LEFT_SOFT);
        expect(9);
        assertFalse("a failed purchase opens nothing", w.itemChecked[1]);
        // With purchases unavailable, Fire on the locked world stays in world select.
        GameCanvas.sblAvailable = false;
        press(FIRE);
        expect(9);
        choose(w, 0);
        expect(6);
        assertEquals("a fresh start plays world 0", 0, Lanes.levelIndex);
        // Pausing returns to the main menu, shows item 1 and relabels item 0 as "Continue".
        GameCanvas.instance.pauseGame();
        expect(7);
        assertTrue(GameCanvas.inGame && m.itemChecked[1]);
        assertEquals("Continue", m.itemTexts[0][0]);
        choose(m, 0);
        expect(6);
        GameCanvas.instance.pauseGame();
        // Item 6 with a paused game opens state 23; either soft key returns to the menu, and the
        // left one also relabels item 0 as "New game" while keeping the paused game.
        choose(m, 6);
        expect(23);
        press(RIGHT_SOFT);
        expect(7);
        choose(m, 6);
        press(LEFT_SOFT);
        expect(7);
        assertEquals("New game", m.itemTexts[0][0]);
        assertTrue("the paused game can still be continued", m.itemChecked[1]);
        // A new game over a paused one first asks in state 14; the right soft key backs out with
        // the cursor on item 1, while the left one goes to world select and drops the paused game.
        choose(m, 0);
        expect(14);
        press(RIGHT_SOFT);
        expect(7);
        assertEquals(1, m.selectedItem);
        choose(m, 0);
        press(LEFT_SOFT);
        expect(9);
        assertFalse(m.itemChecked[1]);
        press(RIGHT_SOFT);
        expect(7);
    }

    @Test
    public void e_scoresGameOverAndNameEntry() {
        choose(GameCanvas.mainMenu, 3);
        expect(5);
        assertArrayEquals("the default table", new int[] { 500, 400, 300, 200, 100 }, MenuScreen.scoreValues);
        press(RIGHT_SOFT);
        // Play ends as a game would: score set, state 11, name entry next.
        MenuScreen.playerName = "";
        Lanes.score = 350;
        GameCanvas.nextState = 10;
        GameCanvas.state = 11;
        ticks(2);
        expect(11);
        press(FIRE);
        expect(10);
        press(LEFT_SOFT);
        assertEquals("OK with no letters", 10, GameCanvas.state);
        press(FIRE);
        press(RIGHT);
        press(FIRE);
        press(DOWN);
        press(FIRE);
        press(RIGHT_SOFT);
        press(UP);
        press(FIRE);
        assertEquals("A, B, I deleted, Up from I to B", "ABB", MenuScreen.playerName);
        // Eight more presses stop at eight letters: "ABB" plus five Bs.
        for (int i = 0; i < 8; i++) {
            press(FIRE);
        }
        assertEquals("ABBBBBBB", MenuScreen.playerName);
        paint();
        press(LEFT_SOFT);
        // State 16 can come up after name entry; the right soft key passes it.
        if (GameCanvas.state == 16) {
            press(RIGHT_SOFT);
        }
        expect(5);
        assertEquals("ABBBBBBB", MenuScreen.scoreNames[2]);
        // Clearing the table and loading it again shows that the new score reached the store.
        MenuScreen.scoreValues = null;
        MenuScreen.loadScoreTable();
        assertArrayEquals("kept in the store", new int[] { 500, 400, 350, 300, 200 }, MenuScreen.scoreValues);
        press(LEFT_SOFT);
        expect(7);
    }

    @Test
    public void f_scoreOrderAndLimits() {
        // A score equal to one already in the table goes below it, so TIE sits under the old 400;
        // TOP pushes everything down, and the bottom entries drop out.
        MenuScreen.insertScore("LOW", 200);
        MenuScreen.insertScore("TIE", 400);
        MenuScreen.insertScore("TOP", 900);
        assertArrayEquals(new int[] { 900, 500, 400, 400, 350 }, MenuScreen.scoreValues);
        assertArrayEquals(new String[] { "TOP", "---", "---", "TIE", "ABBBBBBB" }, MenuScreen.scoreNames);
    }

    @Test
    public void g_wrapLine() {
        // Every wrapped line must fit 60 pixels, and joining the lines with spaces must give back
        // the text.
        String[] wrapped = MenuScreen.wrapLine(60, "one two three four five six seven");
        for (String line : wrapped) {
            assertTrue(line, BitmapFont.getWidth(line) <= 60);
        }
        assertEquals("one two three four five six seven", String.join(" ", wrapped));
        // Each newline forces a break, and an empty line between two newlines stays as "".
        assertArrayEquals(new String[] { "a", "", "b c" }, MenuScreen.wrapLine(60, "a\n\nb c"));
        String word = "abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyz";
        // A word wider than 40 pixels is split across lines with none over 40; joining them
        // without spaces and dropping the leading "x" gives back the word.
        wrapped = MenuScreen.wrapLine(40, "x " + word);
        assertEquals("x", wrapped[0]);
        for (String line : wrapped) {
            assertTrue(line, BitmapFont.getWidth(line) <= 40);
        }
        assertEquals(word, String.join("", wrapped).substring(1));
    }

    @Test
    public void h_exitAsksThenShowsPictureThenEnds() {
        // Exit asks in state 15: the first left soft key sets exitChoice to 1 with the app still
        // running, and the second one ends it.
        choose(GameCanvas.mainMenu, 7);
        expect(15);
        press(LEFT_SOFT);
        assertEquals(1, GameCanvas.instance.exitChoice);
        assertTrue(Main.running);
        press(LEFT_SOFT);
        waitFor("the app to end", () -> !Main.running);
    }
}
