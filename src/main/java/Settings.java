import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The config file: one KEY=VALUE a line. Lines with no '=' are skipped.
 */
public final class Settings {
    /** While set, Ball's effect timers hold. */
    public static boolean paused = false;
    public Hashtable values = new Hashtable();

    /**
     * Reads the resource at path, as UTF-8 when utf8 is set, else one char per byte.
     */
    public Settings(String path, boolean utf8) throws IOException {
        InputStream in = Settings.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException(path);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            bytes.write(b);
        }
        in.close();
        String text = utf8 ? new String(bytes.toByteArray(), "UTF-8") : new String(bytes.toByteArray(), "ISO-8859-1");
        String[] lines = split(text, '\n');
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            int eq = line.indexOf('=');
            if (eq > 0) {
                values.put(line.substring(0, eq).trim(), line.substring(eq + 1));
            }
        }
    }

    public int getInt(String key, int defaultValue) {
        String value = (String) values.get(key);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    /**
     * The value, or the key itself when there is none.
     */
    public String getString(String key) {
        String value = (String) values.get(key);
        return value == null ? key : value;
    }

    /**
     * Every piece between separators, empty ones included: "" gives one empty piece.
     */
    public static String[] split(String text, char separator) {
        int count = 1;
        for (int i = text.indexOf(separator); i != -1; i = text.indexOf(separator, i + 1)) {
            count++;
        }
        String[] parts = new String[count];
        int start = 0;
        for (int i = 0; i < count; i++) {
            int end = text.indexOf(separator, start);
            if (end == -1) {
                end = text.length();
            }
            parts[i] = text.substring(start, end);
            start = end + 1;
        }
        return parts;
    }
}
