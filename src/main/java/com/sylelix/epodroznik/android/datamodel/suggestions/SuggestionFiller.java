/*
 * Fills Android list-row views with the data of one search suggestion, reusing the existing row
 * layout where it can. fill decides whether to clear the ViewGroup, then dispatches on the
 * suggestion type to one fill method per kind. Each fill method inflates its layout into the group
 * only when told to, then writes texts, visibility and icons by view id through fillTextView.
 * getTypeNameResource and getIconResource map a type to a string or drawable resource id for
 * callers. getStopIconRes is shared by the plain stop and line-with-stop rows.
 */
package com.sylelix.epodroznik.android.datamodel.suggestions;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;

public class SuggestionFiller {

    /**
     * A Spanned built from the HTML entity for a right-pointing double angle quote;
     * fillLineWithStop appends its text between a line name and the line's target.
     */
    public static final Spanned lineDirectionDecoration = Html.fromHtml("&raquo;");

    /**
     * Several types share one label, such as all three city sizes. Types not listed, such as
     * FERRY_STOP, DOOR2DOOR or CURRENT_LOCATION, fall through and give 0. A null type throws
     * NullPointerException from the switch.
     */
    public static int getTypeNameResource(ESugesstionType type) {
        int result = 0;
        switch (type) {
            case CITY:
            case VERY_BIG_CITY:
            case BIG_CITY:
                result = R.string.ep_str_suggestion_name_city;
                break;
            case LINE:
                result = R.string.ep_str_suggestion_name_line;
                break;
            case GROUP_STOP:
            case URBAN_STOP:
            case BUS_STOP:
            case RAIL_STOP:
            case STOP:
                result = R.string.ep_str_sugesstion_name_stop;
                break;
            case ADDRESS:
                result = R.string.ep_str_sugesstion_name_address;
                break;
            case STREET:
                result = R.string.ep_str_sugesstion_name_street;
                break;
            case PLACE:
                result = R.string.ep_str_sugesstion_name_places;
                break;
            case CROSSROADS:
                result = R.string.ep_str_sugesstion_name_crossroad;
                break;
            case ROUNDABOUT:
                result = R.string.ep_str_sugesstion_name_roundabout;
                break;
            case GEO_POINT:
                result = R.string.ep_str_sugesstion_name_geo_point;
                break;
        }
        return result;
    }

    /**
     * Same grouping as getTypeNameResource; PLACE maps to search_type_missing, and unlisted types
     * give 0.
     */
    public static int getIconResource(ESugesstionType type) {
        int result = 0;
        switch (type) {
            case CITY:
            case VERY_BIG_CITY:
            case BIG_CITY:
                result = R.drawable.search_type_city;
                break;
            case LINE:
                result = R.drawable.search_type_line;
                break;
            case GROUP_STOP:
            case URBAN_STOP:
            case BUS_STOP:
            case RAIL_STOP:
            case STOP:
                result = R.drawable.search_type_stop;
                break;
            case ADDRESS:
                result = R.drawable.search_type_adress;
                break;
            case STREET:
                result = R.drawable.search_type_street;
                break;
            case PLACE:
                result = R.drawable.search_type_missing;
                break;
            case CROSSROADS:
                result = R.drawable.search_type_crossroad;
                break;
            case ROUNDABOUT:
                result = R.drawable.search_type_roudabout;
                break;
            case GEO_POINT:
                result = R.drawable.search_type_geo_point;
                break;
        }
        return result;
    }

    /**
     * This method makes Tez for not redrawing entire view graph because
     * suggestions are used in ListAdapter, and can be redrawn unnecessary each
     * time user scrolls or hits key.
     *
     * @param type -
     *             previous type
     * @param v    -
     *             view group where suggestion should be placed
     * @param s    -
     *             new suggestion (or one that show be redrawn
     */
    public static void fill(ESugesstionType type, ViewGroup v, ISugesstion s,
                            final boolean displayLineWithStop) {
        // The layout is cleared unless a previous type is given and s.equals(type) returns true.
        // When it is kept, the fill methods below only overwrite the views already in the group.
        boolean clearPreviousLayout = !(type != null && s.equals(type));
        if (clearPreviousLayout) {
            v.removeAllViews();
        }

        // Each branch casts s to the class matching its type, so a suggestion whose class does not
        // match its type throws ClassCastException.
        switch (s.getType()) {
            case CITY:
            case VERY_BIG_CITY:
            case BIG_CITY:
                fillCity(clearPreviousLayout, v, (City) s);
                break;
            case LINE:
                fillLine(clearPreviousLayout, v, (LineSuggestion) s);
                break;
            case STREET:
                fillStreet(clearPreviousLayout, v, (Street) s);
                break;
            case STOP:
            case RAIL_STOP:
            case BUS_STOP:
            case URBAN_STOP:
            case FERRY_STOP:
            case GROUP_STOP:
            case DOOR2DOOR:
                StopSuggestion stop = (StopSuggestion) s;
                // The line-with-stop row is used only when asked for, the stop is a
                // TTStopSuggestion and it has a parent line; fillLineWithStop dereferences the
                // parent several times.
                if (displayLineWithStop && stop instanceof TTStopSuggestion
                        && ((TTStopSuggestion) stop).getParent() != null)
                    fillLineWithStop(clearPreviousLayout, v,
                            ((TTStopSuggestion) stop));
                else
                    fillStop(clearPreviousLayout, v, (StopSuggestion) s);
                break;
            case GEO_POINT:
                fillGeoPoint(clearPreviousLayout, v, (GeoPointSuggestion) s);
                break;
            case ADDRESS:
                fillAddress(clearPreviousLayout, v, (Address) s);
                break;
            case CURRENT_LOCATION:
                fillCurrentLocation(clearPreviousLayout, v, (CurrentLocationSuggestion) s);
                break;
            // PLACE has a label and icon above, but it cannot be filled into a row here; it and
            // any other type throw.
            case PLACE:
            default:
                throw new IllegalStateException("Unknown suggestion type: "
                        + s.getType());
        }
    }

    /**
     * View.inflate with v as root attaches the new layout as a child of v, so the ids searched
     * below are found inside it.
     */
    private static void fillLineWithStop(boolean inflate, ViewGroup v,
                                         TTStopSuggestion stop) {
        if (inflate) {
            View.inflate(v.getContext(), R.layout.item_sugesstion_line_with_stop,
                    v);
        }
        fillTextView(v, R.id.item_suggestion_name, stop.getStopName());
        // With a parent named "12" and a target of "Centrum", this gives "<line label> 12 »
        // Centrum".
        String lineName = new StringBuilder().append(v.getContext().getString(R.string.ep_str_suggestion_line))
                .append(" ").append(stop.getParent().getName()).append(" ")
                .append(lineDirectionDecoration).append(" ").append(stop.getParent().getTargetLine()).toString();
        fillTextView(v, R.id.item_suggestion_line_name, lineName);
        fillTextView(v, R.id.item_sugesstion_carrier, stop.getParent()
                .getCarrierName());
        // A null carrier collapses the view with GONE, so it takes no space in the row.
        v.findViewById(R.id.item_sugesstion_carrier)
                .setVisibility(
                        stop.getParent().getCarrierName() != null ? View.VISIBLE
                                : View.GONE);

        ImageView image = (ImageView) v
                .findViewById(R.id.item_sugesstion_picture);
        image.setImageResource(getStopIconRes(stop.getType()));

    }

    /**
     * A view missing from the group, or one that is not a TextView, fails here with
     * NullPointerException or ClassCastException.
     */
    private static void fillTextView(ViewGroup v, int id, String value) {
        TextView textView = (TextView) v.findViewById(id);
        textView.setText(value);
    }

    private static void fillLine(boolean inflate, ViewGroup v,
                                 LineSuggestion s) {
        if (inflate) {
            View.inflate(v.getContext(), R.layout.item_sugesstion_line, v);
        }
        // The name ends with an arrow so that it reads on into the target stop shown in the
        // last-stop view.
        fillTextView(v, R.id.item_sugesstion_name,
                v.getContext().getString(R.string.ep_str_suggestion_line)
                        + " " + s.getName() + " \u2192 ");
        fillTextView(v, R.id.item_sugesstion_carrier, s.getCarrierName());
        fillTextView(v, R.id.item_sugesstion_last_stop, s.getTargetLine());
        ImageView image = (ImageView) v
                .findViewById(R.id.item_sugesstion_picture);
        // Urban bus, ferry, subway and tram lines get their own icon; any other line type gets the
        // generic line icon.
        switch (s.getLineType()) {
            case URBAN_BUS_LINE:
                image.setImageResource(R.drawable.icon_line_bus);
                break;
            case URBAN_FERRY_LINE:
                image.setImageResource(R.drawable.icon_line_ferry);
                break;
            case URBAN_SUBWAY_LINE:
                image.setImageResource(R.drawable.icon_line_subway);
                break;
            case URBAN_TRAM_LINE:
                image.setImageResource(R.drawable.icon_line_tramway);
                break;
            default:
                image.setImageResource(R.drawable.icon_line);
                break;
        }

    }

    /**
     * Rounds each coordinate to six decimals, e.g. 52.2296756 gives "52.229676". The default
     * locale picks the decimal separator.
     */
    public static String getGeoPointName(GeoPointSuggestion gps) {
        String result = String.format("%.6f, %.6f", gps.getLatitude(), gps.getLongitude());
        return result;
    }

    private static void fillGeoPoint(boolean inflate, ViewGroup v,
                                     GeoPointSuggestion s) {
        if (inflate) {
            View.inflate(v.getContext(), R.layout.item_sugesstion_geo_point, v);
        }
        fillTextView(v, R.id.item_sugesstion_name, getGeoPointName(s));
    }

    /**
     * The text comes from a string resource alone, so no field of s is read.
     */
    private static void fillCurrentLocation(boolean inflate, ViewGroup v,
                                            GeoPointSuggestion s) {
        if (inflate) {
            View.inflate(v.getContext(), R.layout.item_suggestion_current_location, v);
        }
        fillTextView(v, R.id.item_sugesstion_name, v.getContext().getString(R.string.ep_str_my_location_suggestion));
    }

    public static void fillAddress(boolean inflate, ViewGroup v, Address s) {
        if (inflate) {
            View.inflate(v.getContext(), R.layout.item_sugesstion_address, v);
        }

        // The city-less branch blanks the building, postal code and country views. In a reused
        // layout they could otherwise still show an earlier address.
        fillTextView(v, R.id.item_sugesstion_name, s.getStreet());
        if (s.getCityName() == null) {
            fillTextView(v, R.id.item_sugesstion_city,
                    s.getCityAdditionalInfo());
            fillTextView(v, R.id.item_sugesstion_building_number, "");
            fillTextView(v, R.id.item_sugesstion_postal_code, "");
            fillTextView(v, R.id.item_sugesstion_country, "");
        } else {
            // Only addresses with a city set the address icon; otherwise the picture comes from
            // the layout or from an earlier fill.
            ImageView image = (ImageView) v
                    .findViewById(R.id.item_sugesstion_picture);
            image.setImageResource(R.drawable.search_type_adress);
            fillTextView(v, R.id.item_sugesstion_building_number,
                    s.getBuildingNumber());
            fillTextView(v, R.id.item_sugesstion_postal_code,
                    s.getPostalCode());
            fillTextView(v, R.id.item_sugesstion_city, s.getCityName());
            fillTextView(v, R.id.item_sugesstion_country, "");
        }
    }

    /**
     * The default icon stays for any type not listed in the switch below.
     */
    public static void fillCity(boolean inflate, ViewGroup v, City s) {
        if (inflate) {
            View.inflate(v.getContext(), R.layout.item_sugesstion_city, v);
        }
        fillTextView(v, R.id.item_sugesstion_name, s.getName());
        fillTextView(v, R.id.item_sugesstion_disctrict, s.getDisctrict());
        int pictureId = R.drawable.search_type_city;
        ImageView image = (ImageView) v
                .findViewById(R.id.item_sugesstion_picture);
        switch (s.getType()) {
            case CITY:
                pictureId = R.drawable.icon_village;
                break;
            case BIG_CITY:
                pictureId = R.drawable.icon_big_city;
                break;
            case VERY_BIG_CITY:
                pictureId = R.drawable.icon_metropolis;
                break;
        }
        image.setImageResource(pictureId);
    }

    /**
     * DOOR2DOOR shares the bus icon; STOP and any unlisted type get the generic stop icon.
     */
    private static int getStopIconRes(ESugesstionType type) {
        switch (type) {
            case URBAN_STOP:
                return R.drawable.stop_type_urban;
            case RAIL_STOP:
                return R.drawable.stop_type_rail;
            case BUS_STOP:
                return R.drawable.stop_type_bus;
            case GROUP_STOP:
                return R.drawable.stop_type_node;
            case FERRY_STOP:
                return R.drawable.stop_type_ferry;
            case DOOR2DOOR:
                return R.drawable.stop_type_bus;
            default:
                return R.drawable.search_type_stop;
        }
    }

    public static void fillStop(boolean inflate, ViewGroup v, StopSuggestion s) {
        if (inflate) {
            View.inflate(v.getContext(), R.layout.item_sugesstion_stop, v);
        }
        String n = s.getStopName();
        // Depots get a localized suffix after the stop name, separated by a space.
        if (s.isDepot()) {
            n += " "
                    + v.getContext().getString(R.string.ep_str_suggestion_depot);
        }

        fillTextView(v, R.id.item_sugesstion_name, n);
        fillTextView(v, R.id.item_sugesstion_carrier, s.getCarriers());
        v.findViewById(R.id.item_sugesstion_carrier)
                .setVisibility(
                        s.getCarriers() != null ? View.VISIBLE : View.GONE);
        // The street line shows the city's extra info and is hidden when that is null.
        fillTextView(v, R.id.item_sugesstion_street,
                s.getCityAdditionalInfo());
        v.findViewById(R.id.item_sugesstion_street).setVisibility(
                s.getCityAdditionalInfo() == null ? View.GONE : View.VISIBLE);

        ImageView image = (ImageView) v
                .findViewById(R.id.item_sugesstion_picture);
        image.setImageResource(getStopIconRes(s.getType()));
    }

    /**
     * Sets only the name and city views, so this layout keeps whatever else it holds.
     */
    public static void fillStreet(boolean inflate, ViewGroup v, Street s) {
        if (inflate) {
            View.inflate(v.getContext(), R.layout.item_sugesstion_street, v);
        }
        fillTextView(v, R.id.item_sugesstion_name, s.getName());
        fillTextView(v, R.id.item_sugesstion_city, s.getCityAdditionalInfo());
    }
}
