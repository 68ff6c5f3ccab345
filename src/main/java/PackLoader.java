import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Skeleton: issue 5 writes the pack reader.
 */
public final class PackLoader {
    public PackLoader(String path, int from, int to) throws IOException {
    }

    public Sprite[] loadSprites(String name) throws IOException {
        throw new IOException(name);
    }

    public static Image loadImage(String name, String packPath) throws IOException {
        throw new IOException(name);
    }
}
