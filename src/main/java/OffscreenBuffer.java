/*
 * Owns a fixed-size mutable image and one Graphics taken from it, and drawing methods render into
 * that image, which getImage returns. All drawing shares that Graphics, so a setColor stays in
 * effect for later fillRect and drawRect calls. After dispose both fields are null, and any
 * drawing call throws NullPointerException.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OffscreenBuffer
{
    private Graphics graphics = null;

    private Image image = null;

    private int height = 0;

    public OffscreenBuffer(int width, int height)
    {
        this.height = height;
        this.image = Image.createImage(width, height);
        // A Graphics can be taken here only because createImage(width, height) yields a mutable
        // image.
        this.graphics = this.image.getGraphics();
    }

    public final void drawImage(Image image, int x, int y)
    {
        // An anchor of 0 counts as top-left, so x and y place the image's upper-left corner.
        graphics.drawImage(image, x, y, 0);
    }

    public final void drawImageFromPath(String srcImage, int x, int y)
    {
        Image image = null;

        try
        {
            image = Image.createImage(srcImage);
        }
        catch(IOException e)
        {
            throw new RuntimeException(
                    "OffscreenBuffer::drawImageFromPath() failed");
        }

        graphics.drawImage(image, x, y, 0);
    }

    public final void setColor(int color)
    {
        graphics.setColor(color);
    }

    // Always fills from the origin; x and y are not used.
    public final void fillRect(int x, int y, int width, int height)
    {
        graphics.fillRect(0, 0, width, height);
    }

    // Always starts at a left edge of -1; x is not used.
    public final void drawRect(int x, int y, int width, int height)
    {
        graphics.drawRect(-1, y, width, height);
    }

    public final int getHeight()
    {
        return height;
    }

    public final Image getImage()
    {
        return this.image;
    }

    public final void dispose()
    {
        this.image = null;
        this.graphics = null;
    }
}
