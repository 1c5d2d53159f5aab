/*
 * Supplies spinner rows for travelling entity types, each paired with an enabled flag, so a type
 * can be listed yet not selectable. Entries are appended by `add` and kept in insertion order.
 * `getView` reuses a given row view and styles disabled entries with a separate text style.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketdefine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.ETravellingEntityType;

import java.util.ArrayList;
import java.util.List;

public class TravelingEntityTypeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each pair holds the type first and whether its row can be selected second.
     */
    private List<Pair<ETravellingEntityType, Boolean>> list;

    public TravelingEntityTypeAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_item, parent, false);
        }
        TextView itemTextView = convertView.findViewById(android.R.id.text1);

        ETravellingEntityType travellingEntityType = getItem(position);
        // The style is applied on every bind, since a reused row may still carry the other style.
        if (isEnabled(position)) {
            ViewUtils.setTextExtendedAppearance(context, itemTextView, R.style.TextView);
        } else {
            ViewUtils.setTextExtendedAppearance(context, itemTextView, R.style.TextViewDisabled);
        }
        itemTextView.setText(TicketUtils.getTravellingEntityTypeTitle(context, travellingEntityType));
        itemTextView.setCompoundDrawablesWithIntrinsicBounds(TicketUtils.getTravellingEntityTypeIcon(context, travellingEntityType), null, null, null);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.epodroznik_drawable_padding);
        itemTextView.setCompoundDrawablePadding(padding);
        // The left padding matches the icon padding, so icon and text are evenly spaced from the
        // edge.
        itemTextView.setPadding(padding, 0, 0, 0);

        return convertView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ETravellingEntityType getItem(int position) {
        return list.get(position).first;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; rows are told apart by position only.
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return list.get(position).second;
    }

    public void add(ETravellingEntityType travellingEntityType) {
        // Entries added without a flag are selectable.
        add(travellingEntityType, true);
    }

    public void add(ETravellingEntityType travellingEntityType, boolean enabled) {
        list.add(new Pair<>(travellingEntityType, enabled));
    }
}
