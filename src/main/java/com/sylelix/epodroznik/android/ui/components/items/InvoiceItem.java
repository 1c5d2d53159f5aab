/*
 * Builds a multi-line text for an Invoice and passes it to the inherited setDescription. The lines
 * are: the name; the street with a "ul." prefix and the building number; the postal code and city;
 * the tax number after "NIP:"; and the email.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.util.AttributeSet;

import com.sylelix.epodroznik.android.datamodel.Invoice;

public class InvoiceItem extends DescriptionItem implements IItem<Invoice>{

	public InvoiceItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void fill(Invoice item) {
		StringBuilder description = new StringBuilder();
		// A null invoice produces an empty description, so a reused item is cleared rather than
		// left showing the previous invoice.
		if (item != null) {
			description.append(item.getName());
			description.append("\n");
			description.append("ul."+item.getAddressStreet());
			description.append(" ");
			description.append(item.getBuildingNumber());
			description.append("\n");
			description.append(item.getPostalCode());
			description.append(" ");
			description.append(item.getCityName());
			description.append("\n");
			description.append("NIP:"+item.getNip());
			description.append("\n");
			description.append(item.getEmail());
		}
		setDescription(description.toString());
	}

}
