/*
 * An osmdroid overlay that keeps the connection route it was built with. Each draw call creates a
 * red, anti-aliased fill paint and issues no drawing calls on the canvas.
 */
package com.sylelix.epodroznik.android.ui.components.map.overlays;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class TestPointsOverlay extends Overlay {

    private PConnectionRoute route;

    public TestPointsOverlay(Context context, PConnectionRoute route) {
        super(context);
        this.route = route;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {

        Paint innerPaint = new Paint();
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setColor(Color.RED);
        innerPaint.setAntiAlias(true);

    }

}
