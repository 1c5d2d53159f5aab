/*
 * Checks in the background whether the installed app version is still accepted by the server and,
 * if not, replaces the current activity with the upgrade screen.
 * fireUpgradeRequiredCheckInBackground queues an UpgradeRequiredCheck on the web-service executor.
 * That check asks getClientStatusSequentialCheck, which reuses a cached status for fifteen
 * minutes. When the cache is stale, getClientStatus reads the version name from the package
 * manager and sends it, with the code name and the user info, to the web service. Any missing
 * version, null response or login failure counts as VALID.
 */
package com.sylelix.epodroznik.android.versioning;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.UpgradeRequiredActivity;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceExecutor;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSApplicationInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSClientStatus;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSClientStatus.EWsClientStatus;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSLoginException;

import java.util.concurrent.Callable;

public class VersioningHelper {
	/**
	 * 15 * 60 * 1000 = 900000 ms: a status fetched less than fifteen minutes ago is reused instead
	 * of asking the server again.
	 */
	private final static long MIN_CHECK_PARIOD = 15 * 60 * 1000;
	private String codeName;
	private WebServiceExecutor webServiceExecutor;
	/**
	 * Null until the first status fetch, which forces that first call to go to the server.
	 */
	private Long lastCheckTime;
	private EWsClientStatus clientVeryficationStatus;

	public VersioningHelper() {
		// Default code name sent in PWSApplicationInfo; setCodeName can replace it before a check
		// runs.
		codeName = "A";
		webServiceExecutor = new WebServiceExecutor();
		lastCheckTime = null;
		clientVeryficationStatus = null;
	}

	@SuppressWarnings ("unused")
	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public void fireUpgradeRequiredCheckInBackground(Activity activity, boolean checkForInvalidVersion) {
		webServiceExecutor.executeCallable(new UpgradeRequiredCheck(activity, checkForInvalidVersion));
	}

	private class UpgradeRequiredCheck implements Callable<Void> {
		private Activity activity;
		private boolean checkForInvalidVersion;

		public UpgradeRequiredCheck(Activity activity, boolean checkForInvalidVersion) {
			this.activity = activity;
			this.checkForInvalidVersion = checkForInvalidVersion;
		}

		@Override
		public Void call() throws Exception {
			EWsClientStatus clientStatus = getClientStatusSequentialCheck();

			// NOT_SUPPORTED always sends the user to the upgrade screen, while UPDATE_REQUIRED
			// does so only when the caller asked for it; with checkForInvalidVersion false and
			// UPDATE_REQUIRED, nothing happens.
			boolean moveToUpgradeScreen = (checkForInvalidVersion && EWsClientStatus.UPDATE_REQUIRED.equals(clientStatus))
					|| EWsClientStatus.NOT_SUPPORTED.equals(clientStatus);

			if (moveToUpgradeScreen) {
				Intent intent = new Intent(activity, UpgradeRequiredActivity.class);

				// Only the two statuses that set moveToUpgradeScreen can reach here; the extra
				// tells the upgrade screen which one: -1 for update required, -2 for not
				// supported.
				switch (clientStatus) {
					case UPDATE_REQUIRED:
						intent.putExtra("INTENT_EXTRA_CAUSE_KEY", -1);
						break;

					case NOT_SUPPORTED:
						intent.putExtra("INTENT_EXTRA_CAUSE_KEY", -2);
						break;
				}

				activity.startActivity(intent);
				// Finishing the calling activity keeps it from being returned to with an
				// unsupported version.
				activity.finish();
			}

			return null;
		}
	}

	/**
	 * Synchronized so the cached status and its timestamp are read and refreshed together.
	 * Example: last check at T, now T + 16 min, so T < now - 15 min and the server is asked again.
	 */
	private synchronized EWsClientStatus getClientStatusSequentialCheck() {
		if (clientVeryficationStatus == null || lastCheckTime == null || lastCheckTime < System.currentTimeMillis() - MIN_CHECK_PARIOD) {
			clientVeryficationStatus = getClientStatus();
			lastCheckTime = System.currentTimeMillis();
		}

		return clientVeryficationStatus;
	}

	private EWsClientStatus getClientStatus() {
		// Starts as VALID so that an unknown version or a caught login failure leaves the app
		// usable.
		EWsClientStatus result = EWsClientStatus.VALID;
		String applicationVersion = getApplicationVersion(EPApplication.getApplicationInstance());
		
		if (applicationVersion != null) {
			try {
				PWSClientStatus responce = WebServiceHelper.getWebService().getClientStatus(new PWSApplicationInfo(codeName, applicationVersion),
						DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser().getUserInfo()));
				
				if (responce != null) {
					result = responce.getStatus();
				}
			} catch (PWSLoginException e) {
				//no access => nothing to do
			}
		}

		return result;
	}

	/**
	 * Return version name from AndroidManifest.xml
	 * @return null if fails
	 */
	private String getApplicationVersion(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		String versionName = null;

		try {
			// Flags 0 request only the basic package info, which includes versionName.
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			//do nothing
		}

		return versionName;
	}

}
