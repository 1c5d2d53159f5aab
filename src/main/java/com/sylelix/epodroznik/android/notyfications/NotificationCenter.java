package com.sylelix.epodroznik.android.notyfications;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datastore.ISettingsStore;
import com.sylelix.epodroznik.android.utils.PendingIntentFlagsSupplier;

import java.util.Objects;

/**
 * Controller which is responsible for sending and displaying notifications.
 */
public class NotificationCenter {

	private static final String TAG = "NotificationCenter";

	private EPApplication application;
	private ISettingsStore store;
	private NotificationManager notificationManager;

	/**
	 * These values must stay equal to the ids in ENotificationType: channels are registered under
	 * these constants, but notifications are posted under the enum's ids.
	 */
	private static final String TICKETS_CHANNEL_ID = "TICKETS_CHANNEL_ID";
	private static final String MONEYBOX_CHANNEL_ID = "MONEYBOX_CHANNEL_ID";
	private static final String NAVIGATION_CHANNEL_ID = "NAVIGATION_CHANNEL_ID";

	/**
	 * Android pattern of alternating off and on times in milliseconds: wait 100, vibrate 200, wait
	 * 100, vibrate 500, wait 300, vibrate 1000. That is 2200 ms in all.
	 */
	private static final long[] VIBRATION_PATTERN = { 100, 200, 100, 500, 300,
			1000 };

	/**
	 * Seeds defaults (sound, vibration and LED on, default ringtone) only for types with no saved
	 * settings. Existing user choices are left untouched.
	 */
	public NotificationCenter(EPApplication application) {
		this.application = application;
		this.store = EPApplication.getSettingsStoreInstance();

		notificationManager = (NotificationManager) application
				.getSystemService(Context.NOTIFICATION_SERVICE);

		for (ENotificationType eNotificationType : ENotificationType.values()) {
			if (EPApplication.getSettingsStoreInstance()
					.getNotyficationSettings(eNotificationType) == null) {
				NotifiactionSettings settings = new NotifiactionSettings();
				settings.setSound(true);
				settings.setVibration(true);
				settings.setLed(true);
				settings.setSoundURI(getDefaultSoundUri());
				EPApplication.getSettingsStoreInstance()
						.setNotyficationSettings(eNotificationType, settings);
			}
		}
	}

	/**
	 * Returns null when the ringtone lookup throws SecurityException, so callers must accept a
	 * null sound.
	 */
	public static Uri getDefaultSoundUri() {
		try {
			return RingtoneManager.getActualDefaultRingtoneUri(
					EPApplication.getApplicationInstance(),
					RingtoneManager.TYPE_NOTIFICATION);
		} catch (SecurityException e) {
			Log.e(TAG, "Unable to fetch defaultRingtoneUri", e);
			return null;
		}
	}

	/**
	 * Only the paths are compared, so scheme and authority are ignored. The result is false
	 * whenever either URI is null.
	 */
	public static boolean isDefaultSoundUri(Uri uri) {
		if (uri == null) {
			return false;
		}
		Uri defaultUri = NotificationCenter.getDefaultSoundUri();
		if (defaultUri == null) {
			return false;
		}
		return Objects.equals(uri.getPath(), defaultUri.getPath());
	}

	/**
	 * From API 26 the channel decides sound, vibration and lights, so the per-type app settings
	 * are applied only on older systems.
	 */
	private NotificationCompat.Builder getBuilder(ENotificationType type) {
		if (isNotificationSettingsManagedBySystem()) {
			return getBuilderWithSystemAppSetting(type);
		} else {
			return getBuilderWithOwnAppSetting(type);
		}
	}

	private NotificationCompat.Builder getBuilderWithSystemAppSetting(
			ENotificationType type) {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				application, type.getChannelId());

		builder.setAutoCancel(true);

		return builder;
	}

	/**
	 * Expects settings to exist for the type; the constructor seeds them.
	 */
	private NotificationCompat.Builder getBuilderWithOwnAppSetting(
			ENotificationType type) {
		NotifiactionSettings settings = EPApplication
				.getSettingsStoreInstance().getNotyficationSettings(type);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				application, type.getChannelId());

		builder.setAutoCancel(true);

		int defaults = 0;

		if (settings.isLed()) {
			defaults |= Notification.DEFAULT_LIGHTS;
		}

		if (settings.isVibration()) {
			builder.setVibrate(VIBRATION_PATTERN);
		} else {
			builder.setVibrate(null);
		}

		// Only the lights flag goes into the defaults. Sound and vibration are set explicitly, so
		// they must not be part of the defaults.
		builder.setDefaults(defaults);

		// Sound is turned on but no URI is stored, for example because the default lookup failed:
		// the notification stays silent.
		if (settings.isSound() && settings.getSoundURI() != null) {
			builder.setSound(settings.getSoundURI());
		} else {
			builder.setSound(null);
		}

		return builder;
	}

	public void notify(ENotificationType type, String title, String message,
					   int icon, Class<? extends Activity> mainActivity) {
		// Always uses id 0, so each call replaces the previous notification posted with id 0.
		notify(0, type, title, message, icon, null, mainActivity);
	}

	/**
	 * Notify function.
	 * 
	 * @param type
	 *            - notyfication type (ticket, navigation, mony box) @see
	 *            {@link ENotificationType}
	 * @param ticketName
	 *            - notyfication ticket name or compact ticket name, displayed
	 *            in upper bar (status bar)
	 * @param message
	 *            - additional message displayed in not expanded notyfication
	 * @param icon
	 *            - notyfication icon
	 * @param mainActivity
	 *            - main activity which will be opened after clicking on
	 *            notyfication
	 */
	public void notify(int id, ENotificationType type, String ticketName,
					   String message, int icon, Uri sound,
					   Class<? extends Activity> mainActivity) {

		// The global switch is checked first; nothing is built or posted when it is off.
		if (!store.isNotyficationEnabled()) {
			return;
		}

		NotificationCompat.Builder builder = getBuilder(type);
		// after click on a notification open appropriate activity
		Intent resultIntent = new Intent(application, mainActivity);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(application);

		// Adds the back stack for the Intent (but not the Intent itself)
		stackBuilder.addParentStack(mainActivity);

		// Adds the Intent that starts the activity to the top of the stack
		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT means notifications opening the same activity
		// share one PendingIntent, and each post overwrites it.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntentFlagsSupplier.getFlagImmutable());
		builder.setContentIntent(resultPendingIntent);

		builder.setSmallIcon(icon);
		builder.setContentTitle(ticketName);
		builder.setContentText(message);
		// A sound given by the caller overrides the per-type choice.
		if (sound != null) {
			builder.setSound(sound);
		}
		notificationManager.notify(id, builder.build());
	}

	/**
	 * Notify function for navigation status bar notifications.
	 * 
	 * @param id
	 *            - id of notification (used to replace)
	 * @param ticketName
	 * @param message
	 * @param icon
	 */
	public void notify(int id, ENotificationType type, String ticketName,
					   String message, int icon) {
		// Posts with no tag, as a cancellable notification, and with an empty click intent.
		notify(id, null, type, ticketName, message, new Intent(), icon, false);
	}

	public void notify(int id, String tag, ENotificationType type,
					   String ticketName, String message, Intent clickIntent, int icon,
					   boolean notCancel) {

		if (!store.isNotyficationEnabled()) {
			return;
		}

		NotificationCompat.Builder builder = getBuilder(type);

		// after click on a notification open appropriate activity
		PendingIntent resultPendingIntent = PendingIntent.getActivity(
				application, 0, clickIntent,
				PendingIntentFlagsSupplier.getFlagImmutable());
		builder.setContentIntent(resultPendingIntent);

		builder.setSmallIcon(icon);
		builder.setContentTitle(ticketName);
		builder.setContentText(message);

		// The ongoing flags are set on the built Notification. They override the builder's
		// setAutoCancel(true), so the user cannot swipe the notification away.
		Notification notificationDebug = builder.build();
		if (notCancel) {
			notificationDebug.flags |= Notification.FLAG_ONGOING_EVENT;
			notificationDebug.flags &= ~Notification.FLAG_AUTO_CANCEL;
		}

		// Tag and id together identify the notification. To remove it, cancel with
		// cancelNotification(id, tag) using the same tag.
		if (tag != null) {
			notificationManager.notify(tag, id, notificationDebug);
		} else {
			notificationManager.notify(id, notificationDebug);
		}
	}

	/**
	 * Sound-only notification. The per-type vibration and LED settings are not applied, and
	 * nothing is posted when sound is off for the type.
	 */
	public void notify(int id, ENotificationType notificationType, Uri uri) {

		if (!store.isNotyficationEnabled()) {
			return;
		}

		NotifiactionSettings notifiactionSettings = EPApplication
				.getSettingsStoreInstance().getNotyficationSettings(
						notificationType);

		// if sound is not selected don't play sound
		if (notifiactionSettings.isSound()) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					application, notificationType.getChannelId());
			// show only sound, not icon or title
			builder.setSound(uri);
			// A small icon is required; Android rejects a notification posted without one.
			builder.setSmallIcon(R.drawable.logotyp_black_ep);
			notificationManager.notify(id, builder.build());
		}
	}

	/**
	 * Cancel by notyfication id.
	 * 
	 * @param id
	 *            - id if created notification
	 */
	public void cancelNotification(int id) {
		notificationManager.cancel(id);
	}

	/**
	 * The argument named type is passed as the notification tag.
	 */
	public void cancelNotification(int id, String type) {
		notificationManager.cancel(type, id);
	}

	/**
	 * Cancel all notifications.
	 */
	public void cancellAll() {
		notificationManager.cancelAll();
	}

	/**
	 * Register channels.
	 */
	public void registerNotificationChannels() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			registerSingleNotificationChannel(TICKETS_CHANNEL_ID,
					application
							.getResources()
							.getString(
									R.string.ep_str_ticket_notification_channel_description));

			registerSingleNotificationChannel(NAVIGATION_CHANNEL_ID,
					application
							.getResources()
							.getString(
									R.string.ep_str_navigation_notification_channel_description));

			registerSingleNotificationChannel(MONEYBOX_CHANNEL_ID,
					application
							.getResources()
							.getString(
									R.string.ep_str_moneybox_notification_channel_description));
		}
	}

	/**
	 * Register notifications channel, available from API 26
	 * 
	 * @param channelId
	 */
	private void registerSingleNotificationChannel(String channelId,
												   String description) {
		if (!isNotificationSettingsManagedBySystem()) {
			return;
		}

		// An existing channel is returned early and never recreated, so later changes to its name
		// or importance here do not reach devices that already have it.
		if (notificationManager.getNotificationChannel(channelId) != null) {
			return;
		}

		// The description string becomes the channel's user-visible name.
		NotificationChannel notificationChannel = new NotificationChannel(
				channelId, description, NotificationManager.IMPORTANCE_DEFAULT);
		notificationChannel.setLightColor(4);

		notificationChannel
				.enableVibration(true);
		notificationManager.createNotificationChannel(notificationChannel);
	}

	/**
	 * Channels are handled by the system from API 26
	 * 
	 * @return true if notification settings are managed by the system
	 */
	public static boolean isNotificationSettingsManagedBySystem() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}
}
