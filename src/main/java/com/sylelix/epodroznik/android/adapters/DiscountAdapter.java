/*
 * Builds the grouped entries of a discount picker and renders them for a spinner or list. addList
 * sorts incoming discounts into three groups, orders each by name, and appends a header entry
 * followed by that group's discount entries to one flat list. getView hands off to
 * getDropDownView, which picks a layout by entry type and sets the entry's text. Header entries
 * hold no discount, so getItem returns null for them and isEnabled keeps them from being selected.
 */
package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.PriceDiscount;
import com.sylelix.epodroznik.android.ui.components.items.DescriptionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DiscountAdapter extends BaseAdapter {

    private Context context;
    private List<DiscountAdapterEntry> list;
    /**
     * Fixed at construction; picks which DescriptionUtils text labels every discount entry.
     */
    private boolean showDiscountDiff;

    /**
     * View type ids must stay in the range 0 to getViewTypeCount() - 1, which is why
     * getViewTypeCount returns 2.
     */
    private static final int ITEM = 0;
    private static final int HEADER = 1;

    public DiscountAdapter(Context context, boolean showDiscountDiff) {
        super();

        this.context = context;
        this.showDiscountDiff = showDiscountDiff;
        list = new ArrayList<DiscountAdapterEntry>();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Appends and never clears, so calling it twice repeats every section; call clear first to
     * replace the contents. Sections come out in the order non-default percent, amount, default
     * percent, and an empty group gets no header.
     */
    public void addList(List<PriceDiscount> discounts) {

        // create separated disc lists
        List<PriceDiscount> defaultDisc = new ArrayList<PriceDiscount>();
        List<PriceDiscount> additionalDisc = new ArrayList<PriceDiscount>();
        List<PriceDiscount> amountDisc = new ArrayList<PriceDiscount>();

        // Any discount that is not a percent goes to the amount group, whatever its default flag
        // says.
        for (PriceDiscount discount : discounts) {
            if (discount.isPercent()) {
                if (discount.isDefaultDis()) {
                    defaultDisc.add(discount);
                } else {
                    additionalDisc.add(discount);
                }
            } else {
                amountDisc.add(discount);
            }
        }

        // sort disc lists
        DiscountComparator discountComparator = new DiscountComparator();
        Collections.sort(defaultDisc, discountComparator);
        Collections.sort(additionalDisc, discountComparator);
        Collections.sort(amountDisc, discountComparator);

        // add discounts to list
        if (!additionalDisc.isEmpty()) {
            addHeader(getContext().getString(R.string.ep_str_discount_adapter_non_default_disc_header).toUpperCase(EPApplication.getLocale()));
            for (PriceDiscount discount : additionalDisc) {
                addDiscount(discount);
            }
        }

        if (!amountDisc.isEmpty()) {
            addHeader(getContext().getString(R.string.ep_str_discount_adapter_amount_disc_header).toUpperCase(EPApplication.getLocale()));
            for (PriceDiscount discount : amountDisc) {
                addDiscount(discount);
            }
        }

        if (!defaultDisc.isEmpty()) {
            addHeader(getContext().getString(R.string.ep_str_discount_adapter_default_disc_header).toUpperCase(EPApplication.getLocale()));
            for (PriceDiscount discount : defaultDisc) {
                addDiscount(discount);
            }
        }

        // Each addEntry call has already notified; this last call also covers the case where
        // nothing was added.
        notifyDataSetChanged();
    }

    public void addHeader(String header) {
        addEntry(null, header, true);
    }

    public void addDiscount(PriceDiscount discount) {
        addEntry(discount, getDiscountDescription(discount), false);
    }

    /**
     * Notifies after every single entry, so a bulk add causes one notification per header and per
     * discount.
     */
    private void addEntry(PriceDiscount discount, String name, boolean header) {
        list.add(new DiscountAdapterEntry(discount, name, header));
        this.notifyDataSetChanged();
    }

    private String getDiscountDescription(PriceDiscount discount) {
        if (showDiscountDiff) {
            return DescriptionUtils.getDiscountNameWithDiff(discount);
        } else {
            return DescriptionUtils.getDiscountNameWithPriceAfter(discount);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(position, convertView, parent);
    }

    /**
     * Because CheckedTextView extends TextView, the last test also catches it: a recycled TextView
     * is kept only for a header position and only when it is not a CheckedTextView, while an item
     * position gets a fresh view whenever the recycled view is any TextView.
     */
    private boolean needNewDropDownItem(int position, View convertView) {
        if (convertView == null) {
            return true;
        }
        if (convertView instanceof CheckedTextView && getItemViewType(position) != ITEM) {
            return true;
        }
        return convertView instanceof TextView && getItemViewType(position) != HEADER;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        DiscountAdapterEntry item = getEntryItem(position);

        if (needNewDropDownItem(position, convertView)) {
            if (getItemViewType(position) == HEADER) {
                textView = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_spinner_item, parent, false);
                // This branch is reached only for header entries, so isHeader() is true here: the
                // header is always clickable and bold.
                textView.setClickable(item.isHeader());
                textView.setTypeface(null, item.isHeader() ? Typeface.BOLD : Typeface.NORMAL);
            } else {
                View view = LayoutInflater.from(getContext())
                    .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
                // The platform dropdown layout's root view carries the text1 id, so this lookup
                // returns that root view.
                textView = (TextView) view.findViewById(android.R.id.text1);
            }
        } else {
            textView = (TextView) convertView.findViewById(android.R.id.text1);
        }

        textView.setText(item.getName());
        return textView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are disabled; this takes effect because areAllItemsEnabled returns false,
        // which makes the list ask per position.
        return !getEntryItem(position).isHeader();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public PriceDiscount getItem(int position) {
        return list.get(position).getDiscount();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions and change when entries are added or cleared, which matches
        // hasStableIds returning false.
        return position;
    }

    public DiscountAdapterEntry getEntryItem(int position) {
        return list.get(position);
    }

    /**
     * Does not notify; follow it with addList or notifyDataSetChanged so the view does not render
     * stale positions.
     */
    public void clear() {
        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getEntryItem(position).isHeader() ? HEADER : ITEM;
    }

    /**
     * Returns 0 for null, the index of the first entry whose discount equals the argument, or -1
     * if none does; header entries are skipped but still counted. For entries [header, A, header,
     * B], getPosition(B) returns 3.
     */
    public int getPosition(PriceDiscount discount) {
        if (discount == null) {
            return 0;
        }
        int i = -1;
        for (DiscountAdapterEntry entry : list) {
            i++;

            if (entry.discount == null) {
                continue;
            }
            if (entry.discount.equals(discount)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * One row of the flat list: a header has a null discount and its title as name, while a
     * discount row carries its discount and description text.
     */
    public class DiscountAdapterEntry {

        private PriceDiscount discount;
        private String name;
        private boolean header;

        public DiscountAdapterEntry(PriceDiscount discount, String name, boolean header) {
            this.discount = discount;
            this.name = name;
            this.header = header;
        }

        public PriceDiscount getDiscount() {
            return discount;
        }

        public void setDiscount(PriceDiscount discount) {
            this.discount = discount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isHeader() {
            return header;
        }

        public void setHeader(boolean header) {
            this.header = header;
        }
    }

    /**
     * Orders discounts by name ignoring case; a null name on the first argument throws
     * NullPointerException, since compareToIgnoreCase is called on it.
     */
    private class DiscountComparator implements Comparator<PriceDiscount> {

        @Override
        public int compare(PriceDiscount first, PriceDiscount second) {
            return first.getName().compareToIgnoreCase(second.getName());
        }
    }
}
