/*
 * Plays an animated GIF decoded with android.graphics.Movie, scaled to fill the measured width.
 * setMovieData decodes bytes or a stream and sets the minimum size from the movie, then posts a
 * layout request if the view already has a handler. onMeasure works out the scale and a height
 * that keeps the aspect ratio. onDraw picks the frame from the time since the first draw and calls
 * invalidate, so drawing repeats for as long as the view is shown.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * A view for a Gif (Graphic Interchange Format) image.
 */
public class GifMovieView extends View {
    
    private Movie mMovie;
    /**
     * Uptime of the first drawn frame; zero means playback has not started yet.
     */
    private long mMoviestart;
    /**
     * One factor used for both axes, so the aspect ratio is kept.
     */
    private float scaleX;
    
    public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifMovieView(Context context) {
        super(context);
    }

    /**
     * @param moviebytes a byte[] with the data
     */
    public void setMovieData(byte[] moviebytes) {
        mMovie = Movie.decodeByteArray(moviebytes, 0, moviebytes.length);
        setMinimumSize();
    }
    
    /**
     * Sets the data from an InputStream
     * @param is the stream
     */
    public void setMovieData(InputStream is) {
        mMovie = Movie.decodeStream(is);
        setMinimumSize();
    }
    
    private void setMinimumSize() {
        setMinimumHeight(mMovie.height());
        setMinimumWidth(mMovie.width());
        
        // getHandler is null while the view is detached, so the layout request is posted only once
        // the view is attached.
        if (getHandler() != null) {
            getHandler().post(new Runnable() {
               public void run() {
                   requestLayout();
               } 
            });
        }
   }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        super.onDraw(canvas);  
        if (mMovie != null) {
            // A movie with zero duration is never drawn, not even its first frame.
            if (mMovie.duration() > 0) {
                final long now = SystemClock.uptimeMillis();
                if (mMoviestart == 0) {
                    mMoviestart = now;
                }
                // Playback loops: with a duration of 1000 ms and 2350 ms elapsed, frame time 350
                // is shown.
                final int relTime = (int) ((now - mMoviestart) % mMovie.duration());
                mMovie.setTime(relTime);
                canvas.scale(scaleX, scaleX);
                mMovie.draw(canvas, 0, 0);
                // Asks for a redraw at once, which keeps the animation running.
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) {
        int minimumWidth = getSuggestedMinimumWidth();
        int minimumHeight = getSuggestedMinimumHeight();
        int desiredWidth = getDefaultSize(minimumWidth, widthMeasureSpec);
        int desiredHeight = getDefaultSize(minimumHeight, heightMeasureSpec);
         
        if (mMovie != null) {
	        // Example: a measured width of 300 and a 100×50 movie give scale 3 and height 150, so
	        // the parent's height spec is replaced.
	        scaleX = desiredWidth / (float) (mMovie.width());
	        desiredHeight = (int) (mMovie.height() * scaleX);
        }
        setMeasuredDimension(desiredWidth, desiredHeight);
    }
}
