/*
 * Lets the user pick a Google account for Drive access and saves its name through
 * GoogleDrivePrefs. onCreate stores the relaunch extras and opens the account chooser with request
 * code 1, and onActivityResult handles the answer. When an account is chosen it either restarts
 * UploadService with the pending upload's type and uri or sets RESULT_OK. It finishes on every
 * result, cancelled ones included.
 */
package com.lorlelix.cloudsend.GoogleDrive;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.lorlelix.cloudsend.Upload.UploadService;

public class AuthorizeGoogleDrive extends Activity {

    /**
     * Only used to build the chooser intent; the chosen account is kept in preferences, not on
     * this object.
     */
    private GoogleAccountCredential credential;

    boolean relaunchService = false;
    String type;
    String uri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            // Request code 1 matches the one passed to startActivityForResult in onCreate.
            case 1:
                // A cancelled chooser, or one that returns no extras, skips saving and leaves any
                // earlier account name in place.
                if (resultCode == Activity.RESULT_OK && data != null
                        && data.getExtras() != null) {
                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        GoogleDrivePrefs.saveAccountName(accountName, getApplicationContext());

                        if (relaunchService) {
                            // Relaunch the service
                            Intent cloudsend_service_intent = new Intent(this, UploadService.class);
                            cloudsend_service_intent.putExtra("type", type);
                            cloudsend_service_intent.putExtra("uri", uri);
                            startService(cloudsend_service_intent);

                        } else {
                            setResult(Activity.RESULT_OK);
                        }
                    }
                }
                break;

        }

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Set by callers that need an upload restarted after the account is chosen; type and uri
        // describe that upload.
        relaunchService = intent.getBooleanExtra("relaunchService", false);

        if (relaunchService) {
            type = intent.getStringExtra("type");
            uri = intent.getStringExtra("uri");
        }

        String scope = "https://www.googleapis.com/auth/drive";
        credential = GoogleAccountCredential.usingOAuth2(this, scope);
        startActivityForResult(credential.newChooseAccountIntent(), 1);
    }
}
