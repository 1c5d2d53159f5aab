/*
 * Callbacks MainActivityHeader invokes from its menu and help button for navigation, help and
 * logout; MainStateHeaderController implements them.
 */
package com.sylelix.epodroznik.android.ui.components.header;

public interface IMainStateHeaderController
{
    void onGoToSearchConnection();
    void onGoToSearchTimeTable();
    void onGoToMyAccount();
    void onGoToPreferences();
    void logOutUser();
    void showHelp();
    void onGoToAbout();
    void onGoToTickets();
    void onGoToMoneyBox();
}
