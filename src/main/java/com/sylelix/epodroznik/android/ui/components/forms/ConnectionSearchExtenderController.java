/*
 * Callbacks a host implements to handle the searching-later, searching-earlier, change-criteria
 * and backway actions.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

public interface ConnectionSearchExtenderController {
    public void onSearchLater();
    public void onSearchEarlier();
    public void onChangeCriteria();
    public void onBackway();
}
