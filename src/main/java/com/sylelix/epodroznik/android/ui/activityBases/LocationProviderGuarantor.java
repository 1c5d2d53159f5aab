/*
 * Asks the user to turn on location through an OK/Cancel dialog that is built once and reused. OK
 * opens the system location settings screen. Any other result runs the caller's cancel callback.
 * Either way, the dialog is hidden afterwards.
 */
package com.sylelix.epodroznik.android.ui.activityBases;

import android.content.Context;
import android.content.Intent;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;

public class LocationProviderGuarantor {

	private Context context;
	private Runnable todoIfEnablingCancelled;
	private TwoButtonDialog gpsDisabledDialog;
	
	public LocationProviderGuarantor(Context context) {
		this.context = context;
	}
	
	/**
	 * todoIfEnablingCancelled will be run only when user cancels requesting the provider
	 */
	public void requestLocationProvider(Runnable todoIfEnablingCancelled)
	{
		// Kept in a field rather than captured by the listener, because the listener is created
		// only once; each request replaces the callback so the latest one runs.
		this.todoIfEnablingCancelled = todoIfEnablingCancelled;
		
		createGpsDisabledDialog();
		gpsDisabledDialog.show();
	}
	
	private void createGpsDisabledDialog() {
		// Repeated requests reuse the same dialog and listener instead of building new ones.
		if(gpsDisabledDialog==null)
		{
			gpsDisabledDialog = DialogUtils.createTwoButtonDialog(context, context.getString(R.string.ep_str_button_ok), context.getString(R.string.ep_str_button_cancel));
			gpsDisabledDialog.setTitle("");
			gpsDisabledDialog.setMessageContent(context.getString(R.string.ep_str_navigation_dial_gps_disabled_msg));
			gpsDisabledDialog.setOnButtonClickListener(new OnDialogResultListener() {
				@Override
				public void onDialogResult(DialogBase dialog, int result, int checksum)
				{
					// 1 is the OK button: open the location settings screen
					if(result==1)
					{
						Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						context.startActivity(intent);
					} else {
						// Any result other than 1 lands here; a null callback is simply skipped.
						if(todoIfEnablingCancelled!=null) todoIfEnablingCancelled.run();
					}
					
					gpsDisabledDialog.hide();
				}
			});
		}
	}
}
