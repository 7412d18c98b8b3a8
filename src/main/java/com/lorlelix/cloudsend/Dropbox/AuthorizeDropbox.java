/*
 * Runs the Dropbox OAuth flow for the app folder and stores the resulting token pair through
 * DropboxTokenStore. onCreate reads the relaunch extras and starts authentication, which takes the
 * user out of this activity, and onResume checks for success when the user comes back. On success
 * it either restarts UploadService with the pending type and uri, or reports RESULT_OK to a caller
 * that started it for a result, and then finishes.
 */
package com.lorlelix.cloudsend.Dropbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lorlelix.cloudsend.Upload.UploadService;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

public class AuthorizeDropbox extends Activity {

    /**
     * Holds the session across the trip out to the authentication screen and back; onResume
     * depends on onCreate having set it.
     */
    private DropboxAPI<AndroidAuthSession> dropboxApi;
    boolean relaunchService = false;
    String type;
    String uri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // True when started by DropboxTokenStore.ensureLinked or createAuthIntent, which also
        // supply the type and uri of the upload that needed linking.
        relaunchService = intent.getBooleanExtra("relaunchService", false);

        if (relaunchService) {
            type = intent.getStringExtra("type");
            uri = intent.getStringExtra("uri");
        }

        AndroidAuthSession session;
        AppKeyPair appKeys = new AppKeyPair("YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET");
        session = new AndroidAuthSession(appKeys, DropboxTokenStore.accessType);
        dropboxApi = new DropboxAPI<AndroidAuthSession>(session);
        dropboxApi.getSession().startAuthentication(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, before the user has authenticated, and this
        // check makes that first pass do nothing.
        if (dropboxApi.getSession().authenticationSuccessful()) {
            try {
                // finishAuthentication must run before getAccessTokenPair so that the session
                // holds the new pair.
                dropboxApi.getSession().finishAuthentication();
                AccessTokenPair tokens = dropboxApi.getSession().getAccessTokenPair();
                DropboxTokenStore.saveTokens(tokens.key, tokens.secret, this);

                if (relaunchService) {
                    Intent cloudsend_service_intent = new Intent(this, UploadService.class);
                    cloudsend_service_intent.putExtra("type", type);
                    cloudsend_service_intent.putExtra("uri", uri);
                    startService(cloudsend_service_intent);
                } else {
                    setResult(Activity.RESULT_OK);
                }

            } catch (IllegalStateException e) {
                // A failed finish skips saving tokens and relaunching, but the activity still
                // finishes below.
                Log.i("DbAuthLog", "Error authenticating", e);
            }
            finish();
        }
    }
}
