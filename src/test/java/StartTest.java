import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The sound question, the intro, then the main menu with the music armed. */
public class StartTest extends GameRun {
    @Test
    public void okTurnsSoundOnAndTheIntroLeadsToTheMenu() {
        start();
        press(LEFT_SOFT);
        assertTrue(SoundPlayer.enabled);
        assertEquals(-2, GameCanvas.state);
        waitFor("the main menu", () -> GameCanvas.state == 7 && GameCanvas.initialized);
        assertTrue("intro music armed", GameCanvas.soundTimerArmed);
        assertTrue(GameCanvas.optionMenu.itemChecked[1]);
    }
}
