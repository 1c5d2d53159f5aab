/*
 * Shows a ticket holder's name and phone and, for document types other than NAME, the label and
 * value of the identity document, all as one block of text.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.EnumValueObjectMapper;
import com.sylelix.epodroznik.android.datamodel.EPTiDocType;
import com.sylelix.epodroznik.android.datamodel.Holder;

public class SimpleHolderItem extends TextView
{
	
	EnumValueObjectMapper<String> nameMapper;

	public SimpleHolderItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	public SimpleHolderItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public SimpleHolderItem(Context context)
	{
		super(context);
		init(context);
	}

	private void init(Context context)
	{
		// Maps each document-type value to the display label at the same index in the parallel
		// label array.
		nameMapper = new EnumValueObjectMapper<String>(context.getResources().getStringArray(R.array.id_card_array_values),
				context.getResources().getStringArray(R.array.id_card_array));
	}

	public void fill(Holder holder)
	{
		StringBuilder sb = new StringBuilder();
		
		// Gives "forename surname, <phone label>: phone". A NAME document adds nothing more; any
		// other type adds a second line "<label>:<value>" with no space after the colon.
		sb.append(holder.getForename())
		.append(" ")
		.append(holder.getSurname())
		.append(", ")
		.append(getContext().getString(R.string.ep_phone_abbrev))
		.append(": ")
		.append(holder.getContactPhone())
		.append(EPTiDocType.NAME.equals(holder.getDocType()) ? "" : String.format(",\n%s:%s", 
																	nameMapper.getObject(holder.getDocType()), 
																	holder.getIdentifyingDocValue()));
		
		setText(sb.toString());
	}

}
