/*
 * Loads an image resource by path and turns any failure into an unchecked exception.
 */
import javax.microedition.lcdui.Image;

public final class ImageLoader
{
    public static Image loadImage(String srcImage)
    {
        Image image = null;

        try
        {
            image = Image.createImage(srcImage);
        }
        catch(Exception e)
        {
            // The cause is not attached, so callers see only this message.
            throw new RuntimeException(
                    "ImageLoader::loadImage() failed");
        }

        return image;
    }
}
