/*
 * Draws text in one device font, using a colour read from an image, either as a single line or as
 * a box of wrapped lines that can scroll and be typed out a few characters per tick. setText and
 * drawAt give the single-line mode. drawWrapped splits the text into lines cached in a Vector and
 * switches render, beginDraw and clampScroll to the box. The box, the scroll offset and the typed
 * count are shared state, so drawWrapped must come before clampScroll, tick or beginDraw. After
 * release drops the Graphics, drawing does nothing until setGraphics is called.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/* The game's text renderer. The glyph sheets are missing art, so the text is
 * drawn with the device font in the colour of the font's sheet. */
public final class TextFont {

    private final Font face = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private Graphics graphics;
    private int color;
    private String text = "";
    private int posX, posY;
    private boolean wrapped;
    private int boxW, boxH;
    private int scroll;
    private Vector lines = new Vector();
    private int typed;
    private int length;

    public TextFont(int width, int height, Graphics graphics) {
        this.graphics = graphics;
    }

    public final void loadFont(String path, int spacing) {
        int[] pixel = new int[1];
        // Reads only the top-left pixel of the image and masks off its alpha byte to get the RGB
        // colour.
        ImageLoader.loadImage(path).getRGB(pixel, 0, 1, 0, 0, 1, 1);
        color = pixel[0] & 0xffffff;
    }

    public final void release() {
        graphics = null;
        lines.removeAllElements();
    }

    public final void setGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    public final void setText(String text) {
        this.text = text;
        wrapped = false;
    }

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public final void drawAt(String text, int x, int y) {
        setText(text);
        setPosition(x, y);
        render();
    }

    public final int getTextWidth() {
        return face.stringWidth(text);
    }

    public final int getTextHeight() {
        return face.getHeight();
    }

    public final int getScrollStep() {
        return face.getHeight();
    }

    /* sets a text wrapped into a box; it is drawn by render, or typed out by tick and beginDraw */
    public final void drawWrapped(Object text, int x, int y, int w, int h) {
        String value = text.toString();
        // Rewraps only when the text or the width changed or single-line text was set; a new
        // height alone reuses the cached lines.
        if (!wrapped || !value.equals(this.text) || w != boxW) {
            lines.removeAllElements();
            int lineStart = 0;
            int lastSpace = -1;
            // Runs one index past the end and treats it as a newline, so the last line is always
            // flushed.
            for (int i = 0; i <= value.length(); i++) {
                char c = (i < value.length()) ? value.charAt(i) : '\n';
                if (c == '\n') {
                    lines.addElement(value.substring(lineStart, i));
                    lineStart = i + 1;
                    lastSpace = -1;
                } else if (face.substringWidth(value, lineStart, i + 1 - lineStart) > w && i > lineStart) {
                    int cut = (lastSpace > lineStart) ? lastSpace : i;
                    lines.addElement(value.substring(lineStart, cut));
                    lineStart = (cut == lastSpace) ? cut + 1 : cut;
                    lastSpace = -1;
                } else if (c == ' ') {
                    lastSpace = i;
                }
            }
            length = value.length();
        }
        this.text = value;
        wrapped = true;
        posX = x;
        posY = y;
        boxW = w;
        boxH = h;
        scroll = 0;
        typed = 0;
    }

    /* keeps the scroll offset between the top and the last line of the box */
    public final int clampScroll(int offset) {
        int max = lines.size() * face.getHeight() - boxH;
        if (offset > max) {
            offset = max;
        }
        if (offset < 0) {
            offset = 0;
        }
        scroll = offset;
        return offset;
    }

    public final void render() {
        draw(Integer.MAX_VALUE);
    }

    public final void tick() {
        if (typed < length) {
            // Steps by 3 and may pass length, which is why isFinished tests >=.
            typed += 3;
        }
    }

    public final boolean isFinished() {
        return typed >= length;
    }

    public final void skip() {
        typed = length;
    }

    public final void beginDraw() {
        draw(typed);
    }

    private void draw(int count) {
        if (graphics == null) {
            return;
        }
        graphics.setFont(face);
        graphics.setColor(color);
        if (!wrapped) {
            graphics.drawString(text, posX, posY, Graphics.TOP | Graphics.LEFT);
            return;
        }
        // The clip is saved because clipRect can only narrow it, and it is restored after drawing
        // the box.
        int clipX = graphics.getClipX(), clipY = graphics.getClipY();
        int clipW = graphics.getClipWidth(), clipH = graphics.getClipHeight();
        graphics.clipRect(posX, posY, boxW, boxH);
        int y = posY - scroll;
        for (int i = 0; i < lines.size() && count > 0; i++, y += face.getHeight()) {
            String line = (String) lines.elementAt(i);
            if (line.length() > count) {
                line = line.substring(0, count);
            }
            // Each line uses up its length plus one of the budget, so drawing stops partway
            // through the lines while text is still being typed.
            count -= line.length() + 1;
            graphics.drawString(line, posX, y, Graphics.TOP | Graphics.LEFT);
        }
        graphics.setClip(clipX, clipY, clipW, clipH);
    }
}
