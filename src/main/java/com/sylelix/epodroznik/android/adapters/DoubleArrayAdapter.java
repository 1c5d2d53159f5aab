/*
 * Holds pairs of values in an ArrayAdapter; add(left, right) wraps the two values in an
 * android.util.Pair before appending.
 */
package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.util.Pair;
import android.widget.ArrayAdapter;

public class DoubleArrayAdapter<L, R> extends ArrayAdapter<Pair<L, R>> {

	public DoubleArrayAdapter(Context context) {
		// No row layout resource is given.
		super(context, 0);
	}

	public void add(L left, R right) {
		add(new Pair<L, R>(left, right));
	}

}
