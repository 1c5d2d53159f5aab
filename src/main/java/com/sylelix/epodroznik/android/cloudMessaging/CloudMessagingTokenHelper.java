/*
 * Registers and removes the Firebase instance ID token with the app's web service. The public
 * sendToken fetches the token asynchronously, then builds the request data and the converted user
 * info on the calling thread. It queues the upload on a WebServiceExecutor. A flag in
 * EPSharedPreferences records whether the token has reached the server; deleteToken clears it
 * after deleting the instance ID. A one-permit semaphore makes the queued delete and send
 * runnables of one helper wait for each other.
 */
package com.sylelix.epodroznik.android.cloudMessaging;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.common.EPSharedPreferences;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceExecutor;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.cloudMessaging.PWSCloudMessagingTokenData;

import java.io.IOException;
import java.util.concurrent.Semaphore;

import outer.ALog;

public class CloudMessagingTokenHelper {
	/**
	 * There is one permit per helper instance, so only runnables started from the same instance
	 * are serialized.
	 */
	private Semaphore semaphore = new Semaphore(1);

	public void deleteToken() {

		WebServiceExecutor executor = new WebServiceExecutor();
		executor.executeRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					semaphore.acquire();
					FirebaseInstanceId.getInstance().deleteInstanceId();
					// Clearing the flag lets the next sendToken upload again.
					EPSharedPreferences.setCMTokenSentToServer(false);
				} catch (IOException e) {
					ALog.e("CMToken", e, "CMToken deleting error");
				} catch (InterruptedException e) {
					ALog.e("CMToken", e, "CMToken deleting error");
				} finally {
					semaphore.release();
				}
			}
		});
	}

	public void sendToken() {

		// The token arrives through a task listener, and only a successful result leads to the
		// upload.
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
					@Override
					public void onSuccess(InstanceIdResult instanceIdResult) {
						String newToken = instanceIdResult.getToken();
						sendToken(newToken);
					}
				});
	}



	private void sendToken(final String token) {

		FirebaseApp app = FirebaseApp.getInstance();
		final String projectName = app.getOptions().getProjectId();

		// The project ID and user info are read before the runnable is queued, on the thread that
		// calls sendToken.
		final PWSUserInfo user = DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser().getUserInfo());

		final PWSCloudMessagingTokenData tokenData = new PWSCloudMessagingTokenData();
		tokenData.setProjectName(projectName);
		tokenData.setToken(token);
		WebServiceExecutor executor = new WebServiceExecutor();
		ALog.i("CMToken", "toekn request");
		executor.executeRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					semaphore.acquire();
					// If the flag says the token was already sent, nothing is uploaded. A later
					// upload needs the flag reset first, as deleteToken does.
					boolean done = EPSharedPreferences.getCMTokenSentToServer();
					if (!done) {
						EPSharedPreferences.setCMTokenSentToServer(false);
						WebServiceHelper.getWebService().saveCloudMessagingToken(tokenData, user);
						// This is set only after saveCloudMessagingToken returns. Any exception
						// skips it, so the next sendToken call tries again.
						EPSharedPreferences.setCMTokenSentToServer(true);
					}
				} catch (Exception e) {

					ALog.e("CMToken", e, "CMToken sending error");
				} finally {
					semaphore.release();
				}
			}
		});
	}
	
	/**
	 * Returns true only when Google Play services report ConnectionResult.SUCCESS for this
	 * activity. Any other status gives false.
	 */
	public boolean isGooglePlayServicesAvailable(Activity context) {
	    GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
	    int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
	    if(status == ConnectionResult.SUCCESS) {
	    	return true;
	    }
	    return false;
	}

}
