/*
 * Autocomplete adapter over Holder entries, filtering the base list by typed name. HolderFilter
 * splits the typed text into forename and surname parts and keeps holders matching either part;
 * publishResults then installs the filtered list or, when nothing matched, calls resetData. A
 * picked suggestion is turned back into text by joining forename and surname with the same
 * splitter. getView fills a recycled or new SimpleHolderItem per row.
 */
package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.sylelix.epodroznik.android.common.StringUtils;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.ui.components.items.SimpleHolderItem;
import com.sylelix.epodroznik.android.validation.NameSplitter;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteHolderAdapter extends ListAdapter<Holder> {

    /**
     * Created on first request and reused, so the widget keeps one filter instance.
     */
    private Filter holderFilter;

	public AutocompleteHolderAdapter(Context context, List<Holder> list) {
		super(context, list);
	}

    @Override
    public Filter getFilter() {
        if (holderFilter == null) {
            holderFilter = new HolderFilter();
        }
        return holderFilter;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleHolderItem item;

		if (convertView == null) {
			item = new SimpleHolderItem(getContext());
		} else {
			item = (SimpleHolderItem) convertView;
		}
        item.fill(getItem(position));
		return item;
	}

    private class HolderFilter extends Filter {

        private final NameSplitter splitter = new NameSplitter();

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            Holder holder = (Holder) resultValue;
            // Produces the text put into the field when a suggestion is picked.
            return splitter.concatenate(holder.getForename(), holder.getSurname());
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filteredInvoices = new FilterResults();
            if (constraint != null && constraint.length() != 0) {
                // The split result is indexed 0 and 1, so it must have at least two elements;
                // either part matching keeps the holder.
                String[] input = splitter.split(constraint.toString());
                List<Holder> filteredList = new ArrayList<Holder>();
                for (Holder item : getList()) {
                	String holderForename = item.getForename();
                	String holderSurname = item.getSurname();
                    if (StringUtils.stringContains(holderForename, input[0]) || StringUtils.stringContains(holderSurname, input[1])) {
                        filteredList.add(item);
                    }
                }
                filteredInvoices.values = filteredList;
                filteredInvoices.count = filteredList.size();
            } else {
                // An empty or null constraint returns the whole base list.
                filteredInvoices.values = getList();
                filteredInvoices.count = getList().size();
            }
            return filteredInvoices;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A count of zero calls resetData rather than installing an empty list.
            if (results.count == 0) {
                resetData();
            } else {
                setCurrentList((List<Holder>) results.values);
                notifyDataSetChanged();
            }

            // Rows remaining notify a change; an empty adapter notifies invalidation instead.
            if (getCount() > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
