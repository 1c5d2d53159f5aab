/*
 * An osmdroid map overlay whose draw step paints nothing, so adding it to a map view leaves the
 * rendered map unchanged.
 */
package com.sylelix.epodroznik.android.ui.components.map.overlays;

import android.content.Context;
import android.graphics.Canvas;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class CurrentLocationIndicatorOverlay extends Overlay {

    public CurrentLocationIndicatorOverlay(Context context) {
        super(context);

    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {

    }

}
