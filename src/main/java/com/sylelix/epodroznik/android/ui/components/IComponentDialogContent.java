package com.sylelix.epodroznik.android.ui.components;

import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;

/**
 * Implemented by views placed inside a dialog, to be told when the dialog is shown, hidden or
 * replaced.
 */
public interface IComponentDialogContent {

    /**
     * zdarzenie otwarcia/ukrycia dialogu
     * @param visibility
     */
    void onDialogVisibilityChange(boolean visibility);
    
    /**
     * zdarzenie zmiany dialogu
     * @param obj
     */
	void onDialogChange(DialogBase obj);   
    
}
