/*
 * Lists the identity document kinds a ticket can carry, plus NAME, and maps each to a one-letter
 * code, a two-letter label and a full Polish label. getAsChar and valueOf(char) are inverses over
 * the same eight letters, and both return null for anything outside them. The "real" value helpers
 * return every constant except NAME, in declaration order.
 */
package com.sylelix.epodroznik.tiBusinessLogic.tickets.impl;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public enum EPTiDocType
{
	ID,
	PASSPORT,
	DRIVING_LICENCE,
	STUDENT_ID,
	INTERNATIONAL_PASSPORT,
	INTERNATIONAL_ID,
	INTERNATIONAL_DRIVING_LICENCE,
	
	NAME;
	
	/**
	 * Calls equals on the argument, so a null argument throws NullPointerException instead of
	 * returning null; no declared constant reaches the final null return.
	 */
	public static Character getAsChar(EPTiDocType aDocType) {
		if(aDocType.equals(ID)) {
			return 'D';
		}
		if(aDocType.equals(PASSPORT)) {
			return 'P';
		}
		if(aDocType.equals(DRIVING_LICENCE)) {
			return 'J';
		}
		if(aDocType.equals(STUDENT_ID)) {
			return 'L';
		}
		if(aDocType.equals(INTERNATIONAL_PASSPORT)) {
			return 'Z';
		}
		if(aDocType.equals(INTERNATIONAL_ID)) {
			return 'X';
		}
		if(aDocType.equals(INTERNATIONAL_DRIVING_LICENCE)) {
			return 'Y';
		}

		if(aDocType.equals(NAME)) {
			return 'N';
		}

		return null;
	}

	/**
	 * Overloads the built-in valueOf(String) with a lookup by char; the match is case-sensitive,
	 * so 'd' or any other unlisted char gives null.
	 */
	public static EPTiDocType valueOf(char aDocType) {
		if(aDocType == 'D') {
			return ID;
		}
		if(aDocType == 'P') {
			return PASSPORT;
		}
		if(aDocType == 'J') {
			return DRIVING_LICENCE;
		}
		if(aDocType == 'L') {
			return STUDENT_ID;
		}
		if(aDocType == 'Z') {
			return INTERNATIONAL_PASSPORT;
		}
		if(aDocType == 'X') {
			return INTERNATIONAL_ID;
		}
		if(aDocType == 'Y') {
			return INTERNATIONAL_DRIVING_LICENCE;
		}

		if(aDocType == 'N') {
			return NAME;
		}

		return null;
	}

	@Deprecated
	public List<EPTiDocType> getAllEnumValues() {
		return getAllRealEnumValues();
	}

	/**
	 * Builds a new mutable list of the seven document constants, without NAME and in declared
	 * order, so callers may change it freely.
	 */
	public static List<EPTiDocType> getAllRealEnumValues() {
		List<EPTiDocType> ret = new ArrayList<EPTiDocType>();
		ret.addAll(EnumSet.allOf(EPTiDocType.class));

		//remove NAME
		for(EPTiDocType docType : ret) {
			if(docType.equals(EPTiDocType.NAME)) {
				ret.remove(docType);
				break;//avoid ConcurrentModificationException
			}
		}

		return ret;
	}

	/**
	 * Returns the same seven constants in a fresh EnumSet; removing NAME from the allOf set leaves
	 * ID through INTERNATIONAL_DRIVING_LICENCE.
	 */
	public static Set<EPTiDocType> getAllRealEnumValuesSet() {
		Set<EPTiDocType> ret = EnumSet.allOf(EPTiDocType.class);

		//remove NAME
		for(EPTiDocType docType : ret) {
			if(docType.equals(EPTiDocType.NAME)) {
				ret.remove(docType);
				break;//avoid ConcurrentModificationException
			}
		}

		return ret;
	}

	/**
	 * Gives the two-letter labels for documents; NAME alone gives the one-letter "N".
	 */
	public String getShortPolishPrinatble() {
		if(this.equals(ID)) {
			return "DO";
		}
		if(this.equals(PASSPORT)) {
			return "PA";
		}
		if(this.equals(DRIVING_LICENCE)) {
			return "PJ";
		}
		if(this.equals(STUDENT_ID)) {
			return "LE";
		}
		if(this.equals(INTERNATIONAL_PASSPORT)) {
			return "ZP";
		}
		if(this.equals(INTERNATIONAL_ID)) {
			return "ZD";
		}
		if(this.equals(INTERNATIONAL_DRIVING_LICENCE)) {
			return "ZJ";
		}

		if(this.equals(NAME)) {
			return "N";
		}

		return null;
	}

	public String getFullPolishPrinatble() {
		if(this.equals(ID)) {
			return "Dowód osobisty";
		}
		if(this.equals(PASSPORT)) {
			return "Paszport";
		}
		if(this.equals(DRIVING_LICENCE)) {
			return "Prawo jazdy";
		}
		if(this.equals(STUDENT_ID)) {
			return "Legitymacja szkolna/studencka";
		}
		if(this.equals(INTERNATIONAL_PASSPORT)) {
			return "Zagraniczny paszport";
		}
		if(this.equals(INTERNATIONAL_ID)) {
			return "Zagraniczny dowód osobisty";
		}
		if(this.equals(INTERNATIONAL_DRIVING_LICENCE)) {
			return "Zagraniczne prawo jazdy";
		}

		if(this.equals(NAME)) {
			return "Kod nazwiska";
		}

		return null;
	}


}
