/*
 * Wraps one image from a pack, keeping its width and height from construction for layout, and
 * draws it with its top-left corner at the given point.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One frame of a pack.
 */
public final class Sprite {
    private final Image image;
    public final int width;
    public final int height;

    public Sprite(Image image) {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public void draw(Graphics g, int x, int y) {
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
