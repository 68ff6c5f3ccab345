/*
 * Sets up one round without entering play, then moves play by calling Lanes.tickLanes directly.
 * fly loads a field, drops animations, places a new Ball in fixed point and ticks once. The tests
 * read angles in degrees, grid cells, score, lives and state afterwards. All tests share this
 * static round, so each sets what it reads, such as score or lives, first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of play, ticked straight from the test while the MIDlet waits in its menu (state 7
 * does not tick play).
 */
public class RulesTest extends GameRun {
    @BeforeClass
    public static void round() {
        startToMenu(false);
        Lanes.levelIndex = -1;
        Lanes.startLanes();
    }

    /** A ball in flight at (x, y) over the given field. */
    static Ball fly(String field, int x, int y, int angle) {
        // Forcing state 7 on every flight undoes a game-over state 11 left by an earlier test.
        GameCanvas.state = 7;
        GameArea.load(field);
        Lanes.animations.removeAllElements();
        Lanes.ball = new Ball(Trig.toFixed(x), Trig.toFixed(y), angle);
        Lanes.laneActive = true;
        Lanes.tickLanes();
        return Lanes.ball;
    }

    @Test
    public void wallsPaddleAndCellsTurnTheBall() {
        // The expected angles fit 180 minus the angle off a side wall (200 gives -20, so 340; 20
        // gives 160) and 360 minus the angle off the top (250 gives 110).
        assertEquals("left wall", 340, fly("00000001", 8, 150, 200).angle);
        assertEquals("right wall", 160, fly("00000001", 168, 150, 20).angle);
        assertEquals("top", 110, fly("00000001", 88, 24, 250).angle);
        int middle = Lanes.paddleX + Lanes.PADDLE_W / 2;
        // 90 moves down the screen and 270 straight up. A ball hitting 10 pixels right of the
        // paddle's middle leaves at 300, tilted right.
        assertEquals("paddle, right of its middle", 300, fly("00000001", middle + 10, 199, 90).angle);
        Lanes.score = 0;
        Ball ball = fly("11111111", 88, 44, 270);
        assertEquals("cell from below", 90, ball.angle);
        // The ball turns at y 44 without entering the row, while cell [4][0] is cleared: 7 of 8
        // remain and 10 is scored.
        assertEquals(44, Trig.toInt(ball.y));
        assertEquals(0, GameArea.spaceGrid[4][0]);
        assertEquals(7, GameArea.cellsLeft);
        assertEquals(10, Lanes.score);
        assertEquals("cell from the side", 0, fly("01000001", 48, 37, 180).angle);
    }

    @Test
    public void lostBallsAndTheLastLife() {
        Lanes.lives = 2;
        fly("00000001", 20, 219, 90);
        assertEquals(1, Lanes.lives);
        assertTrue("a new ball on the paddle", Lanes.ball.fresh);
        fly("00000001", 20, 219, 90);
        assertEquals(11, GameCanvas.state);
        assertFalse(Lanes.unlockNext);
        assertTrue(Lanes.restartFlag);
    }

    @Test
    public void lastCellWins() {
        fly("00001000", 88, 44, 270);
        // The last cell was cleared by fly's tick, but the win shows only on a tick made while
        // laneActive is true.
        Lanes.laneActive = false;
        Lanes.tickLanes();
        assertEquals("lanes not started yet do not tick", 7, GameCanvas.state);
        Lanes.laneActive = true;
        Lanes.tickLanes();
        assertEquals(11, GameCanvas.state);
        assertTrue(Lanes.unlockNext);
    }

    @Test
    public void specialCellsStartEffectsThatWearOff() {
        Ball ball = fly("02345070", 35, 44, 270);
        assertTrue("fast", ball.fast);
        int y = ball.y;
        Lanes.tickLanes();
        // A fast ball moves 5 pixels a tick against 3 at normal speed, and with fastTicks at 1 the
        // effect has worn off two ticks later.
        assertEquals(5, Trig.toInt(ball.y - y));
        ball.fastTicks = 1;
        Lanes.tickLanes();
        y = ball.y;
        Lanes.tickLanes();
        assertFalse(ball.fast);
        assertEquals("normal speed again", 3, Trig.toInt(ball.y - y));

        ball = fly("02345070", 56, 44, 270);
        assertTrue("slow", ball.slow);
        Lanes.score = 0;
        ball = fly("02345070", 77, 44, 270);
        assertTrue("double score", ball.doubleScore);
        ball.x = Trig.toFixed(35);
        ball.y = Trig.toFixed(44);
        ball.angle = 270;
        Lanes.tickLanes();
        // The hit that granted double score counted 10, and the following hit on the cell at x 35
        // counts 20.
        assertEquals(10 + 20, Lanes.score);

        ball = fly("02345070", 98, 44, 270);
        assertTrue("net holds", ball.paused);
        y = ball.y;
        ball.pauseTicks = 2;
        Lanes.tickLanes();
        assertEquals(y, ball.y);
        Lanes.tickLanes();
        Lanes.tickLanes();
        assertTrue("moves again", ball.y != y);

        ball = fly("02345070", 140, 44, 270);
        assertEquals("teleport mirrors x", Lanes.LEFT + Lanes.RIGHT - 140, Trig.toInt(ball.x));
        assertTrue(ball.paused);
    }

    @Test
    public void bombSweepsItsLaneTheWayTheBallGoes() {
        // Angle 300 heads up and to the right. After two ticks the bomb has cleared row 1 from
        // column 0 but not yet column 7. Twenty more ticks leave only row 2's cell.
        fly("00000000;16111111;00000001", 35, 54, 300);
        Lanes.tickLanes();
        Lanes.tickLanes();
        assertEquals("from the left", 0, GameArea.spaceGrid[0][1]);
        assertEquals(1, GameArea.spaceGrid[7][1]);
        for (int i = 0; i < 20; i++) {
            Lanes.tickLanes();
        }
        assertEquals(1, GameArea.cellsLeft);
        assertEquals(1, GameArea.spaceGrid[7][2]);

        fly("11111161;00000001", 150, 44, 240);
        Lanes.tickLanes();
        Lanes.tickLanes();
        assertEquals("from the right", 0, GameArea.spaceGrid[7][0]);
        assertEquals(1, GameArea.spaceGrid[0][0]);
    }
}
