/*
 * Settings screen that loads stored preferences into SettingsItem rows, edits notification,
 * search-scope and language choices through dialogs, and writes the two toggle rows back to the
 * settings store on every pause. The notification and scope dialogs are built once in onCreate and
 * reused. Before showing either one, the show method records which notification or scope type is
 * being edited, and the dialog callbacks read that field to know where to store the result.
 * Picking a different language stores the code, restarts the activity stack and relaunches this
 * screen. Activity results are forwarded to a listener that the notification dialog installs.
 */
package com.sylelix.epodroznik.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;

import com.sylelix.epodroznik.android.common.ActivityUtils;
import com.sylelix.epodroznik.android.common.EPSharedPreferences;
import com.sylelix.epodroznik.android.datamodel.ESearchTypeScope;
import com.sylelix.epodroznik.android.datamodel.Scope;
import com.sylelix.epodroznik.android.datastore.ISettingsStore;
import com.sylelix.epodroznik.android.notyfications.ENotificationType;
import com.sylelix.epodroznik.android.notyfications.NotificationCenter;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.NotificationSettingsPicker;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.components.items.SettingsItem;
import com.sylelix.epodroznik.android.ui.components.selectors.ScopeSelector;
import com.sylelix.epodroznik.android.ui.components.selectors.SelectorBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingsActivity extends MainStateActivity
{
	/**
	 * Settings persistence taken from the application. It is read in populate and in the dialog
	 * callbacks, and flushed by save in onPause.
	 */
	private ISettingsStore store;

	private Dialog langugageDialog;

	private NotificationSettingsPicker notificationSettingsPicker;

	/**
	 * Type being edited in the notification dialog. It is set by showNotyficationSettingsDialog
	 * and read by the dialog's save button.
	 */
	private ENotificationType activeDialogNotyficationType;
	/**
	 * Scope type being edited. It is set by showScopeSettingsDialog before the selector opens and
	 * read when the selector returns a result.
	 */
	private ESearchTypeScope activeSearchScopeType;

	private DialogBase scopeSelectorDialog;

	private SettingsItem languageItem;
	private SettingsItem connectionScopeItem;
	private SettingsItem timetableScopeItem;

	private SettingsItem saveTranserItem;
	private SettingsItem notificationItem;
	private SettingsItem dontShowNonDiagramOnlyWeryfiactionInfo;
	private TwoButtonDialog notificationSettingsDialog;

	/**
	 * Receives the results passed to onActivityResult. It is replaced each time a notification
	 * dialog opens and is never cleared.
	 */
	private PreferenceManager.OnActivityResultListener activityResultListener;

	public SettingsActivity()
	{
		super(true, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);

		// Views must be looked up before populate runs, because populate writes into the fields
		// assigned there.
		retrieveComponenets();
		notificationSettingsPicker = new NotificationSettingsPicker(this, null);
		store = EPApplication.getSettingsStoreInstance();

		// Values are loaded from the store only on first creation. After recreation from saved
		// state, populate is skipped and the rows are not reloaded here.
		if (savedInstanceState == null)
			populate();

		notificationSettingsDialog = DialogUtils.createTwoButtonDialog(
			SettingsActivity.this, getString(R.string.ep_str_settings_options),
			notificationSettingsPicker, getString(R.string.ep_str_button_save),
			getString(R.string.ep_str_button_cancel));

		notificationSettingsDialog.getLeftButton().setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Save button: hides the dialog, then stores the picker's current settings
					// under the type recorded when the dialog was opened.
					notificationSettingsDialog.getDialogWindow().hide();
					store.setNotyficationSettings(
						activeDialogNotyficationType,
						notificationSettingsPicker.getSettings());
				}
			});

		notificationSettingsDialog.getRightButton().setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Cancel button only hides the dialog, so nothing from the picker is stored.
					notificationSettingsDialog.getDialogWindow().hide();
				}
			});

		String[] languageTexts = getResources().getStringArray(
			R.array.supported_languages);
		String[] languageCodes = getResources().getStringArray(
			R.array.supported_language_codes);

		final String[] supportedLanguageCodes;

		// When the build lists supported languages, only codes that also appear in the resource
		// array are kept, and texts and codes are built in parallel so a dialog index maps to its
		// code. Order follows the build list, not the resources: resources [pl, en, de] with build
		// list [en, pl] give codes [en, pl] and matching texts. Codes missing from the resources
		// are dropped.
		if (BuildConfig.SUPPORTED_LANGUAGES != null)
		{
			List<String> supported = new ArrayList<>();
			List<String> supportedCodes = new ArrayList<>();
			for (String code : BuildConfig.SUPPORTED_LANGUAGES)
			{
				for (int i = 0; i < languageCodes.length; i++)
				{
					String languageCode = languageCodes[i];

					if (languageCode.equals(code))
					{
						supportedCodes.add(languageCode);
						supported.add(languageTexts[i]);
					}
				}
			}

			languageTexts = supported.toArray(new String[supported.size()]);
			supportedLanguageCodes = supportedCodes
				.toArray(new String[supportedCodes.size()]);
		}
		else
		{
			supportedLanguageCodes = languageCodes;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setItems(languageTexts, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// which indexes the filtered code array, which lines up entry for entry with the
				// languageTexts given to setItems.
				String selected = supportedLanguageCodes[which];
				// Choosing the current language does nothing. Otherwise the locale is applied and
				// remembered in the store, the back stack is restarted, and this activity is
				// relaunched with its original intent so it is rebuilt in the new language.
				if (!EPApplication.getLocale().getLanguage().equals(selected))
				{
					LocaleManager.setNewLocale(SettingsActivity.this,
						supportedLanguageCodes[which]);

					store.setLocalizatonCode(supportedLanguageCodes[which]);

					ActivityUtils.restartStack(SettingsActivity.this);

					Intent intent = getIntent();
					finish();
					startActivity(intent);
				}
			}
		});

		langugageDialog = builder.create();

		ScopeSelector scopeSelector = new ScopeSelector(this);

		scopeSelectorDialog = DialogUtils
			.createContentDialog(SettingsActivity.this);
		scopeSelectorDialog.setContent(scopeSelector, 0);
		scopeSelectorDialog
			.setTitle(R.string.ep_str_city_selector_title);

		scopeSelector.setOnResultListener(new SelectorBase.OnLocationSelectionResut<Scope>()
		{

			@Override
			public void onResult(Scope entity)
			{
				// Only the row for the recorded type gets the new name. The scope is stored under
				// that same type, then the dialog is dismissed.
				switch (activeSearchScopeType)
				{
					case CONNECTION_SEARCH:
						connectionScopeItem.setDescription(entity.getName());
						break;
					case TIMETABLE_SEARCH:
						timetableScopeItem.setDescription(entity.getName());
						break;
				}

				store.setScope(activeSearchScopeType, entity);
				scopeSelectorDialog.getDialogWindow().dismiss();
			}
		});
	}

	private void retrieveComponenets()
	{
		int visibility = View.VISIBLE;

		// When the system manages notification settings, both per-type notification rows are
		// hidden.
		if (NotificationCenter.isNotificationSettingsManagedBySystem())
			visibility = View.GONE;

		SettingsItem notifyGeneralSettings = (SettingsItem) findViewById(R.id.activity_settings_notification_general_button);
		notifyGeneralSettings.setVisibility(visibility);

		SettingsItem notifyNavigationSettings = (SettingsItem) findViewById(R.id.activity_settings_notification_navigation_button);
		notifyNavigationSettings.setVisibility(visibility);

		languageItem = (SettingsItem) findViewById(R.id.activity_settings_langugage_button);
		languageItem.setVisibility(View.GONE);

		connectionScopeItem = (SettingsItem) findViewById(R.id.activity_settings_scope_connections);
		timetableScopeItem = (SettingsItem) findViewById(R.id.activity_settings_scope_timetable);

		saveTranserItem = (SettingsItem) findViewById(R.id.activity_settings_save_transfer_button);

		notificationItem = (SettingsItem) findViewById(R.id.activity_settings_notyfication_button);

		dontShowNonDiagramOnlyWeryfiactionInfo = (SettingsItem) findViewById(R.id.activity_settings_dont_show_non_diagram_veryfication_only_checkbox);

		View.OnClickListener listener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// One listener serves all the clickable rows and dispatches by view id.
				switch (v.getId())
				{
					case R.id.activity_settings_langugage_button:
						langugageDialog.show();
						break;

					case R.id.activity_settings_notification_general_button:
						showNotyficationSettingsDialog(ENotificationType.TICKET);
						break;

					case R.id.activity_settings_notification_navigation_button:
						showNotyficationSettingsDialog(ENotificationType.NAVIGATION);
						break;

					case R.id.activity_settings_scope_connections:
						showScopeSettingsDialog(ESearchTypeScope.CONNECTION_SEARCH);
						break;

					case R.id.activity_settings_scope_timetable:
						showScopeSettingsDialog(ESearchTypeScope.TIMETABLE_SEARCH);
						break;
				}
			}
		};

		notifyGeneralSettings.setOnClickListener(listener);
		notifyNavigationSettings.setOnClickListener(listener);
		languageItem.setOnClickListener(listener);
		connectionScopeItem.setOnClickListener(listener);
		timetableScopeItem.setOnClickListener(listener);

		// The checkbox shows the inverse of the stored flag: checked means the info is not shown,
		// so the value is negated both when read and when written.
		dontShowNonDiagramOnlyWeryfiactionInfo
			.setChecked(!EPSharedPreferences
				.getShowOnlyForNonDiagramVeryfiactionInfo());

		dontShowNonDiagramOnlyWeryfiactionInfo
			.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
				{
					EPSharedPreferences
						.setShowOnlyForNonDiagramVeryfiactionInfo(!isChecked);
				}
			});
	}

	private void populate()
	{
		// The language row shows the active locale named in its own language; for example, a
		// Polish locale shows as "polski".
		Configuration configuration = getBaseContext()
			.getResources()
			.getConfiguration();

		Locale current = configuration.locale;

		languageItem.setDescription(current.getDisplayName(current));

		saveTranserItem.setChecked(store.isTransferSavingEnabed());

		notificationItem.setChecked(store.isNotyficationEnabled());

		setSopeItemDescription(connectionScopeItem,
			ESearchTypeScope.CONNECTION_SEARCH);
		setSopeItemDescription(timetableScopeItem,
			ESearchTypeScope.TIMETABLE_SEARCH);
	}

	private void setSopeItemDescription(SettingsItem item,
		ESearchTypeScope type)
	{
		// A null scope leaves the row's description as the layout set it.
		Scope scope = store.getScope(type);

		if (scope != null)
			item.setDescription(scope.getName());
	}

	public void showNotyficationSettingsDialog(
		ENotificationType notyficationSettingsType)
	{
		activeDialogNotyficationType = notyficationSettingsType;

		// The picker is refilled from the store each time the dialog opens, so edits left from a
		// cancelled dialog are replaced. The boolean passed is true for every type except
		// NAVIGATION.
		notificationSettingsPicker.fill(store
			.getNotyficationSettings(notyficationSettingsType),
			!notyficationSettingsType.equals(ENotificationType.NAVIGATION));

		// Installed here so that onActivityResult forwards results to the picker while it is in
		// use.
		setActivityResultListener(notificationSettingsPicker.getActivityResultListener());

		notificationSettingsDialog.getDialogWindow().show();
	}

	public void showScopeSettingsDialog(ESearchTypeScope type)
	{
		this.activeSearchScopeType = type;

		scopeSelectorDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results go to the installed listener first, then to the superclass.
		if (activityResultListener != null)
			activityResultListener.onActivityResult(requestCode, resultCode,
				data);

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause()
	{
		// The toggle rows are written only here, so their changes are persisted when the screen
		// pauses rather than when toggled; save then flushes everything set on the store.
		store.setTransferSavingEnabed(saveTranserItem.isChecked());
		store.setNotyfiactionEnabled(notificationItem.isChecked());

		store.setGPSEnabled(true);

		store.save();
		super.onPause();
	}

	public void
		setActivityResultListener(PreferenceManager.OnActivityResultListener activityResultListener)
	{
		this.activityResultListener = activityResultListener;
	}
}
