/*
 * Renders one leg of a journey: the stop names, the departure time, the connection name, the
 * carrier text and a vehicle icon, all from a layout inflated in init. fill binds the data and
 * attaches a click handler that reports the leg's position to the listener. The listener is read
 * only at click time, so setListener may be called before or after fill. Connection names and
 * icons come from the StickGraphicsProvider held by DI.INSTANCE.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.Carrier;
import com.sylelix.epodroznik.android.datamodel.ConnectionType;
import com.sylelix.epodroznik.android.datamodel.Line;
import com.sylelix.epodroznik.android.datamodel.SimpleStopInTime;
import com.sylelix.epodroznik.android.ui.StickGraphicsProvider;
import com.sylelix.epodroznik.android.utils.TextViewUtils;

public class SimpleStickInfo extends RelativeLayout {

    /**
     * Callback for taps on the carrier text. It receives the position that was passed to fill.
     */
    public static interface ISimpleStickInfoClickListener {

        public void onCarrierClickListener(int position);
    }
    private TextView carrierTextView;
    private TextView connectionTextView;
    private TextView sourceDateView;
    private TextView stopNames;
    private ImageView stickIcon;
    private ISimpleStickInfoClickListener listener;
    private int position;

    public ISimpleStickInfoClickListener getListener() {
        return listener;
    }

    public void setListener(ISimpleStickInfoClickListener listener) {
        this.listener = listener;
    }

    public SimpleStickInfo(final Context context) {
        super(context);
        init();
    }

    public SimpleStickInfo(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_simple_stick_info, this);
        stickIcon = (ImageView) findViewById(R.id.connection_detail_vehicle_icon);
        carrierTextView = (TextView) findViewById(R.id.connection_detail_carrier_info);
        // The carrier text is underlined once, here; fill later attaches its click handler.
        TextViewUtils.underline(carrierTextView);
        connectionTextView = (TextView) findViewById(R.id.connection_detail_connection_info);
        sourceDateView = (TextView) findViewById(R.id.stick_info_source_stop_date);
        stopNames = (TextView) findViewById(R.id.stick_info_stop_names);
    }

    public void fill(final int position, final SimpleStopInTime sourceStop, final SimpleStopInTime targetStop,
            final Carrier carrier, final String carrierBrand, final ConnectionType connectionType, final Line line) {
        // Both stop names are trimmed and merged through the stickStopsNames string resource. A
        // null stop or a null stop name throws.
        stopNames.setText(getResources().getString(R.string.stickStopsNames,
                sourceStop.getStopName().trim(), targetStop.getStopName().trim()));
        // Only the source stop's time is shown, as hours and minutes.
        sourceDateView.setText(DateFormat.format("kk:mm", sourceStop.getTime()));
        final StickGraphicsProvider graphics = DI.INSTANCE.getStickGraphicsProvider();
        connectionTextView.setText(graphics.getConnectionName(line, connectionType));
        // With both a brand and a carrier the text is "Brand (Carrier name)", for example "Express
        // (North Rail)". With a brand only it is the brand, with a carrier only it is the carrier
        // name, and with neither it is empty.
        if (carrierBrand != null) {
            carrierTextView.setText(carrier != null ? carrierBrand + " (" + carrier.getName() + ")" : carrierBrand);
        } else {
            carrierTextView.setText(carrier != null ? carrier.getName() : "");
        }
        // Each fill replaces the previous click listener. The new one captures this call's
        // position argument.
        carrierTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Taps do nothing until a listener is set.
                if (listener != null) {
                    listener.onCarrierClickListener(position);
                }

            }
        });
        // The icon needs the connection type, the carrier and the carrier type. If any is missing
        // it becomes INVISIBLE rather than GONE, so it keeps its space and the surrounding text
        // does not shift.
        if (connectionType != null && carrier != null && carrier.getCarrierType() != null) {
            final Drawable drawable = graphics.getStickVehicleDrawable(connectionType, carrier.getCarrierType());
            stickIcon.setImageDrawable(drawable);
            stickIcon.setVisibility(View.VISIBLE);
        } else {
            stickIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the carrier and connection texts take this colour; the stop names and the time keep
     * their layout colours.
     */
    public void setConnectionTextColor(final int connectionTextViewColor) {
        carrierTextView.setTextColor(connectionTextViewColor);
        connectionTextView.setTextColor(connectionTextViewColor);
    }
}
