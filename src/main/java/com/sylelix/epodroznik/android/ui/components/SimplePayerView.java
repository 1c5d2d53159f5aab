/*
 * Shows a payer's full name, postal address and email in an inflated table layout, and also serves
 * as an expand listener that shows or hides the address and email rows. The constructor runs init,
 * which binds the three text views; fill and onExpand both depend on those bindings.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.Payer;

public class SimplePayerView extends TableLayout implements ExpandableView.OnExpandListener {

	private TextView nameView;
	private TextView address;
	private TextView email;

	public SimplePayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_payer_view, this);
		nameView = (TextView) findViewById(R.id.component_payer_view_name);
		address = (TextView) findViewById(R.id.component_payer_view_address);
		email = (TextView) findViewById(R.id.component_payer_view_email);
	}

	public void fill(Payer payer) {
		// A null payer, or one missing required data, blanks all three fields, so a reused view
		// keeps nothing from an earlier payer.
		if (payer == null || payer.isMissingRequiredData()) {
			nameView.setText("");
			address.setText("");
			email.setText("");
			return;
		}
		
		nameView.setText(payer.getForename() + " " + payer.getSurname());
		
		// The street alone decides whether an address is shown. For example, street "Long",
		// building "5", postal code "00-001" and city "Town" give "ul. Long 5" on one line and
		// "00-001 Town" on the next. The other parts are concatenated unchecked, so a null
		// building prints as "null".
		if (payer.getStreet() != null) {
			String street = payer.getStreet();
			String building = payer.getBuildingNumber();
			String postal = payer.getPostalCode();
			String city = payer.getCityName();
			address.setText("ul. " + street + " " + building + "\n" + postal + " " + city);
		} else {
			address.setText("");
		}
		
		email.setText(payer.getEmail());
	}
	
	@Override
	public void onExpand(boolean expand) {
		// The parents of the address and email views are hidden, not the text views themselves, so
		// anything else in those rows collapses with them. GONE also frees their space, and the
		// name row always stays visible.
		int visibility = expand ? View.VISIBLE : View.GONE;
		((ViewGroup)address.getParent()).setVisibility(visibility);
		((ViewGroup)email.getParent()).setVisibility(visibility);
	}

}
