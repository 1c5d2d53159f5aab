/*
 * Draws another drawable as a bitmap with rounded corners, optionally only on the top or bottom
 * edge. The source is converted to a bitmap once in the constructor. A rounded copy sized to the
 * current bounds is built lazily on the first draw and again on each bounds change, and the
 * previous copy is recycled.
 */
package com.sylelix.epodroznik.android.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class RoundedBitmapDrawable extends BitmapDrawable {

    private Bitmap bitmap;
    private Bitmap rawBitmap;
    private float roundPx;
    private boolean isRoundedOnTop;
    private boolean isRoundedOnBottom;

    public RoundedBitmapDrawable(Drawable bitmap, float roundPx, boolean isRoundedOnTop, boolean isRoundedOnBottom) {
        this.rawBitmap = BitmapUtils.drawableToBitmap(bitmap);
        this.roundPx = roundPx;
        this.isRoundedOnTop = isRoundedOnTop;
        this.isRoundedOnBottom = isRoundedOnBottom;
    }

    @Override
    public void draw(Canvas canvas) {
        // With a zero width or height nothing is drawn and no bitmap is built, which avoids
        // creating an empty bitmap.
        if(getBounds().width() != 0 && getBounds().height() != 0) {
            if(bitmap == null) {
                prepareBitmap();
            }

            // Draws at the canvas origin, not at the bounds' left and top, so the result relies on
            // the canvas already being positioned at the bounds.
            canvas.drawBitmap(bitmap, 0, 0, new Paint());
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        prepareBitmap();
    }

    /**
     * Recycles the old rounded bitmap before replacing it; the raw source bitmap is kept and
     * reused for every rebuild.
     */
    private void prepareBitmap() {
        if(bitmap != null) {
            bitmap.recycle();
        }

        bitmap = BitmapUtils.getTitledRoundedBitmap(rawBitmap, getBounds().width(), getBounds().height(), roundPx, isRoundedOnTop, isRoundedOnBottom);
    }
}
