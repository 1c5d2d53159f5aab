/*
 * Renders one row of a navigation route list: a vertical track made of top and bottom line
 * segments around a stop marker, plus a transport icon, a name and a stop description area.
 * Construction inflates the row layout and caches its child views. A caller then fills the row
 * with either fillForRegularStop, for a route point on a vehicle stick, or fillForFootStick, for a
 * walking stick, and may call showGroupIndicator to show the expand arrow. Both fill methods add a
 * new child to the stop description frame and change line widths, so each row is meant to be
 * filled once. Icons, stick colors and interchange texts come from providers reached through
 * DI.INSTANCE.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.common.util.EDistanceUnit;
import com.sylelix.common.util.NDistanceCalculator;
import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.ui.components.FullDateStopVehicleRelationView;
import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.datamodel.EStickProgress;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

/**
 * Item for a group of stick points.
 */
public class NavigationFlatContentItem extends LinearLayout {
    /**
     * Frame that receives the description view created by whichever fill method runs.
     */
    private FrameLayout stopViewLayout;
    /**
     * Stop marker container. Its background tells known locations from unknown ones, it is shrunk
     * for middle stops, and it is hidden for a walk between two sticks.
     */
    private RelativeLayout stopSelector;
    /**
     * Overlay that the fill methods show only for already visited points.
     */
    private ImageView stopSelectorMarker;
    private ImageView transportIcon;
    private TextView transportname;
    /**
     * Expand or collapse arrow, set by showGroupIndicator.
     */
    private ImageView upDownArrow;
    /**
     * Track segments above and below the marker. They are colored with the stick color, or halved
     * in width and given the foot color where they touch a walking stick.
     */
    private View topLine;
    private View bottomLine;
    private LinearLayout contentPanel;
    private LinearLayout captionPanel;

    public NavigationFlatContentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must run before retrieveComponenets, because findViewById finds the children
        // only after the layout has been inflated into this view.
        initializeLayout(context);
        retrieveComponenets();
    }

    public NavigationFlatContentItem(Context context) {
        super(context);
        initializeLayout(context);
        retrieveComponenets();
    }

    private void initializeLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views as children of this LinearLayout.
        inflater.inflate(R.layout.item_navigation_flat_content, this);
    }

    /**
     * Each cast must match the view type in item_navigation_flat_content, otherwise construction
     * fails with ClassCastException.
     */
    private void retrieveComponenets() {
        transportIcon = (ImageView) findViewById(R.id.item_navigation_transport_stick_icon);
        transportname = (TextView) findViewById(R.id.item_navigation_transport_stick_name_id);
        stopViewLayout = (FrameLayout) findViewById(R.id.item_navigation_stop_description_id);
        stopSelector = (RelativeLayout) findViewById(R.id.item_navigation_stop_selector_id);
        stopSelectorMarker = (ImageView) findViewById(R.id.item_navigation_stop_selector_marker_id);
        upDownArrow = (ImageView) findViewById(R.id.item_navigation_stop_selector_down_up_arrow_id);
        topLine = findViewById(R.id.item_navigation_stop_top_line_id);
        bottomLine = findViewById(R.id.item_navigation_stop_bottom_line_id);
        contentPanel = (LinearLayout) findViewById(R.id.item_navigation_stop_content_panel_id);
        captionPanel = (LinearLayout) findViewById(R.id.item_navigation_stop_caption_panel_id);
    }

    /*
     * Fills item with data from specified stick routes and route point
     */
    public void fillForRegularStop(PRoutePoint routePoint,
            PStickRoute route,
            PStickRoute previousRoute,
            PStickRoute nextRoute) {

        // The marker is set in both branches, so the visited state does not depend on the layout's
        // default visibility.
        if (routePoint.isAlreadyVisited()) {
            stopSelectorMarker.setVisibility(View.VISIBLE);
        } else {
            stopSelectorMarker.setVisibility(View.GONE);
        }

        // This is a reference comparison. Only the row for the stick's first regular point shows
        // the vehicle icon and short name, so a stick that spans several rows is labelled once.
        if (routePoint == route.getFirstRegularPoint()) {
            int stickVehicleDrawableResourceId = DI.INSTANCE.getStickGraphicsProvider().getStickVehicleDrawableResourceId(
                    route);
            transportIcon.setImageResource(stickVehicleDrawableResourceId);
            transportname.setText(route.getShortName());
        } else {
            transportIcon.setVisibility(View.GONE);
            transportname.setVisibility(View.GONE);
        }

        if (routePoint.isLocationUnknown()) {
            stopSelector.setBackgroundResource(R.drawable.navigation_unknown_stop_selector_bg);
        } else {
            stopSelector.setBackgroundResource(R.drawable.navigation_stop_selector_bg);
        }

        // Color used for every line segment that belongs to this vehicle stick.
        int stickColor = DI.INSTANCE.getStickColorProvider().getStickColor(route);

        // A point takes one of three shapes. A stick begin is emphasized and its line leaves
        // downward in the stick color. A stick end has its line arriving from above. A middle stop
        // gets a smaller marker, plain text and lines on both sides. Begin is tested first, so a
        // point flagged as both begin and end is styled as a begin.
        if (routePoint.isStickBegin()) {
            contentPanel.setBackgroundResource(R.drawable.navigation_main_stop_bg);
            // The first stick of the whole result gets source styling. Any other stick beginning
            // uses the shared begin/end styling.
            if (route.isFirstResultStick()) {
                setSourceStopStyles(routePoint);
            } else {
                setStickBeginEndCommonStyles(routePoint);
            }
            // When the previous stick is a walk, the upper segment takes the walking look: half
            // width in the foot color. This is integer division, so 6 px becomes 3 and 5 px
            // becomes 2.
            if (previousRoute != null && previousRoute.getTransportType() == ETransportType.FOOT) {
                topLine.getLayoutParams().width = topLine.getLayoutParams().width / 2;
                topLine.setBackgroundColor(DI.INSTANCE.getStickColorProvider().getFootStickColor());
            }
            bottomLine.setBackgroundColor(stickColor);
        } else if (routePoint.isStickEnd()) {
            contentPanel.setBackgroundResource(R.drawable.navigation_main_stop_bg);
            // Only the end of the last stick in the result is styled as the target.
            if (route.isLastResultStick()) {
                setTargetStopStyles(routePoint);
            } else {
                setStickBeginEndCommonStyles(routePoint);
            }
            // Mirrors the begin case: a following walk halves and recolors the lower segment.
            if (nextRoute != null && nextRoute.getTransportType() == ETransportType.FOOT) {
                bottomLine.getLayoutParams().width = bottomLine.getLayoutParams().width / 2;
                bottomLine.setBackgroundColor(DI.INSTANCE.getStickColorProvider().getFootStickColor());
            }
            topLine.setBackgroundColor(stickColor);
        } else {
            // markerLayout is the marker's own LayoutParams object, so changing it resizes the
            // marker to two thirds of its size, truncated to int. For example, 30 px becomes 20,
            // and 31 px also becomes 20 (31 / 1.5 = 20.67).
            ViewGroup.LayoutParams markerLayout = stopSelector.getLayoutParams();
            markerLayout.width = (int) (stopSelector.getLayoutParams().width / 1.5);
            markerLayout.height = (int) (stopSelector.getLayoutParams().height / 1.5);

            setMiddleStopStyles(routePoint);
            ((LinearLayout.LayoutParams) captionPanel.getLayoutParams()).setMargins(0, 0, 0, 0);
            topLine.setBackgroundColor(stickColor);
            bottomLine.setBackgroundColor(stickColor);
        }
    }

    /*
     * Fills item for stick with type FOOT with data from specified route
     */
    public void fillForFootStick(PStickRoute route, PStickRoute previousRoute, PStickRoute nextRoute) {
        // Walking stick row: a foot icon without a name, a text line styled by whether the stick
        // is Done, and both segments in the half-width foot style. The text depends on where the
        // walk sits: first, last, or between two sticks. A walk with no neighbour on either side
        // matches no case and keeps empty text.
        transportIcon.setImageResource(R.drawable.vehicle_foot);
        transportname.setVisibility(View.GONE);
        TextView textView = new TextView(getContext());

        //set styles
        if (route.getProgress() == EStickProgress.Done) {
            // Done progress uses the visited text style.
            ViewUtils.setTextExtendedAppearance(getContext(), textView, R.style.NavigationVisitedStopTextView);
        } else {
            ViewUtils.setTextExtendedAppearance(getContext(), textView, R.style.NavigationStopTextView);
        }
        stopViewLayout.addView(textView);
        topLine.getLayoutParams().width = topLine.getLayoutParams().width / 2;
        topLine.setBackgroundColor(DI.INSTANCE.getStickColorProvider().getFootStickColor());
        bottomLine.getLayoutParams().width = bottomLine.getLayoutParams().width / 2;
        bottomLine.setBackgroundColor(DI.INSTANCE.getStickColorProvider().getFootStickColor());

        // A walk that starts the journey shows its distance, hides the segment above, and takes
        // its visited state from its first point.
        if (nextRoute != null && previousRoute == null) {
            int meters = getSticksDistanceInMeters(route);
            textView.setText(DI.INSTANCE.getInterchangeStickUtils().getRouteInfo(meters));
            topLine.setVisibility(View.INVISIBLE);

            if (route.getFirstRegularPoint().isAlreadyVisited()) {
                stopSelectorMarker.setVisibility(View.VISIBLE);
            } else {
                stopSelectorMarker.setVisibility(View.GONE);
            }
        }

        // A walk that ends the journey shows the same distance text, hides the segment below, and
        // takes its visited state from its last point.
        if (previousRoute != null && nextRoute == null) {
            int meters = getSticksDistanceInMeters(route);
            textView.setText(DI.INSTANCE.getInterchangeStickUtils().getRouteInfo(meters));
            bottomLine.setVisibility(View.INVISIBLE);

            if (route.getLastRegularPoint().isAlreadyVisited()) {
                stopSelectorMarker.setVisibility(View.VISIBLE);
            } else {
                stopSelectorMarker.setVisibility(View.GONE);
            }
        }

        // if route is between two sticks
        if (previousRoute != null && nextRoute != null) {
            // Between two sticks the marker is hidden. The text joins the interchange info, built
            // from the time gap between the sticks, and the walking distance, separated by "; ".
            stopSelector.setVisibility(View.GONE);
            String interchangeInfo = DI.INSTANCE.getInterchangeStickUtils().getInterchangeInfo(
                    getSticksDistanceInMinutes(previousRoute, nextRoute));
            String interchangeRouteInfo = DI.INSTANCE.getInterchangeStickUtils().getRouteInfo(
                    getSticksDistanceInMeters(route));
            StringBuilder sb = new StringBuilder();
            sb.append(interchangeInfo);
            sb.append("; ");
            sb.append(interchangeRouteInfo);
            textView.setText(sb.toString());
        }
    }

    /**
     * Source and target styling differ only in the date style used for unvisited points
     * (DateViewArrival here, DateViewDeparture for the target). Both show getTime with a bold
     * caption.
     */
    private void setSourceStopStyles(PRoutePoint regularPoint) {
        FullDateStopVehicleRelationView dateStopVehicleRelationView = new FullDateStopVehicleRelationView(getContext());
        dateStopVehicleRelationView.fill(regularPoint.getTime(), regularPoint.getCaption());
        if (regularPoint.isAlreadyVisited()) {
            dateStopVehicleRelationView.setDateViewStyle(R.style.DateViewVisited);
            dateStopVehicleRelationView.setDescriptionStyle(R.style.NavigationVisitedStopBoldTextView);
        } else {
            dateStopVehicleRelationView.setDateViewStyle(R.style.DateViewArrival);
            dateStopVehicleRelationView.setDescriptionStyle(R.style.NavigationStopBoldTextView);
        }
        stopViewLayout.addView(dateStopVehicleRelationView);
    }

    private void setTargetStopStyles(PRoutePoint regularPoint) {
        FullDateStopVehicleRelationView dateStopVehicleRelationView = new FullDateStopVehicleRelationView(getContext());
        dateStopVehicleRelationView.fill(regularPoint.getTime(), regularPoint.getCaption());
        if (regularPoint.isAlreadyVisited()) {
            dateStopVehicleRelationView.setDateViewStyle(R.style.DateViewVisited);
            dateStopVehicleRelationView.setDescriptionStyle(R.style.NavigationVisitedStopBoldTextView);
        } else {
            dateStopVehicleRelationView.setDateViewStyle(R.style.DateViewDeparture);
            dateStopVehicleRelationView.setDescriptionStyle(R.style.NavigationStopBoldTextView);
        }
        stopViewLayout.addView(dateStopVehicleRelationView);
    }

    /**
     * Middle stops show a single line: the time formatted by DateUtils.formatHourAndMinute, a
     * space, then the caption.
     */
    private void setMiddleStopStyles(PRoutePoint regularPoint) {
        TextView textView = new TextView(getContext());
        String text = DateUtils.formatHourAndMinute(regularPoint.getTime()) + " " + regularPoint.getCaption();
        textView.setText(text);
        if (regularPoint.isAlreadyVisited()) {
            ViewUtils.setTextExtendedAppearance(getContext(), textView, R.style.NavigationVisitedStopTextView);
        } else {
            ViewUtils.setTextExtendedAppearance(getContext(), textView, R.style.NavigationStopTextView);
        }
        stopViewLayout.addView(textView);
    }

    private void setStickBeginEndCommonStyles(PRoutePoint regularPoint) {
        FullDateStopVehicleRelationView view = new FullDateStopVehicleRelationView(getContext());
        // A stick end shows getArrivalTime. Any other point shows getTime.
        if (regularPoint.isStickEnd()) {
            view.fill(regularPoint.getArrivalTime(), regularPoint.getCaption());
        } else {
            view.fill(regularPoint.getTime(), regularPoint.getCaption());
        }
        if (regularPoint.isAlreadyVisited()) {
            view.setDescriptionStyle(R.style.NavigationVisitedStopBoldTextView);
            view.setDateViewStyle(R.style.DateViewVisited);
        } else {
            view.setDescriptionStyle(R.style.NavigationStopBoldTextView);
            view.setDateViewStyle(R.style.DateViewPlain);
        }
        stopViewLayout.addView(view);
    }

    /**
     * Returns the next stick's first point getTime() value minus the previous stick's last point
     * arrival getTime() value. The result is positive when the next stick starts after the
     * previous one arrives.
     */
    private long getSticksDistanceInMinutes(PStickRoute previousRoute, PStickRoute nextRoute) {
        PRoutePoint regularPoint = previousRoute.getLastRegularPoint();
        return nextRoute.getFirstRegularPoint().getTime().getTime() - regularPoint.getArrivalTime().getTime();
    }

    /**
     * Distance between the stick's first and last regular points only, computed by
     * NDistanceCalculator in meters and truncated to int. For example, 412.8 becomes 412.
     * Intermediate points are not used.
     */
    private int getSticksDistanceInMeters(PStickRoute route) {
        return (int) NDistanceCalculator.distance(route.getFirstRegularPoint().getLocation().getLatitude(), route.getFirstRegularPoint().getLocation().getLongitude(),
                route.getLastRegularPoint().getLocation().getLatitude(), route.getLastRegularPoint().getLocation().getLongitude(), EDistanceUnit.METERS
        );
    }

    /**
     * Expanded shows the down arrow and collapsed shows the right arrow. In both cases the arrow
     * is made visible.
     */
    public void showGroupIndicator(boolean isGroupExpanded) {
        if (isGroupExpanded) {
            upDownArrow.setImageResource(R.drawable.spinner_down);
        } else {
            upDownArrow.setImageResource(R.drawable.small_arrow_right);
        }
        upDownArrow.setVisibility(VISIBLE);
    }
}
