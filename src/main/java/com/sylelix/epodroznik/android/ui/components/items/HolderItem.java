/*
 * Builds a multiline description of a holder: forename and surname, then a document type label and
 * value unless the type is missing or NAME, then phone and e-mail on their own lines when present.
 * A null holder yields an empty description.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.util.AttributeSet;

import com.sylelix.epodroznik.android.datamodel.EPTiDocType;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.utils.ResourceUtils;

public class HolderItem extends DescriptionItem implements IItem<Holder> {

	public HolderItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void fill(Holder holder) {
		StringBuilder description = new StringBuilder();
		if (holder != null) {
			description.append(holder.getForename());
			description.append(" ");
			description.append(holder.getSurname());
			// A NAME document type adds no document line; e.g. a NAME holder with only an e-mail
			// gives two lines.
			if (holder.getDocType() != null && !EPTiDocType.NAME.equals(holder.getDocType())) {
				description.append("\n");
				description.append(ResourceUtils.getDocTypeName(getContext(), holder.getDocType()));
				description.append(": ");
				description.append(holder.getIdentifyingDocValue());
			}
			if (holder.getContactPhone() != null) {
				description.append("\n");
				description.append(holder.getContactPhone());
			}
			if (holder.getEmail() != null) {
				description.append("\n");
				description.append(holder.getEmail());
			}
		}
		setDescription(description.toString());
	}

}
