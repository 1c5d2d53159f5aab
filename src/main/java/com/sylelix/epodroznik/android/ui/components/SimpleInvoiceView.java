/*
 * Table showing invoice details: name, a two-line address, email and NIP. Which rows are visible
 * depends on the customer type and the expanded state. Both are kept in fields so that fill,
 * setCustomerType and onExpand can reapply them through setLabels.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.Invoice;
import com.sylelix.epodroznik.android.ui.components.forms.paymentView.EInvoiceCustomerType;

public class SimpleInvoiceView extends TableLayout implements ExpandableView.OnExpandListener {
    private TextView nameLabel;
    private TextView nameView;
    private TextView address;
    private TextView email;
    private TextView nip;

    /**
     * The two fields default to COMPANY and expanded in the constructor, and each setter reuses
     * the other's last value.
     */
    private EInvoiceCustomerType customerType;
    private boolean isExpanded;

    public SimpleInvoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        /* Set default parameters */
        customerType = EInvoiceCustomerType.COMPANY;
        isExpanded = true;
    }

    private void init() {
        inflate(getContext(), R.layout.component_invoice_view, this);
        nameLabel = (TextView) findViewById(R.id.component_invoice_view_name_label);
        nameView = (TextView) findViewById(R.id.component_invoice_view_name);
        address = (TextView) findViewById(R.id.component_invoice_view_address);
        email = (TextView) findViewById(R.id.component_invoice_view_email);
        nip = (TextView) findViewById(R.id.component_invoice_view_nip);
    }

    public void fill(Invoice invoice) {
        // A null invoice hides only the name value; the address, email and NIP texts from an
        // earlier invoice stay as they were.
        if (invoice != null) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(invoice.getName());
            // Example: street "Lipowa", building "12", postal code "00-950" and city "Gdansk" give
            // "ul. Lipowa 12" and "00-950 Gdansk" on two lines. With no street and no building,
            // the first line is just "ul.".
            StringBuilder sb = new StringBuilder("ul.");
            if (invoice.getAddressStreet() != null){
                sb.append(" ");
                sb.append(invoice.getAddressStreet());
            }
            if (invoice.getBuildingNumber() != null) {
                sb.append(" ");
                sb.append(invoice.getBuildingNumber());
            }
            sb.append('\n');
            if (invoice.getPostalCode() != null) {
                sb.append(invoice.getPostalCode());
                sb.append(" ");
            }
            if (invoice.getCityName() != null) {
                sb.append(invoice.getCityName());
            }
            address.setText(sb.toString());
            email.setText(invoice.getEmail());
            nip.setText(invoice.getNip());
        } else {
            nameView.setVisibility(View.GONE);
        }
        setLabels(customerType, isExpanded);
    }

    public void setCustomerType(EInvoiceCustomerType customerType) {
        this.customerType = customerType;
        setLabels(customerType, isExpanded);
    }

    /**
     * Show or hide address data
     * @param customerType
     * @param isExpanded
     */
    private void setLabels(EInvoiceCustomerType customerType, boolean isExpanded) {
        // Rows are the parents of the value views. Address and email rows follow the expanded
        // state for both customer types.
        int singleElementVisibility = isExpanded ? VISIBLE : GONE;
        switch(customerType) {
            // Private customers never show the NIP row, and their name row stays visible even when
            // collapsed.
            case PRIVATE:
                nameLabel.setText(R.string.ep_str_edit_name_and_surname);
                ((ViewGroup) nip.getParent()).setVisibility(GONE);
                ((ViewGroup) nameView.getParent()).setVisibility(VISIBLE);
                break;
            // Companies always show the NIP row, while the name row follows the expanded state
            // like the address.
            case COMPANY:
                nameLabel.setText(R.string.ep_str_company_name);
                ((ViewGroup) nip.getParent()).setVisibility(VISIBLE);
                ((ViewGroup) nameView.getParent()).setVisibility(singleElementVisibility);
                break;
        }
        ((ViewGroup) address.getParent()).setVisibility(singleElementVisibility);
        ((ViewGroup) email.getParent()).setVisibility(singleElementVisibility);
    }

    @Override
    public void onExpand(boolean isExpanded) {
        this.isExpanded = isExpanded;
        setLabels(customerType, isExpanded);
    }
}
