/*
 * Drives the running MIDlet through GameRun's start, key and wait helpers. A pause during loading
 * is ignored, and declining sound leads to the menu (state 7). A pause there moves to state 24,
 * which UP does not leave but '*' does.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The phone pausing the game, and '*' resuming it; Back on the sound question. */
public class PauseTest extends GameRun {
    @Test
    public void pauseShowsTheHintAndStarResumes() {
        start();
        Main.midlet.pauseApp();
        assertEquals("no pause before loading ends", -1, GameCanvas.state);
        press(RIGHT_SOFT);
        assertFalse(SoundPlayer.enabled);
        waitFor("the main menu", () -> GameCanvas.state == 7 && GameCanvas.initialized);
        // With sound declined, the intro music timer stays unarmed and item 1 of the options menu
        // stays unchecked.
        assertFalse(GameCanvas.soundTimerArmed);
        assertFalse(GameCanvas.optionMenu.itemChecked[1]);

        Main.midlet.pauseApp();
        assertEquals(24, GameCanvas.state);
        press(UP);
        assertEquals("only * resumes", 24, GameCanvas.state);
        pressChar('*');
        assertEquals(7, GameCanvas.state);
    }
}
