package com.sylelix.epodroznik.android.utils;

public class EnumUtils {
	
	/**
     * 
     * Checks if string of enum exists in given enum
     * @param enumClass - class of enum
     * @param enumVal - string representation of enum value
     * @return true if enumVal is a member of enumClass
     */
    public static <E extends Enum<E>> boolean isValidEnum(Class<E> enumClass, String enumVal) {

        // Enum.valueOf throws NullPointerException for a null name, so null is rejected first.
        if (enumVal == null)
            return false;
        
        // Matching is exact and case-sensitive against constant names. Any other string makes
        // valueOf throw, which maps to false.
        try {
            Enum.valueOf(enumClass, enumVal);
            return true;
        } catch(IllegalArgumentException ex) {
            return false;
        }
       
    }

}
