/*
 * Autocomplete adapter over Invoice entries, filtering the base list by the invoice name.
 * InvoiceFilter keeps every invoice whose name contains the whole typed text, with no splitting;
 * publishResults installs that list or, when nothing matched, calls resetData. A picked suggestion
 * is turned back into text through the splitter's concatenate on the name. getView fills a
 * recycled or new SimpleInvoiceItem per row.
 */
package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.sylelix.epodroznik.android.common.StringUtils;
import com.sylelix.epodroznik.android.datamodel.Invoice;
import com.sylelix.epodroznik.android.ui.components.items.SimpleInvoiceItem;
import com.sylelix.epodroznik.android.validation.NameSplitter;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteInvoiceAdapter extends ListAdapter<Invoice> {

    /**
     * Created on first request and reused, so the widget keeps one filter instance.
     */
    private Filter invoiceFilter;

    public AutocompleteInvoiceAdapter(Context context, List<Invoice> objects) {
        super(context, objects);
    }

    @Override
    public Filter getFilter() {
        if (invoiceFilter == null) {
            invoiceFilter = new InvoiceFilter();
        }
        return invoiceFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleInvoiceItem item;

        if (convertView == null) {
            item = new SimpleInvoiceItem(getContext());
        } else {
            item = (SimpleInvoiceItem) convertView;
        }
        item.fill(getItem(position));
        return item;
    }

    private class InvoiceFilter extends Filter {

        private final NameSplitter splitter = new NameSplitter();

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            Invoice invoice = (Invoice) resultValue;
            // Produces the text placed in the field when a suggestion is picked.
            return splitter.concatenate(invoice.getName());
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filteredInvoices = new FilterResults();
            if (constraint != null && constraint.length() != 0) {
                List<Invoice> filteredList = new ArrayList<Invoice>();
                for (Invoice item : getList()) {
                    String invoiceName = item.getName();
                    // The full constraint is matched against the name; a null name goes straight
                    // to StringUtils.stringContains.
                    if (StringUtils.stringContains(invoiceName, constraint.toString())) {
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
                setCurrentList((List<Invoice>) results.values);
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
