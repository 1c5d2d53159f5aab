/*
 * Loads the global osmdroid configuration from the app's default shared preferences. The
 * permissive thread policy set first is not restored afterwards, so it stays in force on the
 * calling thread after initialize returns.
 */
package com.sylelix.epodroznik.android.ui.components.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import org.osmdroid.config.Configuration;
import org.osmdroid.config.IConfigurationProvider;

public class EpOsmdroidConfig {

  public static void initialize(final Context context) {
    // Permits disk access on the calling thread while the configuration is loaded.
    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

    final IConfigurationProvider osmCfg = Configuration.getInstance();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    osmCfg.load(context, prefs);
  }

}
