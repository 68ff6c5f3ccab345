import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sound in the running MIDlet. There is no audio device here: MicroEmulator's .wav player cannot
 * be created, but its midi player is, and it keeps its state (STARTED after start, PREFETCHED
 * after stop, CLOSED after close), so a played sound can be told from a skipped one.
 */
public class SoundTest extends GameRun {
    @BeforeClass
    public static void toMenuWithSound() {
        startToMenu(true);
    }

    @Test
    public void musicLoopsAfterTheQuestionAndEffectsPlayOnlyWhenOn() throws Exception {
        Player music = GameCanvas.soundPlayer.players[0];
        // cfg.dat: SOUND_PRIORITY=mid;wav, and both files exist
        assertEquals("audio/midi", music.getContentType());
        waitFor("the music", () -> music.getState() == Player.STARTED);
        assertEquals(-1, loopCount(music));
        Player hit = GameCanvas.soundPlayer.players[4];
        assertEquals(Player.PREFETCHED, hit.getState());
        GameCanvas.playSound(4);
        assertEquals(Player.STARTED, hit.getState());
        assertEquals(1, loopCount(hit));

        GameCanvas.soundPlayer.stopAll();
        assertEquals(Player.PREFETCHED, music.getState());
        assertEquals(Player.PREFETCHED, hit.getState());
        SoundPlayer.enabled = false;
        GameCanvas.playSound(4);
        assertEquals(Player.PREFETCHED, hit.getState());
    }

    @Test
    public void firstFormatWithAFileIsOpenedAndFailuresAreSkipped() {
        SoundPlayer.enabled = true;
        SoundPlayer sounds = new SoundPlayer(new String[] { "/res/intro", "/res/none" });
        sounds.setPriority("amr;mid");
        Player intro = sounds.players[0];
        assertEquals("audio/midi", intro.getContentType());
        assertNull(sounds.players[1]);
        sounds.play(1, 1);
        sounds.release();
        assertEquals(Player.CLOSED, intro.getState());

        // The .wav comes first; with no audio device it cannot be opened and the sound is skipped.
        sounds = new SoundPlayer(new String[] { "/res/intro" });
        sounds.setPriority("wav;mid");
        Player wav = sounds.players[0];
        assertTrue(wav == null || wav.getContentType().equals("audio/x-wav"));
        sounds.play(0, -1);
    }

    /** MicroEmulator's midi player keeps the loop count in a private field. */
    private static int loopCount(Player player) throws Exception {
        Field field = player.getClass().getDeclaredField("iLoopCount");
        field.setAccessible(true);
        return field.getInt(player);
    }
}
