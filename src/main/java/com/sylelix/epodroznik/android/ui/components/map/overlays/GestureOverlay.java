/*
 * An invisible osmdroid overlay that passes single-tap events on to registered listeners. osmdroid
 * calls onSingleTapUp, each listener is called in registration order, and the overlay's own draw
 * paints nothing.
 */
package com.sylelix.epodroznik.android.ui.components.map.overlays;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class GestureOverlay extends Overlay {

    public interface OnSingleTapListener {
        void onSingleTap(MotionEvent event);
    }

    /**
     * Insertion order sets the call order; the register method keeps entries unique.
     */
    private final ArrayList<OnSingleTapListener> touchListeners = new ArrayList<OnSingleTapListener>();

    public GestureOverlay() {
        super();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event, MapView mapView) {
        for (OnSingleTapListener listener : touchListeners) {

            // Null listeners may be stored by register, so they are skipped here.
            if (listener != null)
                listener.onSingleTap(event);
        }

        // The tap is handed to the base overlay, so its return value decides whether the map
        // treats the tap as consumed.
        return super.onSingleTapUp(event, mapView);
    }

    public void registerLocationSelectedListener(OnSingleTapListener listener) {
        if (!touchListeners.contains(listener)) {
            touchListeners.add(listener);
        }
    }

    /**
     * Removal uses equals, so one call removes the single stored entry.
     */
    public void unregisterLocationSelectedListener(OnSingleTapListener listener) {
        if (touchListeners.contains(listener)) {
            touchListeners.remove(listener);
        }
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {

    }
}
