/*
 * Pairs a suggestion with a display name that is set separately from construction; getType reads
 * the type straight from the wrapped suggestion, so the two can never disagree.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import com.sylelix.epodroznik.android.datamodel.suggestions.ESugesstionType;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;

import java.io.Serializable;

/**
 * Grupa listy linii: podpowiedź (linia lub przystanek) wraz z wyświetlaną nazwą.
 */
public class LineAdapterGroup implements Serializable {

	private static final long serialVersionUID = 3270418658120493125L;

	private ISugesstion suggestion;
	/**
	 * Stays null until setName is called, because the constructor fills only the suggestion.
	 */
	private String name;

	public LineAdapterGroup(ISugesstion suggestion) {
		this.suggestion = suggestion;
	}

	public ISugesstion getSuggestion() {
		return suggestion;
	}

	/**
	 * Delegates on every call, so a null suggestion makes this throw NullPointerException.
	 */
	public ESugesstionType getType() {
		return suggestion.getType();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
