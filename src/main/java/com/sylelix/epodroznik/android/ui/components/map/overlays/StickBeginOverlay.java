/*
 * Shows a fixed callout on an osmdroid map, with a connection-type icon and a name. It is anchored
 * at one geographic point. The constructor inflates the tooltip layout, fills it in, and renders
 * it into a bitmap. Each draw converts the point to screen pixels and paints that bitmap.
 */
package com.sylelix.epodroznik.android.ui.components.map.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class StickBeginOverlay extends Overlay {

    /**
     * Null when the view's drawing cache could not be built; draw then paints nothing.
     */
    private Bitmap marker;
    private final GeoPoint geoPoint;
    private Context context;
    private Point point = new Point();
    private int connectionTypeResourceIcon;
    private String name;

    public StickBeginOverlay(Context context, GeoPoint geoPoint, int connectionTypeResourceIcon, String name) {
        super(context);
        this.context = context;
        this.geoPoint = geoPoint;
        this.connectionTypeResourceIcon = connectionTypeResourceIcon;
        this.name = name;
        // the tooltip is rendered once into a bitmap and reused on every draw
        marker = createMarker();
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {

        mapView.getProjection().toPixels(geoPoint, point);
        if (marker != null) {
            // The bitmap's bottom-left corner sits on the point, so the callout rises up and to
            // the right of it.
            canvas.drawBitmap(marker, point.x, point.y - marker.getHeight(), new Paint());
        }
    }

    private Bitmap createMarker() {
        Bitmap bitmap = null;

        // The view is inflated without a parent and is never attached; it exists only to be
        // rendered.
        LinearLayout calloutView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.component_map_tooltip, null);
        ImageView iconImage = (ImageView) calloutView.findViewById(R.id.component_map_tooltip_icon_id);
        TextView nameText = (TextView) calloutView.findViewById(R.id.component_map_tooltip_name_id);
        iconImage.setImageResource(connectionTypeResourceIcon);
        nameText.setText(name);

        calloutView.setDrawingCacheEnabled(true);
        // UNSPECIFIED specs let the layout take its natural size, which then sets the bitmap's
        // size.
        calloutView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        calloutView.layout(0, 0, calloutView.getMeasuredWidth(), calloutView.getMeasuredHeight());
        calloutView.buildDrawingCache(true);

        // The cache can come back null, so that case is handled by leaving the bitmap null.
        if (calloutView.getDrawingCache() != null) {
            // The bitmap is taken from the cache before caching is switched off again below.
            bitmap = Bitmap.createBitmap(calloutView.getDrawingCache());
        }

        calloutView.setDrawingCacheEnabled(false);

        return bitmap;
    }
}
