/*
 * A drawable that fills its bounds with a rounded rectangle in one color and alpha, with an
 * optional thin translucent black outline. The default is a transparent fill with a corner radius
 * of 4 pixels.
 */
package com.sylelix.epodroznik.android.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundedRectangleDrawable  extends Drawable {

    private int color = Color.TRANSPARENT;
    private boolean drawStroke = false;
    /**
     * Applied after the color, so it replaces any alpha channel in the color; for example,
     * setColor(0x80FF0000) still draws fully opaque red at the default alpha of 255.
     */
    private int alpha = 255;
    private float radius = 4f;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        // Unlike setRadius, this redraws even when the drawable is hidden; setAlpha does not
        // request a redraw at all.
        invalidateSelf();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        if(isVisible()) {
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rectF = new RectF(getBounds());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setAlpha(alpha);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        if(drawStroke) {
            paint = new Paint();
            paint.setStrokeWidth(1f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            paint.setAlpha(90);
            paint.setAntiAlias(true);
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
