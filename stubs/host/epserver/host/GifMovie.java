// The host's part of a run of the app under Robolectric (README, "Start the app"): not part of the app.
package epserver.host;

import android.graphics.Movie;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Decodes GIFs for Movie, which Robolectric leaves without a decoder: a movie of the GIF's size, still. */
@Implements( Movie.class )
public class GifMovie
{
    private int width, height;

    /**
     * ImageIO.read takes only the GIF's first image, so this movie never changes, unlike Android's
     * Movie, which plays every frame of an animated GIF.
     */
    @Implementation
    protected static Movie decodeStream( InputStream is ) throws IOException
    {
        BufferedImage image = ImageIO.read( is );
        if( image == null )
            return null;
        Movie movie = ReflectionHelpers.callConstructor( Movie.class, ClassParameter.from( long.class, 1L ) );
        GifMovie gif = Shadow.extract( movie );
        gif.width = image.getWidth();
        gif.height = image.getHeight();
        return movie;
    }

    @Implementation
    protected int width()
    {
        return width;
    }

    @Implementation
    protected int height()
    {
        return height;
    }
}
