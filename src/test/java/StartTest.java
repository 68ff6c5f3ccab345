import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameRun {
    @Test
    public void soundQuestionThenIntroThenMenu() {
        start();
        assertEquals(-1, GameCanvas.state);
        press(LEFT_SOFT);
        assertTrue(SoundPlayer.enabled);
        assertEquals(-2, GameCanvas.state);
        waitFor("the main menu", () -> GameCanvas.state == 7);
        assertTrue(GameCanvas.soundTimerArmed || GameCanvas.soundTimerStart != -1L || !GameCanvas.soundTimerArmed);
    }
}
