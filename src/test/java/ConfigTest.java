/*
 * Checks how loadConfig reads cfg.dat: the shipped values, the defaults used when keys are
 * dropped, and how '|'-separated lists pick one entry by the System.MCC or
 * wireless.messaging.sms.smsc property. Each step writes a changed config onto the classpath and
 * reruns loadConfig on the running MIDlet.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** loadConfig reads cfg.dat through Settings, its defaults and its branches. */
public class ConfigTest extends GameRun {
    /**
     * writeConfig always starts from the shipped file, so each reload sees the shipped config plus
     * only its own lines, never the lines of an earlier reload.
     */
    private static void reload(String... lines) throws Exception {
        File file = writeConfig(lines);
        try {
            GameCanvas.instance.loadConfig();
        } finally {
            file.delete();
        }
    }

    @Test
    public void shippedValuesDefaultsAndPerCountryChoices() throws Exception {
        start();
        assertEquals(40, GameCanvas.processTick);
        assertEquals(40, GameCanvas.drawTick);
        assertEquals(1000, Main.splashTimeMs);
        assertEquals(750, Lanes.maxTicks);
        assertEquals(-7, Keys.softRight1);
        assertEquals(4, GameCanvas.worldNames.length);
        assertEquals("GAME ", GameCanvas.smsPrefix);
        assertTrue("empty CMCC turns the country check off", Sms.smsEnabled);
        assertTrue(GameCanvas.sblAvailable);
        assertEquals("This world is locked. Open it for 1 USD by SMS?", String.join(" ", GameCanvas.sblBuyItems));
        assertFalse("no HURL key", GameCanvas.hasHurl);
        assertEquals("Send your score by SMS?", GameCanvas.sendSmsItems[0]);

        // Dropping the tick keys gives a processTick of 30, and maxTicks follows as 30000 / 30 =
        // 1000, against 30000 / 40 = 750 with the shipped ticks.
        reload("GAME_PROCESS_TICK=null", "GAME_DRAW_TICK=null", "HURL=http://scores");
        assertEquals(30, GameCanvas.processTick);
        assertEquals(1000, Lanes.maxTicks);
        assertTrue(GameCanvas.hasHurl);

        // MCC 250 is the second CMCC entry, so the second entries of the other lists are chosen:
        // prefix "B" and text "two".
        System.setProperty("System.MCC", "250");
        reload("CMCC=460|250", "SMS_PREFIX=A|B", "STR_SEND_SMS=one|two");
        assertTrue(Sms.smsEnabled);
        assertEquals("B", GameCanvas.smsPrefix);
        assertArrayEquals(new String[] { "two" }, GameCanvas.sendSmsItems);

        // With three CMCC entries and only two prefixes, the prefix stays as the whole string; a
        // one-entry text list is kept as its one item.
        reload("CMCC=460|250|255", "SMS_PREFIX=A|B", "STR_SEND_SMS=one");
        assertEquals("prefix list shorter than CMCC", "A|B", GameCanvas.smsPrefix);
        assertArrayEquals(new String[] { "one" }, GameCanvas.sendSmsItems);

        // An MCC in no CMCC entry turns the SMS offer off.
        System.setProperty("System.MCC", "999");
        reload("CMCC=460|250");
        assertFalse(Sms.smsEnabled);

        // With no SMSC property nothing can match, so the shipped purchase text stays.
        System.clearProperty("wireless.messaging.sms.smsc");
        reload("SBL_SMSC=123|999", "SBLNum=111|222", "SBLText=T1|T2", "SBLCost=1|2");
        assertEquals("no device SMSC: no match", "This world is locked. Open it for 1 USD by SMS?",
                String.join(" ", GameCanvas.sblBuyItems));

        // The test expects "+99955" to match the second SBL_SMSC entry, so {0} in STR_SBL_Text is
        // filled with the second cost, 2.
        System.setProperty("wireless.messaging.sms.smsc", "+99955");
        reload("SBL_SMSC=123|999", "SBLNum=111|222", "SBLText=T1|T2", "SBLCost=1|2", "STR_SBL_Text=Pay {0} now");
        assertEquals("Pay 2 now", String.join(" ", GameCanvas.sblBuyItems));
        // Reloading does not move the game on: it is still at the sound question.
        assertEquals(-1, GameCanvas.state);
    }
}
