import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/**
 * World purchase by SMS: a locked world opens the offer (20); No returns, a failed send shows 21
 * whose OK returns, and only a sent SBLText opens the world.
 */
public class PurchaseTest extends GameRun {
    @Test
    public void lockedWorldOpensOnlyWhenTheSmsIsSent() {
        startToMenu(false);
        GameCanvas.nextState = 6; // world select, as New game opens it
        GameCanvas.state = 9;
        press(DOWN);
        assertFalse(GameCanvas.worldMenu.itemChecked[1]); // locked on a fresh store
        press(FIRE);
        assertEquals(20, GameCanvas.state);
        press(RIGHT_SOFT);
        assertEquals(9, GameCanvas.state);

        press(FIRE);
        press(LEFT_SOFT); // the emulator has no sms: protocol
        assertEquals(21, GameCanvas.state);
        assertFalse(GameCanvas.worldMenu.itemChecked[1]);
        press(LEFT_SOFT);
        assertEquals(9, GameCanvas.state);

        Connection.accepting = true;
        press(FIRE);
        press(LEFT_SOFT);
        assertEquals(9, GameCanvas.state);
        assertTrue(GameCanvas.worldMenu.itemChecked[1]);
        assertEquals("sms://1234 UNLOCK", Connection.sent);
    }
}
