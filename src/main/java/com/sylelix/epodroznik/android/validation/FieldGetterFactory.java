/*
 * Creates one AndroidFieldValueGetter on first request and returns that same instance to every
 * caller.
 */
package com.sylelix.epodroznik.android.validation;

public class FieldGetterFactory {
    private static IFieldValueGetter getterInstance = null;
    
    public static IFieldValueGetter getFieldValueGetter(){
        if(getterInstance == null){
            getterInstance = new AndroidFieldValueGetter();
        }
        
        return getterInstance;
    }
}
