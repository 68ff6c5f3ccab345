/*
 * Draws text with bitmap glyph strips loaded from resources, or with the small system font when
 * useSystemFont is set. loadFonts() reads up to three strips, each an image plus a data file
 * listing its characters and widths, and builds running x offsets that locate each glyph in its
 * strip. drawText() and getWidth() uppercase the text, look each character up in the loaded sets
 * in order, and advance by its width plus letterSpacing. loadFonts() must run before either one
 * unless the system font is used.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class BitmapFont {

    private static Image[] glyphImages;
    private static int[][] glyphOffsets;
    private static byte[][] glyphAdvances;
    public static String[] charsets;
    private static int letterSpacing = 0;
    private static int loadedCount = 0;

    public static boolean useSystemFont = false;
    private static int fontColor = 0x17EE63;
    public static Font systemFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public static void loadFonts(MIDlet midlet, String resPath) {
        if (useSystemFont) return;
        // Lookups search indices 0 to loadedCount - 1, so if sets 0 and 2 load while set 1 fails,
        // set 2 is never searched.
        loadedCount = 0;
        charsets = new String[3];
        glyphImages = new Image[charsets.length];
        glyphOffsets = new int[charsets.length][];
        glyphAdvances = new byte[charsets.length][];
        for (int i = 0; i < glyphImages.length; i++) {
            try {
                // Загружаем изображение шрифта
                glyphImages[i] = Image.createImage(resPath + "font_" + i + ".png");
                StringBuffer sb = new StringBuffer();
                DataInputStream dis = new DataInputStream(midlet.getClass().getResourceAsStream(resPath + "font_" + i + ".dat"));
                try {
                    // Читаем количество символов и межбуквенное расстояние
                    byte count = dis.readByte();
                    // letterSpacing is shared by all sets, so the last set whose data gets this
                    // far decides it.
                    letterSpacing = dis.readByte();
                    glyphOffsets[i] = new int[count + 1];
                    glyphAdvances[i] = new byte[count + 1];
                    // Each entry adds one UTF string and its width; the arrays are one longer to
                    // hold the end offset. Widths 5, 7 and 4 give offsets 0, 5, 12 and 16, the x
                    // at which each glyph starts in the strip.
                    for (int j = 0; j < count; j++) {
                        sb.append(dis.readUTF());
                        glyphAdvances[i][j] = dis.readByte();
                        glyphOffsets[i][j + 1] = glyphOffsets[i][j] + glyphAdvances[i][j];
                    }
                    dis.close();
                    loadedCount++;
                } catch (Exception e) {
                }
                // Сохраняем набор символов для этого шрифта
                charsets[i] = sb.toString();
            } catch (Exception e) {
            }
        }
    }

    public static void drawText(Graphics g, String text, int x, int y, int anchor) {
        if (useSystemFont) {
            try {
                g.setFont(systemFont);
                g.setColor(fontColor);
                g.drawString(text, x, y + (systemFont.getHeight() >> 2) + 1, anchor);
            } catch (Exception e) {
            }
            return;
        }
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        // Only BOTTOM, BASELINE, RIGHT and HCENTER shift the position; other anchor bits leave x
        // and y as given.
        if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
            y -= getHeight();
        }
        // BASELINE сдвигает текст на половину высоты
        if ((anchor & Graphics.BASELINE) == Graphics.BASELINE) {
            y -= getHeight() >> 1;
        }
        if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            x -= getWidth(text);
        }
        if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
            x -= getWidth(text) >> 1;
        }
        // Проверяем видимость текста на экране
        if (y + getHeight() < 0 || y >= Screen.height) return;
        int sourceX = x;
        String upperText = text.toUpperCase(); // Преобразуем в верхний регистр
        // A character found in no loaded set is skipped without moving x.
        for (int i = 0; i < upperText.length(); i++) {
            if (upperText.charAt(i) != ' ') {
                // Ищем символ в наборах шрифтов
                for (int k = 0; k < loadedCount; k++) {
                    int charIndex;
                    if ((charIndex = charsets[k].indexOf(upperText.charAt(i))) != -1) {
                        // Ограничиваем область отрисовки
                        g.clipRect(sourceX, y, glyphAdvances[k][charIndex], glyphImages[k].getHeight());
                        // Рисуем символ
                        g.drawImage(glyphImages[k], sourceX - glyphOffsets[k][charIndex], y, Graphics.LEFT | Graphics.TOP);
                        // Восстанавливаем исходную область отрисовки
                        g.setClip(clipX, clipY, clipW, clipH);
                        sourceX += glyphAdvances[k][charIndex] + letterSpacing;
                        break;
                    }
                }
            } else {
                // A space advances by the width of set 0's first character instead of being looked
                // up.
                sourceX += glyphAdvances[0][0] + letterSpacing;
            }
        }
    }

    public static int getHeight() {
        if (useSystemFont) {
            return systemFont.getHeight();
        }
        // Every set is measured by the image height of set 0.
        return glyphImages[0].getHeight();
    }

    /**
     * The advance rules match drawText(), including the letterSpacing after the last character, so
     * the result is exactly how far drawText() moves x.
     */
    public static int getWidth(String text) {
        if (useSystemFont) {
            return systemFont.stringWidth(text);
        }
        int totalWidth = 0;
        String upperText = text.toUpperCase();
        
        for (int i = 0; i < upperText.length(); i++) {
            if (upperText.charAt(i) != ' ') {
                for (int k = 0; k < loadedCount; k++) {
                    int charIndex;
                    if ((charIndex = charsets[k].indexOf(upperText.charAt(i))) != -1) {
                        totalWidth += glyphAdvances[k][charIndex] + letterSpacing;
                        break;
                    }
                }
            } else {
                totalWidth += glyphAdvances[0][0] + letterSpacing;
            }
        }
        return totalWidth;
    }
}
