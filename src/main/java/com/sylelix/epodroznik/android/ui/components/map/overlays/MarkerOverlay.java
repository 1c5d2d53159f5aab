/*
 * Draws one bitmap pin at a geographic point on an osmdroid map, with an optional shadow bitmap.
 * Both bitmaps are decoded once in the constructor. The map view is captured on the first draw, so
 * that later calls to setGeoPoint can request a redraw.
 */
package com.sylelix.epodroznik.android.ui.components.map.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class MarkerOverlay extends Overlay {

    /**
     * Null until the first draw; until then refreshOverlay does nothing.
     */
    private MapView mapView;
    private GeoPoint mGeoPoint;
    private final Bitmap markerIcon;
    private final Bitmap shadowIcon;
    private final Point point = new Point();

    public MarkerOverlay(Context context, GeoPoint geoPoint, int markerPointDrawable, int markerShadowDrawable) {
        super(context);
        this.mGeoPoint = geoPoint;
        this.markerIcon = BitmapFactory.decodeResource(context.getResources(), markerPointDrawable);
        // The three-argument constructor passes -1, so any id of zero or below means no shadow.
        if (markerShadowDrawable > 0) {
            this.shadowIcon = BitmapFactory.decodeResource(context.getResources(), markerShadowDrawable);
        } else {
            this.shadowIcon = null;
        }
    }

    public MarkerOverlay(Context context, GeoPoint geoPoint, int markerPointDrawable) {
        this(context, geoPoint, markerPointDrawable, -1);
    }

    public GeoPoint getGeoPoint() {
        return mGeoPoint;
    }

    public void setGeoPoint(GeoPoint geoPoint) {
        this.mGeoPoint = geoPoint;
        refreshOverlay();
    }

    public void refreshOverlay() {
        if (mapView != null) {
            this.mapView.postInvalidate();
        }
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (this.mapView != mapView) {
            this.mapView = mapView;
        }

        drawMarker(canvas, mapView);
    }

    private void drawMarker(Canvas canvas, MapView mapView) {

        mapView.getProjection().toPixels(this.mGeoPoint, point);
        // The pin's bottom centre sits on the point: a 20x30 icon at pixel (100,200) is drawn from
        // (90,170).
        canvas.drawBitmap(markerIcon, point.x - markerIcon.getWidth() / 2, point.y - markerIcon.getHeight(), null);
        if (shadowIcon != null) {
            // The shadow's bottom-left corner starts one pixel left of the point, at the pin's
            // base.
            canvas.drawBitmap(shadowIcon, point.x - 1, point.y - shadowIcon.getHeight(), null);
        }
    }

}
