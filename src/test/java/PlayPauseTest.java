/*
 * Starts world 0 through PlayTest.newGame, launches the ball and pauses with the left soft key. It
 * checks that Continue resumes the very same round. After the canvas is hidden and play is quit to
 * the menu, New game first asks (state 14) and then builds a new round.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A soft key pauses, continue resumes the same round, new game over it starts afresh. */
public class PlayPauseTest extends GameRun {
    @Test
    public void pauseContinueAndNewGame() {
        PlayTest.newGame();
        press(FIRE);
        ticks(5);
        press(LEFT_SOFT);
        assertEquals("in-game menu", 7, GameCanvas.state);
        assertTrue(GameCanvas.inGame);
        // Play stops after the menu appears, so the test waits for laneActive to drop before it
        // records the ball's y.
        waitFor("play paused", () -> !Lanes.laneActive);
        assertTrue(Settings.paused);
        Ball ball = Lanes.ball;
        int[][] field = GameArea.spaceGrid;
        int y = ball.y;
        ticks(5);
        assertEquals("the ball holds", y, ball.y);

        GameCanvas.mainMenu.selectItem(0); // "Continue"
        press(FIRE);
        waitFor("play again", () -> GameCanvas.state == 6 && Lanes.laneActive);
        // assertSame rather than assertEquals: resuming has to reuse the existing Ball and grid
        // objects, not rebuild them.
        assertSame(ball, Lanes.ball);
        assertSame(field, GameArea.spaceGrid);
        assertEquals(0, Lanes.levelIndex);
        assertFalse(Settings.paused);
        ticks(3);
        assertTrue("the ball moves on", ball.y != y);

        Main.screen.hideNotify(); // the phone hides the canvas
        assertEquals(7, GameCanvas.state);
        waitFor("the menu", () -> MenuScreen.loaded);
        GameCanvas.mainMenu.selectItem(6); // "Quit to menu"
        press(FIRE);
        press(FIRE);
        assertFalse(GameCanvas.inGame);
        GameCanvas.mainMenu.selectItem(0); // "New game" over the paused game asks first
        press(FIRE);
        assertEquals(14, GameCanvas.state);
        press(FIRE);
        assertEquals(7, Lanes.phase);
        press(FIRE); // world 0
        waitFor("a fresh round", () -> GameCanvas.state == 6 && Lanes.laneActive);
        // A different Ball waiting on the paddle, with level 0, world 0's 24 cells, zero score and
        // three lives, shows the paused round was discarded.
        assertNotSame(ball, Lanes.ball);
        assertTrue(Lanes.ball.fresh);
        assertEquals(0, Lanes.levelIndex);
        assertEquals(24, GameArea.cellsLeft);
        assertEquals(0, Lanes.score);
        assertEquals(3, Lanes.lives);
    }
}
