// Stand-in for com.khandelwal.library.drawable.BorderDrawable: not to be had from the package registries here (README, "Stand-ins").
package com.khandelwal.library.drawable;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Stand-in for com.khandelwal.library.drawable.BorderDrawable: draws a background drawable (its state, bounds and
 * padding pass through to it) and over it a solid or dashed line along each side given a border.
 * Sides: {@link #TOP} 1, {@link #BOTTOM} 2, {@link #LEFT} 3, {@link #RIGHT} 4.
 */
public class BorderDrawable extends LayerDrawable {

    public static final int TOP = 1;
    public static final int BOTTOM = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    private static final int BACKGROUND_LAYER = 1;

    private final int[] widths = new int[RIGHT + 1];
    private final Paint[] paints = new Paint[RIGHT + 1];
    private final Path path = new Path();

    public BorderDrawable(Drawable background) {
        super(new Drawable[] { background });
        setId(0, BACKGROUND_LAYER);
        for (int side = TOP; side <= RIGHT; side++) {
            paints[side] = new Paint(Paint.ANTI_ALIAS_FLAG);
            paints[side].setStyle(Paint.Style.STROKE);
        }
    }

    public void setBackground(Drawable background) {
        setDrawableByLayerId(BACKGROUND_LAYER, background);
        background.setState(getState());
        background.setBounds(getBounds());
        invalidateSelf();
    }

    public int getLeftBorderWidth() {
        return widths[LEFT];
    }

    public int getRightBorderWidth() {
        return widths[RIGHT];
    }

    public int getBottomBorderWidth() {
        return widths[BOTTOM];
    }

    /**
     * @param width line width in pixels, 0 for no line
     */
    public void setBorder(int side, int width, int color) {
        widths[side] = width;
        paints[side].setColor(color);
        paints[side].setStrokeWidth(width);
        invalidateSelf();
    }

    /**
     * @param gap space between dashes, in pixels
     * @param dashLength length of a dash, in pixels
     */
    public void setBorderDashed(int side, boolean dashed, float gap, float dashLength) {
        paints[side].setPathEffect(dashed ? new DashPathEffect(new float[] { dashLength, gap }, 0) : null);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect b = getBounds();
        for (int side = TOP; side <= RIGHT; side++) {
            int width = widths[side];
            if (width <= 0) {
                continue;
            }
            float half = width / 2f;
            path.reset();
            switch (side) {
                case TOP:
                    path.moveTo(b.left, b.top + half);
                    path.lineTo(b.right, b.top + half);
                    break;
                case BOTTOM:
                    path.moveTo(b.left, b.bottom - half);
                    path.lineTo(b.right, b.bottom - half);
                    break;
                case LEFT:
                    path.moveTo(b.left + half, b.top);
                    path.lineTo(b.left + half, b.bottom);
                    break;
                default:
                    path.moveTo(b.right - half, b.top);
                    path.lineTo(b.right - half, b.bottom);
                    break;
            }
            canvas.drawPath(path, paints[side]);
        }
    }
}
