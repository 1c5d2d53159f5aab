/*
 * Converts a drawable to a bitmap, and paints a tiled bitmap into a new width x height bitmap
 * whose top and/or bottom corners can be rounded. Both methods draw through a Canvas onto an
 * ARGB_8888 bitmap and keep no state between calls.
 */
package com.sylelix.epodroznik.android.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtils {

    /**
     * A BitmapDrawable hands back the bitmap it already holds, so the caller shares that bitmap
     * with the drawable. Any other drawable is drawn into a new bitmap at its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without an intrinsic size (for example a color drawable) reports -1, and a
        // bitmap needs at least one pixel per side, so both sides are clamped to at least 1.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Fills a width x height bitmap with the tiled source bitmap, rounding the top and/or bottom corners.
     */
    public static Bitmap getTitledRoundedBitmap(Bitmap source, int width, int height, float roundPx, boolean roundedOnTop, boolean roundedOnBottom) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // REPEAT on both axes tiles the source across the whole output, so a small source repeats
        // instead of being stretched.
        paint.setShader(new BitmapShader(source, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        float top = roundedOnTop ? roundPx : 0;
        float bottom = roundedOnBottom ? roundPx : 0;
        Path path = new Path();
        // The eight radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so the first four values shape the top and the last four the bottom. For
        // example, roundPx 8 with only roundedOnTop gives 8 px top corners and square bottom
        // corners.
        path.addRoundRect(new RectF(0, 0, width, height), new float[] { top, top, top, top, bottom, bottom, bottom, bottom }, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return output;
    }
}
