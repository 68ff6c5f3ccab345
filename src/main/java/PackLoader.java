import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Reads an image pack (written by tools/packs.py). A pack is big-endian: an int count of names,
 * then per name a readUTF name, an int count of frames and per frame an int length followed by
 * that many bytes of PNG.
 */
public final class PackLoader {
    // name -> byte[][] (the PNG bytes of each frame)
    private final Hashtable frames = new Hashtable();

    /**
     * Reads the whole pack. from and to are values of GameCanvas.splashTick (the loading bar's
     * percentage) that this load covers: after each name, splashTick moves its share of the way
     * from the first toward the second, and it ends at to. A missing pack throws IOException.
     */
    public PackLoader(String path, int from, int to) throws IOException {
        InputStream stream = PackLoader.class.getResourceAsStream(path);
        if (stream == null) {
            throw new IOException(path);
        }
        DataInputStream in = new DataInputStream(stream);
        try {
            int count = in.readInt();
            for (int i = 0; i < count; ++i) {
                String name = in.readUTF();
                byte[][] data = new byte[in.readInt()][];
                for (int j = 0; j < data.length; ++j) {
                    data[j] = new byte[in.readInt()];
                    in.readFully(data[j]);
                }
                frames.put(name, data);
                GameCanvas.splashTick = from + (to - from) * (i + 1) / count;
            }
        } finally {
            in.close();
        }
    }

    /**
     * All frames under name, in pack order. A missing name throws IOException.
     */
    public Sprite[] loadSprites(String name) throws IOException {
        byte[][] data = framesOf(name);
        Sprite[] sprites = new Sprite[data.length];
        for (int i = 0; i < data.length; ++i) {
            sprites[i] = new Sprite(Image.createImage(data[i], 0, data[i].length));
        }
        return sprites;
    }

    /**
     * The first frame under name in the pack at packPath. The loading bar stays where it is.
     */
    public static Image loadImage(String name, String packPath) throws IOException {
        byte[][] data = new PackLoader(packPath, GameCanvas.splashTick, GameCanvas.splashTick).framesOf(name);
        return Image.createImage(data[0], 0, data[0].length);
    }

    private byte[][] framesOf(String name) throws IOException {
        byte[][] data = (byte[][]) frames.get(name);
        if (data == null) {
            throw new IOException(name);
        }
        return data;
    }
}
