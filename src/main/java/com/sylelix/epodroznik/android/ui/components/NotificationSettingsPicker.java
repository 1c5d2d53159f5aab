/*
 * Form for notification settings, made of three check boxes and a sound row that opens the system
 * ringtone picker. fill loads a settings object into the controls, the picker result updates the
 * chosen sound URI and its display name, and getSettings builds a new settings object from the
 * current state. The hosting activity has to forward its activity results to the listener from
 * getActivityResultListener; otherwise a picked sound is never stored.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.notyfications.NotifiactionSettings;

/**
 * Edits {@link NotifiactionSettings}: LED, vibration, sound and the notification sound, chosen with the
 * system ringtone picker. Its result has to be passed to {@link #getActivityResultListener()}: the
 * listener can't be the view itself, as {@link View} has its own onActivityResult(int, int, Intent).
 */
public class NotificationSettingsPicker extends LinearLayout {

	/**
	 * Request code of the ringtone picker; results carrying any other code are left to other
	 * handlers.
	 */
	private static final int SOUND_PICKER_REQUEST_CODE = 0x50F7;

	private CheckBox ledCheckBox;
	private CheckBox vibrationCheckBox;
	private CheckBox soundCheckBox;
	private TextView soundSelectView;

	/**
	 * Chosen sound and its display name, kept in this view between fill, the picker result and
	 * getSettings.
	 */
	private Uri soundUri;
	private String soundUriFileName;

	private PreferenceManager.OnActivityResultListener activityResultListener = new PreferenceManager.OnActivityResultListener() {

		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			// Returning false tells the caller that the result was not meant for this view.
			if (requestCode != SOUND_PICKER_REQUEST_CODE) {
				return false;
			}
			// A cancelled pick, or one without a URI, keeps the previous sound while the result is
			// still reported as handled.
			if (resultCode == Activity.RESULT_OK && data != null) {
				Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				if (uri != null) {
					soundUri = uri;
					Ringtone ringtone = RingtoneManager.getRingtone(getContext(), uri);
					// Uses the ringtone title, or the last path segment of the URI when no
					// Ringtone can be made for it.
					soundUriFileName = ringtone != null ? ringtone.getTitle(getContext()) : uri.getLastPathSegment();
					refreshSoundName();
				}
			}
			return true;
		}
	};

	public NotificationSettingsPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		initializeLayoutBasics(context);
		retrieveComponenets();
	}

	private void initializeLayoutBasics(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_notification_settings_picker, this);
	}

	private void retrieveComponenets() {
		ledCheckBox = (CheckBox) findViewById(R.id.component_notification_settings_picker_led);
		vibrationCheckBox = (CheckBox) findViewById(R.id.component_notification_settings_picker_vibration);
		soundCheckBox = (CheckBox) findViewById(R.id.component_notification_settings_picker_sound);
		soundSelectView = (TextView) findViewById(R.id.component_notification_settings_picker_sound_select);
		soundSelectView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSoundPicker();
			}
		});
	}

	/**
	 * @param settings
	 *            settings to edit
	 * @param soundSelectable
	 *            whether the notification sound can be chosen
	 */
	public void fill(NotifiactionSettings settings, boolean soundSelectable) {
		ledCheckBox.setChecked(settings.isLed());
		vibrationCheckBox.setChecked(settings.isVibration());
		soundCheckBox.setChecked(settings.isSound());
		soundUri = settings.getSoundURI();
		soundUriFileName = settings.getSoundUriFileName();
		// Hiding the sound row only stops new picks; the loaded sound URI and name are still
		// returned by getSettings.
		soundSelectView.setVisibility(soundSelectable ? View.VISIBLE : View.GONE);
		refreshSoundName();
	}

	public NotifiactionSettings getSettings() {
		NotifiactionSettings settings = new NotifiactionSettings();
		settings.setLed(ledCheckBox.isChecked());
		settings.setVibration(vibrationCheckBox.isChecked());
		settings.setSound(soundCheckBox.isChecked());
		settings.setSoundURI(soundUri);
		settings.setSoundUriFileName(soundUriFileName);
		return settings;
	}

	private void showSoundPicker() {
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getContext().getString(R.string.ep_str_notification_settings_sound_select));
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
		// Passing the current URI lets the picker preselect it, and the silent entry is hidden.
		// The context has to be an Activity, since the picker is started for a result from it.
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, soundUri);
		((Activity) getContext()).startActivityForResult(intent, SOUND_PICKER_REQUEST_CODE);
	}

	public PreferenceManager.OnActivityResultListener getActivityResultListener() {
		return activityResultListener;
	}

	private void refreshSoundName() {
		String name = soundUriFileName;
		// A missing stored name is looked up from the ringtone title; it is only displayed, not
		// saved into soundUriFileName.
		if (name == null && soundUri != null) {
			Ringtone ringtone = RingtoneManager.getRingtone(getContext(), soundUri);
			if (ringtone != null) {
				name = ringtone.getTitle(getContext());
			}
		}
		String label = getContext().getString(R.string.ep_str_notification_settings_sound_select);
		// With no name the row shows only the label, otherwise "label: name".
		soundSelectView.setText(name != null ? label + ": " + name : label);
	}
}
