/*
 * Holds the authority and content URI for the user data sync; SyncUtils uses the authority when it
 * turns periodic sync off.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.net.Uri;

public class UserDataSynchronizationConst
{
    public static final String USER_DATA_AUTHORITY = "pl.majerbus.epodroznik.userdata.provider";

    public static final Uri CONTENT_URI = Uri.parse("content://"
            + USER_DATA_AUTHORITY + "/tickets");

}
