/*
 * Reads the real cfg.dat directly, with no MIDlet running, to fix how Settings answers lookups and
 * splits strings. A missing resource fails in the constructor with IOException.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.IOException;

import org.junit.Test;

/** Settings' rules: absent keys, defaults, values kept as written, split. */
public class SettingsTest {
    @Test
    public void absentKeysGiveTheDefaultOrTheKeyItself() throws IOException {
        Settings settings = new Settings("/res/cfg.dat", true);
        assertEquals(7, settings.getInt("NO_SUCH_KEY", 7));
        assertEquals(-6, settings.getInt("LSK1", 0));
        // An absent key returns the key itself, while a key that is present with an empty value
        // returns empty.
        assertEquals("NO_SUCH_KEY", settings.getString("NO_SUCH_KEY"));
        assertEquals("GAME ", settings.getString("SMS_PREFIX"));
        assertEquals("", settings.getString("CMCC"));
    }

    @Test(expected = IOException.class)
    public void aMissingFileFails() throws IOException {
        new Settings("/res/none.dat", true);
    }

    @Test
    public void splitKeepsEmptyPieces() {
        assertArrayEquals(new String[] { "" }, Settings.split("", '|'));
        // A trailing separator still yields a final empty piece, and an empty input yields one
        // empty piece.
        assertArrayEquals(new String[] { "a", "", "b", "" }, Settings.split("a||b|", '|'));
        assertArrayEquals(new String[] { "one" }, Settings.split("one", ';'));
    }
}
