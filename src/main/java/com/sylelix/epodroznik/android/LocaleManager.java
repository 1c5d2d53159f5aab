/*
 * Applies a language code to the default Locale, the date formatting in DateUtils and a context's
 * resources. setLocale reads the code from the settings, while setNewLocale first stores a new
 * code and then applies it. Callers should use the returned context, which on newer platforms
 * differs from the one passed in.
 */
package com.sylelix.epodroznik.android;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.datastore.SettingsStore;

import java.util.Arrays;
import java.util.Locale;

/**
 * Applies the language chosen in the settings to contexts and resources.
 */
public class LocaleManager {

	public static Context setLocale(Context context) {
		return updateResources(context, SettingsStore.getLocalizationCode(context));
	}

	public static Context setNewLocale(Context context, String language) {
		SettingsStore.setLocalizatonCode(context, language);
		return updateResources(context, language);
	}

	public static boolean isSupportedLanguage(Resources resources, String language) {
		// A language must pass two filters: the build's list of supported languages, when the
		// build defines one, and the language codes listed in the app resources.
		if (BuildConfig.SUPPORTED_LANGUAGES != null && !Arrays.asList(BuildConfig.SUPPORTED_LANGUAGES).contains(language)) {
			return false;
		}
		return Arrays.asList(resources.getStringArray(R.array.supported_language_codes)).contains(language);
	}

	@SuppressWarnings("deprecation")
	private static Context updateResources(Context context, String language) {
		Locale locale = new Locale(language);
		// Changes the process-wide default, which EPApplication.getLocale reads back.
		Locale.setDefault(locale);
		DateUtils.setLocale(locale);

		Resources resources = context.getResources();
		// A copy of the configuration is changed, not the live object, and is then written back
		// through updateConfiguration.
		Configuration config = new Configuration(resources.getConfiguration());
		config.locale = locale;
		resources.updateConfiguration(config, resources.getDisplayMetrics());

		// From API 17 a new context carrying the configuration is returned. On older versions the
		// original context is returned, with its resources already updated in place above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			config.setLocale(locale);
			return context.createConfigurationContext(config);
		}
		return context;
	}
}
