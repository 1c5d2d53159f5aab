package com.sylelix.epodroznik.android.ui;

/**
 * Adapter listy podzielonej na sekcje wyznaczone wartosciami (jak SectionIndexer, ale po wartosciach sekcji).
 */
public interface ValueSectionIndexer<T> {

	T[] getSections();

	/**
	 * List position of the first item in the section with this value.
	 */
	int getPositionForSectionValue(T sectionValue);

	T getSectionForPosition(int position);

	boolean isEmpty();
}
