import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** A world chosen from world select is played. */
public class PlayTest extends GameRun {
    /** From the start to play in world 0: "New game" (item 0), then the first world. */
    static void newGame() {
        startToMenu(false);
        press(FIRE);
        if (GameCanvas.state == 14) {
            press(FIRE); // the menu asks first while its "paused game" flag is set
        }
        waitFor("world select", () -> GameCanvas.state == 9);
        press(FIRE);
        waitFor("play", () -> GameCanvas.state == 6 && Lanes.laneActive);
    }

    /** Play and the overlay drawn into an image, read back as 0xRRGGBB. */
    static int[] frame() {
        Image image = Image.createImage(176, 220);
        image.getGraphics().fillRect(0, 0, 176, 220); // black under play
        Lanes.drawLanes(image.getGraphics());
        Overlay.drawOverlay(image.getGraphics());
        int[] rgb = new int[176 * 220];
        image.getRGB(rgb, 0, 176, 0, 0, 176, 220);
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    /** The pixel where the aiming guide's first dot lies. */
    static int guideDot(int[] rgb) {
        int x = Trig.toInt(Lanes.ball.x + Trig.cos(Lanes.aim) * 12);
        int y = Trig.toInt(Lanes.ball.y + Trig.sin(Lanes.aim) * 12);
        return rgb[y * 176 + x];
    }

    @Test
    public void chosenWorldIsPlayed() {
        newGame();
        assertEquals(0, Lanes.levelIndex);
        assertEquals(3, Lanes.lives);
        assertEquals(24, GameArea.cellsLeft); // FIELD0 of cfg.dat
        assertTrue("the ball waits on the paddle", Lanes.ball.fresh);
        int[] rgb = frame();
        assertEquals("a plain cell", 0x3C8CDC, rgb[37 * 176 + 14]);
        assertEquals("the ball", 0xFFFFFF, rgb[Trig.toInt(Lanes.ball.y) * 176 + Trig.toInt(Lanes.ball.x)]);
        assertEquals("the guide (hints on)", 0xFFFFFF, guideDot(rgb));
        assertEquals("three lives", 0xFFFFFF, rgb[8 * 176 + Lanes.RIGHT - 28 + 2]);

        int x = Lanes.paddleX;
        press(RIGHT);
        assertEquals(x + Lanes.PADDLE_W / 2, Lanes.paddleX);
        assertEquals(Lanes.paddleX + Lanes.PADDLE_W / 2, Trig.toInt(Lanes.ball.x));
        press(UP);
        assertEquals(285, Lanes.aim);
        press(FIRE);
        assertFalse("launched", Lanes.ball.fresh);
        int y = Trig.toInt(Lanes.ball.y);
        ticks(3);
        assertTrue("the ball flies", Trig.toInt(Lanes.ball.y) < y);
        waitFor("a cleared cell", () -> Lanes.score > 0);
        assertTrue(GameArea.cellsLeft < 24);
    }
}
