package com.lorlelix.cloudsend.Main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lorlelix.cloudsend.Upload.NetworkChecker;

/**
 * Share target: hands the file another app shares (its EXTRA_STREAM) to UploadService, then closes.
 */
public class ShareTargetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // A share without EXTRA_STREAM starts no upload.
        if (stream != null) {
            startService(NetworkChecker.createUploadIntent(stream.toString(), intent.getType(), this));
        }
        // Finishes on both paths, so the activity never stays open after the hand-off.
        finish();
    }
}
