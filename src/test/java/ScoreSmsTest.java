import static org.junit.Assert.assertEquals;

import java.util.zip.CRC32;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/**
 * Score SMS after name entry: the offer (16), sent (18), failed (19, whose Yes retries), and the
 * ways on to the scores (5, no HURL in cfg.dat).
 */
public class ScoreSmsTest extends GameRun {
    @Test
    public void hashIsCrc32AsEightHexDigits() {
        assertEquals("CBF43926", Hasher.hash("123456789"));
        assertEquals("00000000", Hasher.hash(""));
    }

    /** State 10 with a score not above the table's lowest goes straight to the offer. */
    private static void toOffer() {
        GameCanvas.state = 10;
        waitFor("the SMS offer", () -> GameCanvas.state == 16);
    }

    @Test
    public void scoreOfferSendsTheScoreByYes() {
        startToMenu(false);
        if (MenuScreen.scoreValues == null) {
            MenuScreen.loadScoreTable();
        }
        Lanes.score = MenuScreen.scoreValues[MenuScreen.scoreValues.length - 1];
        toOffer();
        press(LEFT_SOFT); // the emulator has no sms: protocol
        assertEquals(19, GameCanvas.state);
        press(LEFT_SOFT); // retry
        assertEquals(16, GameCanvas.state);
        Connection.accepting = true;
        press(LEFT_SOFT);
        assertEquals(18, GameCanvas.state);
        String text = "GAME " + Lanes.score + "++";
        CRC32 crc = new CRC32();
        crc.update(text.getBytes());
        assertEquals("sms://1234 " + text + String.format("%08X", crc.getValue()), Connection.sent);
        press(LEFT_SOFT);
        assertEquals(5, GameCanvas.state);

        Connection.accepting = false;
        toOffer();
        press(RIGHT_SOFT); // No on the offer
        assertEquals(5, GameCanvas.state);
        toOffer();
        press(LEFT_SOFT);
        press(RIGHT_SOFT); // No on the failure
        assertEquals(5, GameCanvas.state);

        Sms.smsEnabled = false; // SmsJava off or the country check failed: no offer
        GameCanvas.state = 10;
        ticks(3);
        assertEquals(5, GameCanvas.state);
    }
}
