/*
 * Names the identity document types and maps each one to a one-letter code and to short and full
 * Polish labels. NAME sits beside the real documents but is treated differently: the getAllReal*
 * methods leave it out. getAsChar and valueOf(char) are inverses over the same eight letters, so
 * PASSPORT gives 'P', and 'P' gives PASSPORT.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public enum EPTiDocType {
	ID,
	PASSPORT, 
	DRIVING_LICENCE,
	STUDENT_ID,
	INTERNATIONAL_PASSPORT,
	INTERNATIONAL_ID,
	INTERNATIONAL_DRIVING_LICENCE,
	NAME;
	
	/**
	 * Gives the one-letter code for a type, the same letters that valueOf(char) reads back.
	 * docType must be non-null, because equals is called on it.
	 */
	public static Character getAsChar(EPTiDocType docType){
		if (docType.equals(ID)){
			return 'D';
		} else if (docType.equals(PASSPORT)){
			return 'P';
		} else if (docType.equals(DRIVING_LICENCE)){
			return 'J';
		} else if (docType.equals(STUDENT_ID)){
			return 'L';
		} else if (docType.equals(INTERNATIONAL_PASSPORT)){
			return 'Z';
		} else if (docType.equals(INTERNATIONAL_ID)){
			return 'X';
		} else if (docType.equals(INTERNATIONAL_DRIVING_LICENCE)){
			return 'Y';
		} else if (docType.equals(NAME)){
			return 'N';
		} else{
			return null;
		}
	}


	/**
	 * Overloads the built-in valueOf(String) to decode a letter from getAsChar. The match is exact
	 * and case-sensitive, so 'p' or any unlisted letter returns null rather than throwing.
	 */
	public static EPTiDocType valueOf( char character )
	{

		if ( 'D' == character )
		{
			return ID;
		}
		else if ( 'P' == character )
		{
			return PASSPORT;
		}
		else if ( 'J' == character )
		{
			return DRIVING_LICENCE;
		}
		else if ( 'L' == character )
		{
			return STUDENT_ID;
		}
		else if ( 'Z' == character )
		{
			return INTERNATIONAL_PASSPORT;
		}
		else if ( 'X' == character )
		{
			return INTERNATIONAL_ID;
		}
		else if ( 'Y' == character )
		{
			return INTERNATIONAL_DRIVING_LICENCE;
		}
		else if ( 'N' == character )
		{
			return NAME;
		}
		else
		{
			return null;
		}
	}

	/**
	 * @Deprecated - Do not use this method - use only if no other chance. All values also MUST be realValues.
	 * 
	 */
	@Deprecated
	public List<EPTiDocType> getAllEnumValues()
	{
		// Gives the same list as the static method, but needs an instance to call it on.
		return getAllRealEnumValues();
	}
	
	/**
	 * Builds a new modifiable list of every constant except NAME, in declaration order, which
	 * yields seven entries.
	 */
	public static List<EPTiDocType> getAllRealEnumValues(){
		
		List<EPTiDocType>epTiDocTypes=new ArrayList<EPTiDocType>();
		
		epTiDocTypes.addAll(EnumSet.allOf( EPTiDocType.class));
		
		for (EPTiDocType t: epTiDocTypes){
			if (t.equals(EPTiDocType.NAME)){
				// The break right after the removal matters. NAME is the last element, so without
				// it the ArrayList iterator would step on past the shrunken list and throw
				// ConcurrentModificationException.
				epTiDocTypes.remove(t);
				break;
			}
		}
		
		return epTiDocTypes;
	}
	
	/**
	 * Gives the same seven types as getAllRealEnumValues, but as a fresh EnumSet that iterates in
	 * declaration order.
	 */
	public static Set<EPTiDocType> getAllRealEnumValuesSet(){
		
		Set<EPTiDocType>epTiDocTypes= EnumSet.allOf( EPTiDocType.class);
		
		for (EPTiDocType t: epTiDocTypes){
			if (t.equals(EPTiDocType.NAME)){
				epTiDocTypes.remove(t);
				break;
			}
		}
		
		return epTiDocTypes;
	}


	/**
	 * Gives the short two-letter label for the type; NAME alone gets the one-letter "N".
	 */
	public String getShortPolishPrinatble(){
		if (this.equals(EPTiDocType.ID)){
			return "DO";
		} else if (this.equals(EPTiDocType.PASSPORT)){
			return "PA";
		} else if (this.equals(EPTiDocType.DRIVING_LICENCE)){
			return "PJ";
		} else if (this.equals(EPTiDocType.STUDENT_ID)){
			return "LE";
		} else if (this.equals(EPTiDocType.INTERNATIONAL_PASSPORT)){
			return "ZP";
		} else if (this.equals(EPTiDocType.INTERNATIONAL_ID)){
			return "ZD";
		} else if (this.equals(EPTiDocType.INTERNATIONAL_DRIVING_LICENCE)){
			return "ZJ";
		} else if (this.equals(EPTiDocType.NAME)){
			return "N";
		} else{
			return null;
		}
		
	}

	/**
	 * Gives the full Polish label for the type, such as "Paszport" for PASSPORT.
	 */
	public String getFullPolishPrinatble(){
		if (this.equals(EPTiDocType.ID)){
			return "Dowód osobisty";
		} else if (this.equals(EPTiDocType.PASSPORT)){
			return "Paszport";
		} else if (this.equals(EPTiDocType.DRIVING_LICENCE)){
			return "Prawo jazdy";
		} else if (this.equals(EPTiDocType.STUDENT_ID)){
			return "Legitymacja szkolna/studencka";
		} else if (this.equals(EPTiDocType.INTERNATIONAL_PASSPORT)){
			return "Zagraniczny paszport";
		} else if (this.equals(EPTiDocType.INTERNATIONAL_ID)){
			return "Zagraniczny dowód osobisty";
		} else if (this.equals(EPTiDocType.INTERNATIONAL_DRIVING_LICENCE)){
			return "Zagraniczne prawo jazdy";
		} else if (this.equals(EPTiDocType.NAME)){
			return "Kod nazwiska";
		} else{
			return null;
		}
		
	}

}
