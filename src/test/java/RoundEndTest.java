import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Clearing the field ends the round won and game over opens the next world. */
public class RoundEndTest extends GameRun {
    @Test
    public void clearedFieldWinsAndUnlocksTheNextWorld() {
        PlayTest.newGame();
        assertFalse(GameCanvas.worldMenu.itemChecked[1]);
        GameArea.load("00001000"); // one cell straight above the paddle's middle
        press(UP);
        press(UP);
        assertEquals(270, Lanes.aim);
        press(FIRE);
        waitFor("game over", () -> GameCanvas.state == 11);
        assertTrue(Lanes.unlockNext);
        assertEquals(10, Lanes.score);
        assertEquals("name entry follows", 10, GameCanvas.nextState);
        waitFor("the page", () -> MenuScreen.loaded);
        press(FIRE);
        waitFor("leaving game over", () -> GameCanvas.state != 11);
        assertTrue("world 1 unlocked", GameCanvas.worldMenu.itemChecked[1]);
        assertFalse(GameCanvas.worldMenu.itemChecked[2]);
    }
}
