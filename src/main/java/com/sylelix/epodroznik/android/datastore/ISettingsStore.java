/*
 * Declares the settings contract: language code, a notification switch and NotifiactionSettings
 * per ENotificationType, transfer saving, the help-tip flag, GPS state, a debug server URL and a
 * Scope per ESearchTypeScope, with save and clear. The PREFS_ constants are implicitly public
 * static final and serve as preference key names.
 */
package com.sylelix.epodroznik.android.datastore;

import com.sylelix.epodroznik.android.datamodel.ESearchTypeScope;
import com.sylelix.epodroznik.android.datamodel.Scope;
import com.sylelix.epodroznik.android.notyfications.ENotificationType;
import com.sylelix.epodroznik.android.notyfications.NotifiactionSettings;

public interface ISettingsStore
{
  /**
   * Each key constant here has a value equal to its own name.
   */
  String PREFS_LANGUAGE = "PREFS_LANGUAGE";

  String PREFS_NOTIFICATION_ENABLED = "PREFS_NOTIFICATION_ENABLED";

  String PREFS_NOTIFICATION_MAP = "PREFS_NOTIFICATION_MAP";

  String PREFS_TRANSFER_SAVING_ENABLED = "PREFS_TRANSFER_SAVING_ENABLED";

  /** Help tip shown flag */
  String PREFS_HELP_TIP_WAS_SHOWED = "PREFS_HELP_TIP_WAS_SHOWED";

  /** GPS module state ON/OFF */
  String PREFS_GPS_ENABLED = "PREFS_GPS_ENABLED";

  /** Saved scopes map */
  String PREFS_SCOPE_MAP = "PREFS_SCOPE_MAP";

  /** Debug server url - debbuger purpouse */
  String PREFS_DEBUG_SERVER_URL = "PREFS_DEBUG_SERVER_URL";

  void clear();

  void setLocalizatonCode(String locCode);

  String getLocalizationCode();

  void save();

  void setNotyfiactionEnabled(boolean enabled);

  boolean isNotyficationEnabled();

  NotifiactionSettings getNotyficationSettings(ENotificationType notyficationType);

  void setNotyficationSettings(ENotificationType notyficationType, NotifiactionSettings settings);

  void setTransferSavingEnabed(boolean enabled);

  boolean isTransferSavingEnabed();

  boolean getHelpTipWasShowed();

  void setHelpTipWasShowed(boolean wasShowed);

  void setGPSEnabled(boolean gpsON);

  boolean isGPSEnabled();

  String getDebugServerUrl();

  void setDebugServerUrl(String debugServerUrl);

  /**
   * Scopes are stored and fetched per ESearchTypeScope tag, one Scope for each tag.
   */
  void setScope(ESearchTypeScope tag, Scope scopeData);

  Scope getScope(ESearchTypeScope tag);
}
