/*
 * Shows a callout for whichever route stop was last set. The callout holds a stop-type icon, a
 * time plus caption line, and an optional list of child stops without a location. setStop stores
 * the stop and its coordinates but does not ask the map to redraw. Each draw inflates and fills
 * the layout, then renders it to a new bitmap and paints it at the stop's projected position. With
 * no stop set, draw paints nothing.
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
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;

import java.util.Date;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class StopTooltipOverlay extends Overlay {

    /**
     * These codes are compared with the stop's getStopType value to pick its icon.
     */
    private static final String RAIL_STOP_TYPE_CODE = "stop.type.rail";
    private static final String URBAN_STOP_TYPE_CODE = "stop.type.urban";
    private static final String BUS_STOP_TYPE_CODE = "stop.type.bus";

    private PRoutePoint stop;
    private Context context;
    private GeoPoint geoPoint;

    public StopTooltipOverlay(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The bitmap is rebuilt on every draw, so changes to the stop show on the next frame.
        Bitmap marker = createMarker();
        if (marker != null) {

            Point point = new Point();
            mapView.getProjection().toPixels(geoPoint, point);
            // The bitmap's top-left corner sits on the point, so the callout hangs below and to
            // the right of the stop.
            canvas.drawBitmap(marker, point.x, point.y, new Paint());
        }
    }

    public void setStop(PRoutePoint stop) {
        this.stop = stop;
        // Passing null keeps the old geoPoint, but createMarker then returns null, so draw paints
        // nothing.
        if (stop != null) {
            this.geoPoint = new GeoPoint(this.stop.getLocation().getLatitude(), this.stop.getLocation().getLongitude());
        }
    }

    private Bitmap createMarker() {
        Bitmap bitmap = null;
        if (stop != null) {

            LinearLayout calloutView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.component_map_stop_tooltip, null);
            ImageView stopTypeImage = (ImageView) calloutView.findViewById(R.id.component_map_stop_tooltip_icon_id);
            TextView stopTimeText = (TextView) calloutView.findViewById(R.id.component_map_stop_tooltip_name_id);
            TextView nonLocalizedText = (TextView) calloutView.findViewById(R.id.component_map_stop_tooltip_non_localized_id);

            stopTypeImage.setImageResource(getStopTypeResourceIcon(stop));
            // For a stop that ends a stick, the arrival time is shown; for any other stop, its
            // time is shown.
            if (stop.isStickEnd()) {
                setCaption(stopTimeText, stop.getArrivalTime());
            } else {
                setCaption(stopTimeText, stop.getTime());
            }

            String nonLocalizedStops = getNonLocalizedTxt(stop);
            if (nonLocalizedStops != null) {
                nonLocalizedText.setText(nonLocalizedStops);
            } else {
                // With no children, the extra text view is given zero height so that it takes no
                // space.
                nonLocalizedText.setHeight(0);
            }

            calloutView.setDrawingCacheEnabled(true);
            calloutView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            calloutView.layout(0, 0, calloutView.getMeasuredWidth(), calloutView.getMeasuredHeight());
            calloutView.buildDrawingCache(true);

            // The cache can be null, so the bitmap stays null and draw skips that frame.
            if (calloutView.getDrawingCache() != null) {
                bitmap = Bitmap.createBitmap(calloutView.getDrawingCache());
            }
            calloutView.setDrawingCacheEnabled(false);
        }

        return bitmap;
    }

    /**
     * With a time, the text is the formatted time, a space, then the caption; with a null time,
     * only the caption is shown.
     */
    private void setCaption(TextView view, Date time) {
        if (time != null) {
            view.setText(DateUtils.formatHourAndMinute(time) + " " + stop.getCaption());
        } else {
            view.setText(stop.getCaption());
        }
    }

    /**
     * Two children captioned A and B give the header, a line separator, "*A", a separator, then
     * "*B", with no trailing separator. A null or empty child list returns null.
     */
    private String getNonLocalizedTxt(PRoutePoint stop) {
        if (stop.getChildren() != null && stop.getChildren().size() > 0) {
            String outTxt = context.getResources().getString(R.string.ep_str_map_non_localized_stops)
                    + System.getProperty("line.separator");
            for (int i = 0; i < stop.getChildren().size(); i++) {
                outTxt += "*" + stop.getChildren().get(i).getCaption();
                if (i < stop.getChildren().size() - 1) {
                    outTxt += System.getProperty("line.separator");
                }
            }
            return outTxt;
        } else {
            return null;
        }
    }

    /**
     * The checks run in order: noIcon returns 0, which goes to setImageResource as is. An unknown
     * location picks by city size, and the very-big check comes before the big check. A known
     * location picks by type code. Because equals is called on the constant, a null type falls
     * through to icon_arrow_ped_cha.
     */
    private int getStopTypeResourceIcon(PRoutePoint stop) {
        if (stop.isNoIcon()) {
            return 0;
        }

        if (stop.isLocationUnknown()) {
            if (stop.isVeryBigCity()) {
                return R.drawable.icon_metropolis;
            } else if (stop.isBigCity()) {
                return R.drawable.icon_big_city;
            } else {
                return R.drawable.icon_village;
            }
        } else {
            if (RAIL_STOP_TYPE_CODE.equals(stop.getStopType())) {
                return R.drawable.stop_type_rail;
            } else if (URBAN_STOP_TYPE_CODE.equals(stop.getStopType())) {
                return R.drawable.stop_type_urban;
            } else if (BUS_STOP_TYPE_CODE.equals(stop.getStopType())) {
                return R.drawable.stop_type_bus;
            } else {
                return R.drawable.icon_arrow_ped_cha;
            }
        }
    }


}
