/*
 * Maps a document type to its display label using two parallel string arrays: the index of the
 * enum name in the values array selects the label at the same index, and an unmatched name yields
 * null.
 */
package com.sylelix.epodroznik.android.utils;

import android.content.Context;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.EPTiDocType;

public class ResourceUtils {

	public static String getDocTypeName(Context context, EPTiDocType docType) {
		String[] docTypes = context.getResources().getStringArray(R.array.id_card_array_values);

		for (int i = 0; i < docTypes.length; i++) {
			if (docTypes[i].equals(docType.name())) {
				return context.getResources().getStringArray(R.array.id_card_array)[i];
			}
		}

		return null;
	}
}
