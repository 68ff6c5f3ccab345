/*
 * Checks, in the running MIDlet at the main menu with sound off, that the background scene cycles
 * four tile frames, that spawned bubbles are drawn, rise, are freed and have their slots reused,
 * and that the scene survives an unload and load. It also checks that the packs feed the progress
 * bar and the borders, that PackLoader moves splashTick over its range, and that a missing name or
 * pack throws IOException.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The background scene and the image packs, in the running MIDlet. */
public class BackgroundTest extends GameRun {
    /**
     * Both tests share one MIDlet, started once for the class; startToMenu(false) answers the
     * sound question with the right soft key.
     */
    @BeforeClass
    public static void toMenu() {
        startToMenu(false);
    }

    @Test
    public void backgroundAnimatesAndBubblesRiseAndAreFreed() {
        assertTrue(BackgroundScene.ready);
        Set<Integer> frames = new HashSet<>();
        // Sampling frameIndex one tick apart over twenty ticks must meet exactly four distinct
        // values.
        for (int i = 0; i < 20; i++) {
            frames.add(BackgroundScene.frameIndex);
            ticks(1);
        }
        assertEquals(4, frames.size());
        int[] screen = render();
        // The top-left pixel must be one of the four tile colours that the pack test below reads
        // from the frames under name "0".
        assertTrue(Arrays.asList(0x1A3A5A, 0x1C3D5E, 0x1E4062, 0x204366).contains(screen[0]));

        BackgroundScene.spawnBubbles(88, 200);
        // A slot whose state is -1 is free, so a spawn at (88, 200) must fill two or three slots.
        Bubble[] live = Arrays.stream(BackgroundScene.bubbles).filter(b -> b.state != -1).toArray(Bubble[]::new);
        assertTrue(live.length == 2 || live.length == 3);
        assertTrue(Arrays.stream(render()).anyMatch(rgb -> rgb == 0xA0D8F0));
        int y = live[0].y;
        ticks(2);
        // A smaller y after two ticks means the bubble moved up the screen.
        assertTrue(live[0].y < y);
        waitFor("the bubbles to go", () -> Arrays.stream(live).allMatch(b -> b.state == -1));
        // The array holds the same Bubble objects, so the freed first slot is live again after a
        // second spawn.
        BackgroundScene.spawnBubbles(88, 200);
        assertTrue(live[0].state != -1);

        BackgroundScene.unload();
        // After unload the bubbles array is gone and the corner shows a plain fill colour rather
        // than a tile colour.
        ticks(3);
        assertNull(BackgroundScene.bubbles);
        assertEquals(0x142C44, render()[0]);
        BackgroundScene.load();
        assertTrue("loads again after unload", BackgroundScene.ready);
        BackgroundScene.spawnBubbles(88, 200);
        assertTrue(Arrays.stream(render()).anyMatch(rgb -> rgb == 0xA0D8F0));
    }

    @Test
    public void packsLoadTheProgressBarAndBordersAndMoveTheBar() throws Exception {
        Field field = GameCanvas.class.getDeclaredField("progressImages");
        field.setAccessible(true);
        Image[] bar = (Image[]) field.get(null);
        assertEquals(160, bar[0].getWidth());
        assertEquals(12, bar[1].getWidth());
        assertEquals(10, bar[2].getHeight());
        assertEquals(220, GameCanvas.borderImages[0].height);
        assertEquals(176, GameCanvas.borderImages[1].width);
        assertEquals(220, GameCanvas.borderImages[2].height);
        // BackgroundScene.load read back.pack with the range 90..100; loadImage leaves the bar.
        assertEquals(100, GameCanvas.splashTick);

        // The splashTick step is from + (to - from) * (i + 1) / count, so the last name gives 0 +
        // 50 * count / count = 50 for any count.
        PackLoader pack = new PackLoader("/res/back.pack", 0, 50);
        assertEquals(50, GameCanvas.splashTick);
        Sprite[] tiles = pack.loadSprites("0");
        int[] colours = new int[tiles.length];
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(44, tiles[i].width);
            Image one = Image.createImage(1, 1);
            tiles[i].draw(one.getGraphics(), 0, 0);
            // Each tile is drawn into a 1x1 image and its pixel is written to colours[i]; the mask
            // drops the alpha byte.
            one.getRGB(colours, i, 1, 0, 0, 1, 1);
            colours[i] &= 0xFFFFFF;
        }
        assertEquals("[1A3A5A, 1C3D5E, 1E4062, 204366]",
                Arrays.toString(Arrays.stream(colours).mapToObj(Integer::toHexString).toArray()).toUpperCase());
        // Both failures come through IOException: an unknown name from framesOf, and an absent
        // resource from the constructor's null-stream check.
        try {
            pack.loadSprites("1");
            fail("missing name");
        } catch (IOException e) {
        }
        try {
            PackLoader.loadImage("progressBar", "/res/none.pack");
            fail("missing pack");
        } catch (IOException e) {
        }
    }

    /** Draws the background scene and returns its pixels as 0xRRGGBB. */
    private static int[] render() {
        // The image is 176x220, the border sizes asserted above; with scanlength 176, pixel (x, y)
        // lands at index y * 176 + x, so index 0 is the top-left corner.
        Image image = Image.createImage(176, 220);
        BackgroundScene.render(image.getGraphics());
        int[] rgb = new int[176 * 220];
        image.getRGB(rgb, 0, 176, 0, 0, 176, 220);
        return Arrays.stream(rgb).map(c -> c & 0xFFFFFF).toArray();
    }
}
