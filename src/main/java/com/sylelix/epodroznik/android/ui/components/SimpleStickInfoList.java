/*
 * Vertical list of SimpleStickInfo rows, one per journey leg, built either from elementary
 * connections or from selling data. Both fill methods clear the rows, store the click listener and
 * then add each leg through addStick, which creates, colours, fills and attaches one row. Because
 * the text colour is applied when a row is created, setConnectionTextViewColor affects only rows
 * added afterwards.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.Carrier;
import com.sylelix.epodroznik.android.datamodel.ConnectionType;
import com.sylelix.epodroznik.android.datamodel.ElementaryConnection;
import com.sylelix.epodroznik.android.datamodel.Line;
import com.sylelix.epodroznik.android.datamodel.SimpleStopInTime;
import com.sylelix.epodroznik.android.datamodel.SubStickSellingData;
import com.sylelix.epodroznik.android.ui.components.SimpleStickInfo.ISimpleStickInfoClickListener;

import java.util.List;

public class SimpleStickInfoList extends LinearLayout {

    /**
     * Starts as the ep_text_light resource colour, set in init.
     */
    private int connectionTextViewColor;
    /**
     * Handed to every row created after it is set. Each fill call replaces it.
     */
    private ISimpleStickInfoClickListener listener;

    public SimpleStickInfoList(final Context context) {
        super(context);
        init();
    }

    public SimpleStickInfoList(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        connectionTextViewColor = getContext().getResources().getColor(R.color.ep_text_light);
    }

    public void clear() {
        this.removeAllViews();
    }

    public SimpleStickInfo addStick(final int position, final SimpleStopInTime sourceStop, final SimpleStopInTime targetStop,
            final Carrier carrier, final String carrierBrand, final ConnectionType connectionType, final Line line) {
        // The colour is set before fill and the listener after it. That order is safe, because the
        // row reads its listener only when clicked.
        final SimpleStickInfo simpleStick = new SimpleStickInfo(getContext());
        simpleStick.setConnectionTextColor(connectionTextViewColor);
        simpleStick.fill(position, sourceStop, targetStop, carrier, carrierBrand, connectionType, line);
        simpleStick.setListener(listener);
        this.addView(simpleStick);
        return simpleStick;
    }

    /**
     * Positions are 0-based indexes in list order. The line is passed as null, so the connection
     * name is built from the type alone. Each connection must have a non-null carrier card, or the
     * call throws.
     */
    public void fillWithElementaryConnections(List<ElementaryConnection> elementaryConnections,
            ISimpleStickInfoClickListener clickListener) {
        clear();
        listener = clickListener;
        final int verticalMargin = getContext().getResources().getDimensionPixelSize(R.dimen.epodroznik_controls_vertical_padding);
        int position = 0;
        for (final ElementaryConnection elementaryConn : elementaryConnections) {
            View view = addStick(position, elementaryConn.getFromStop(),
                    elementaryConn.getToStop(), elementaryConn.getCarrierCard().getCarrier(),
                    elementaryConn.getCarrierBrandName(), elementaryConn.getType(), null);
            // Position is incremented before the check, so every row except the last gets a bottom
            // margin. With three connections, rows 0 and 1 are spaced and row 2 is not.
            position++;
            if (position < elementaryConnections.size()) {
                // The cast holds because addView without explicit parameters gives the child
                // default LinearLayout parameters.
                LayoutParams param = (LayoutParams) view.getLayoutParams();
                param.setMargins(0, 0, 0, verticalMargin);
                view.setLayoutParams(param);
            }
        }
    }

    /**
     * Works the same way as fillWithElementaryConnections, except that each item's own line is
     * passed, so the connection name can include it.
     */
    public void fill(List<SubStickSellingData> sellingData, ISimpleStickInfoClickListener clickListener) {
        clear();
        listener = clickListener;
        final int verticalMargin = getContext().getResources().getDimensionPixelSize(R.dimen.epodroznik_controls_vertical_padding);
        int position = 0;
        for (final SubStickSellingData sellingDate : sellingData) {
            View view = addStick(position, sellingDate.getSourceStop(), sellingDate.getTargetStop(),
                    sellingDate.getCarrierCard().getCarrier(), sellingDate.getCarrierBrandName(),
                    sellingDate.getType(), sellingDate.getLine());
            position++;
            if (position < sellingData.size()) {
                LayoutParams param = (LayoutParams) view.getLayoutParams();
                param.setMargins(0, 0, 0, verticalMargin);
                view.setLayoutParams(param);
            }
        }
    }

    public int getConnectionTextViewColor() {
        return connectionTextViewColor;
    }

    public void setConnectionTextViewColor(int connectionTextViewColor) {
        this.connectionTextViewColor = connectionTextViewColor;
    }

}
