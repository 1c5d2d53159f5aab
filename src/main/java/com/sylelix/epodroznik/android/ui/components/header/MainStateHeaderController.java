/*
 * Turns header menu callbacks into actions on the owning MainStateActivity, either starting an
 * activity by Intent or passing logout and help to the activity. The two search entries clear
 * their stored form parameters and always start a new activity with RESTORE_INSTANCE set to false.
 * The other entries start their activity only when it differs from the current one.
 */
package com.sylelix.epodroznik.android.ui.components.header;

import android.content.Intent;

import com.sylelix.epodroznik.android.AboutActivity;
import com.sylelix.epodroznik.android.ConnectionSearchParamsActivity;
import com.sylelix.epodroznik.android.DisposableTicketsManagerActivity;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.MoneyBoxActivity;
import com.sylelix.epodroznik.android.MyAccountActivity;
import com.sylelix.epodroznik.android.SettingsActivity;
import com.sylelix.epodroznik.android.TimeTableSearchParamsActivity;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;

public class MainStateHeaderController implements IMainStateHeaderController {

	private MainStateActivity activity; 
	
	public MainStateHeaderController(MainStateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGoToSearchConnection() {
		// The stored parameters are cleared before the start, so nothing saved earlier stays in
		// the data store for the new form.
		EPApplication.getDataStore().setConnectionSearchingFormParams(null);
		goToActivityWithoutRestore(ConnectionSearchParamsActivity.class);
	}
	
	@Override
	public void onGoToSearchTimeTable() {
		EPApplication.getDataStore().setTimeTableFormParams(null);
		goToActivityWithoutRestore(TimeTableSearchParamsActivity.class);
		
	}

	@Override
	public void onGoToMyAccount() {
		gotoActivity(MyAccountActivity.class);
	}

	@Override
	public void onGoToPreferences() {
		gotoActivity(SettingsActivity.class);
	}

    private void gotoActivity(Class<?> klass) {
        Intent intent = new Intent(activity, klass);
        // Compares exact classes: choosing my account while in MyAccountActivity does nothing, but
        // a subclass of the target would still start a new one.
        if (!activity.getClass().equals(klass)) {
        	activity.startActivity(intent);
        }
    }
    
    private void goToActivityWithoutRestore(Class<?> klass) {
        Intent intent = new Intent(activity, klass);
        // Unlike gotoActivity, this starts the activity even when the current activity is already
        // the target.
        intent.putExtra("RESTORE_INSTANCE", false);
        activity.startActivity(intent);
        
    }
    
	@Override
	public void logOutUser() {
		activity.showLogoutDialog();
	}
	
    @Override
    public void showHelp() {
        activity.showHelpLayer();
    }

    @Override
    public void onGoToAbout() {
        gotoActivity(AboutActivity.class);
    }

    @Override
    public void onGoToTickets() {
    	gotoActivity(DisposableTicketsManagerActivity.class);
    }

    @Override
    public void onGoToMoneyBox() {
    	gotoActivity(MoneyBoxActivity.class);
    }
}
