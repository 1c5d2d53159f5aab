/*
 * Draws one route stop as a small ring on an osmdroid map. The stop's visit state and location
 * certainty change how the ring looks. The paints are built once in the constructor from the stop
 * and an outline colour, which defaults to black. Each draw projects the stop's coordinates to
 * pixels and paints the circles there.
 */
package com.sylelix.epodroznik.android.ui.components.map.overlays;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;

import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class StopOverlay extends Overlay {

    private final GeoPoint geoPoint;
    private final PRoutePoint stop;
    private final boolean isSelectable;

    /**
     * init sets this after building the paints, so any later call to init does nothing.
     */
    boolean initialized = false;

    Point point;
    Paint innerPaint;
    Paint outerPaint;
    Paint selectorPaint;

    public StopOverlay(Context context, PRoutePoint stop, boolean isSelectable) {
        this(context, stop, isSelectable, Color.BLACK);
    }

    public StopOverlay(Context context, PRoutePoint stop, boolean isSelectable, int color) {
        super(context);
        // The stop and its location must be non-null here; the coordinates are copied into a
        // GeoPoint for projection.
        this.geoPoint = new GeoPoint(stop.getLocation().getLatitude(), stop.getLocation().getLongitude());
        this.stop = stop;
        this.isSelectable = isSelectable;
        init(color);

    }

    private void init(int color) {
        if (!initialized) {
            point = new Point();

            innerPaint = new Paint();
            innerPaint.setStyle(Paint.Style.FILL);
            // Visited stops get a grey fill and other stops a white fill.
            innerPaint.setColor(stop.isAlreadyVisited() ? Color.GRAY : Color.WHITE);
            innerPaint.setAntiAlias(false);

            outerPaint = new Paint();
            outerPaint.setAntiAlias(false);
            outerPaint.setColor(color);
            outerPaint.setStyle(Paint.Style.STROKE);
            outerPaint.setStrokeWidth(2);
            if (stop.isLocationUnknown()) {
                // A stop with an unknown location gets a dashed outline: 2 pixels drawn, 1 pixel
                // gap.
                outerPaint.setPathEffect(new DashPathEffect(new float[] { 2, 1 }, 0));
            }

            selectorPaint = new Paint();
            selectorPaint.setStyle(Paint.Style.FILL);
            selectorPaint.setColor(color);
            selectorPaint.setAntiAlias(false);

            initialized = true;
        }
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {

        mapView.getProjection().toPixels(geoPoint, point);
        // The fill and the stroke share radius 4, and the stroke is drawn second, so the outline
        // sits on top.
        canvas.drawCircle(point.x, point.y, 4, innerPaint);
        canvas.drawCircle(point.x, point.y, 4, outerPaint);

        // A dot of radius 2 in the outline colour is drawn only when the stop is both visited and
        // selectable.
        if(stop.isAlreadyVisited() && isSelectable) {
            canvas.drawCircle(point.x, point.y, 2, selectorPaint);
        }
    }

    public PRoutePoint getStop() {
        return stop;
    }

}
