/*
 * Turns hints off through the options menu, starts a game and checks that no aiming guide is drawn
 * while the ball waits on the paddle. It then cuts maxTicks so the waiting ball launches by
 * itself.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Hints off hides the aiming guide; a ball left on the paddle launches after maxTicks. */
public class HintsTimeTest extends GameRun {
    @Test
    public void hintsOptionAndServeTime() {
        startToMenu(false);
        // Serve time is 30 seconds in ticks: 30000 / 40 = 750 with the shipped tick.
        assertEquals(30000 / GameCanvas.processTick, Lanes.maxTicks);
        GameCanvas.mainMenu.selectItem(2); // "Options"
        press(FIRE);
        assertEquals(8, GameCanvas.state);
        GameCanvas.optionMenu.selectItem(2); // "Hints"
        press(FIRE);
        assertFalse(Lanes.hintsOn);
        press(RIGHT_SOFT);
        assertEquals(7, GameCanvas.state);
        GameCanvas.mainMenu.selectItem(0);
        press(FIRE);
        // A screen in state 14 may come before world select; Fire passes it.
        if (GameCanvas.state == 14) {
            press(FIRE);
        }
        press(FIRE);
        waitFor("play", () -> GameCanvas.state == 6 && Lanes.laneActive);
        assertTrue(Lanes.ball.fresh);
        assertEquals("no guide", 0, PlayTest.guideDot(PlayTest.frame()));

        // With the limit at 10 ticks, four ticks are too few to launch the ball, so it must still
        // be fresh before waitFor sees it go.
        Lanes.maxTicks = 10;
        ticks(4);
        assertTrue("still waiting", Lanes.ball.fresh);
        waitFor("the ball launched by itself", () -> !Lanes.ball.fresh);
    }
}
