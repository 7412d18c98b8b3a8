/*
 * Keeps the Dropbox access token pair in the default shared preferences and decides from it
 * whether the account is linked. An empty key or secret, which is also what a fresh install reads,
 * counts as unlinked. ensureLinked and createAuthIntent send the user to AuthorizeDropbox with the
 * upload's type and uri. That activity can then restart UploadService once saveTokens has stored
 * the new pair.
 */
package com.lorlelix.cloudsend.Dropbox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

public class DropboxTokenStore {

    public final static AppKeyPair appKeys = new AppKeyPair("YOUR_DROPBOX_APP_KEY",
            "YOUR_DROPBOX_APP_SECRET");
    /**
     * APP_FOLDER limits access to the app's own folder, and AuthorizeDropbox builds its session
     * with this value.
     */
    public final static Session.AccessType accessType = Session.AccessType.APP_FOLDER;

    public static void saveTokens(String key, String secret, Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("token_key", key);
        edit.putString("token_secret", secret);
        // commit writes synchronously, so a later isLinked or getStoredTokens call sees the new
        // pair.
        edit.commit();
    }

    /**
     * Returns true when both tokens are stored. Otherwise it starts authorization and returns
     * false, so the caller should stop its upload and leave the relaunch to AuthorizeDropbox.
     */
    public static boolean ensureLinked(Context c, String type, String uri) {
        String[] keys = getStoredTokens(c);
        // matches with an empty pattern is true only for an empty string, which is the default
        // getStoredTokens returns for a missing key.
        if (keys[0].matches("") || keys[1].matches("")) {
            Intent intent = new Intent(c, AuthorizeDropbox.class);
            // Needed because the context passed in may be a service rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("relaunchService", true);
            intent.putExtra("type", type);
            intent.putExtra("uri", uri);
            c.startActivity(intent);
            return false;
        }
        return true;
    }

    public static String[] getStoredTokens(Context c) {

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(c);
        String key = prefs.getString("token_key", "");
        String secret = prefs.getString("token_secret", "");
        return new String[]{key, secret};
    }

    public static Intent createAuthIntent(Context c, String type, String uri) {
        Intent intent = new Intent(c, AuthorizeDropbox.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("relaunchService", true);
        intent.putExtra("type", type);
        intent.putExtra("uri", uri);

        return intent;
    }

    /**
     * Returns a pair even when nothing is stored, and then both parts are empty, so check isLinked
     * first.
     */
    public static AccessTokenPair getStoredSession(Context c) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(c);
        String key = prefs.getString("token_key", "");
        String secret = prefs.getString("token_secret", "");

        return new AccessTokenPair(key, secret);
    }

    public static boolean isLinked(Context c) {
        String[] keys = getStoredTokens(c);
        if (keys[0].matches("") || keys[1].matches("")) {
            return false;
        }
        return true;
    }

}
