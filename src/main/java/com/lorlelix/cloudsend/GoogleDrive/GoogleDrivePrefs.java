/*
 * Writes the chosen Google Drive account name under "google_drive_account_name" in the default
 * shared preferences, using a synchronous commit before the caller relaunches an upload.
 */
package com.lorlelix.cloudsend.GoogleDrive;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class GoogleDrivePrefs {

    static void saveAccountName(String key, Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("google_drive_account_name", key);
        edit.commit();
    }


}
