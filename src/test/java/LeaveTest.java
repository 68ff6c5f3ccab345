/*
 * Ends the run loop with effects off and sound on, then checks that sound and background are
 * released and that the options were stored in record 1 of the CFG store.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** When running turns false the game saves, releases and the MIDlet ends. */
public class LeaveTest extends GameRun {
    @Test
    public void stoppingSavesAndEndsTheMidlet() throws Exception {
        startToMenu(true);
        GameCanvas.optionMenu.itemChecked[0] = false;
        Main.running = false;
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != Main.midlet);
        assertNull(GameCanvas.soundPlayer);
        assertFalse(BackgroundScene.ready);
        RecordStore store = RecordStore.openRecordStore("CFG", false);
        byte[] record = store.getRecord(1);
        // The first two bytes follow the two options set above: effects off as 0, sound on as 1.
        assertArrayEquals(new byte[] { 0, 1 }, new byte[] { record[0], record[1] });
    }
}
