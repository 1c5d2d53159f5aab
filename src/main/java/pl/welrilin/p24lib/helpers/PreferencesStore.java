/*
 * Keeps a few integer settings and one boolean flag in a single private SharedPreferences file,
 * with the file name and keys taken from P24Constants. Each getter and setter reopens the file
 * through getPrefs. Each setter writes with commit(), which saves synchronously, so the value is
 * stored when the call returns. Getters return defaults for keys that were never written: 1 for
 * the SMS action, and 0 for the credentials action and mobile styles.
 */
package pl.welrilin.p24lib.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import pl.welrilin.p24lib.util.P24Constants;

public class PreferencesStore {

    private static final String prefsName = P24Constants.P24_LIB_PREFERENCES.toString();

    private static final String smsActionKey = P24Constants.SMS_ACTION_KEY.toString();
    private static final String smsActionAskForPermissionKey = P24Constants.SMS_ACTION_ASK_FOR_PERMISSION_KEY.toString();
    private static final String credentialsActionKey = P24Constants.CREDENTIALS_ACTION_KEY.toString();
    private static final String mobileStylesKey = P24Constants.MOBILE_STYLES_KEY.toString();

    public static int getSmsAction(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // Returns 1 until setSmsAction has stored a value.
        return prefs.getInt(smsActionKey, 1);
    }

    public static void setSmsAction(Context context, int action) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(smsActionKey, action);
        // commit() blocks until the write finishes; its boolean success result is ignored.
        editor.commit();
    }

    public static void setSmsAskForPermission(Context context, boolean action) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // The flag is stored as a boolean under its own key, separate from the integer SMS action.
        editor.putBoolean(smsActionAskForPermissionKey, action);
        editor.commit();
    }

    public static int getCredentialsAction(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // Returns 0 when the key was never written.
        return prefs.getInt(credentialsActionKey, 0);
    }

    public static void setCredentialsAction(Context context, int action) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(credentialsActionKey, action);
        editor.commit();
    }

    public static int getMobileStyles(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // Also returns 0 by default, so a fresh install reads the same here as after storing 0.
        return prefs.getInt(mobileStylesKey, 0);
    }

    public static void setMobileStyles(Context context, int useMobileStyles) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(mobileStylesKey, useMobileStyles);
        editor.commit();
    }

    private static SharedPreferences getPrefs(Context context) {
        // All methods share the same file name, so they read and write one shared store that
        // MODE_PRIVATE keeps to this app.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
