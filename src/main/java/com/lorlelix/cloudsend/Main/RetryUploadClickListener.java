/*
 * Click handler that restarts one upload: NetworkChecker.createRetryIntent builds the service
 * intent from the upload's uri string and type, and the fragment's activity starts it.
 */
package com.lorlelix.cloudsend.Main;

import android.content.Intent;
import android.view.View;

import com.lorlelix.cloudsend.Upload.NetworkChecker;
import com.lorlelix.cloudsend.Upload.UploadItem;

class RetryUploadClickListener implements View.OnClickListener {

    final UploadListAdapter adapter;
    private final UploadItem upload;

    RetryUploadClickListener(UploadListAdapter adapter, UploadItem upload) {
        this.adapter = adapter;
        this.upload = upload;
    }

    @Override
    public void onClick(View v) {

        Intent uploadIntent = NetworkChecker.createRetryIntent(upload.uri.toString(), upload.type,
                adapter.fragment.getSherlockActivity());
        // Uses the fragment's activity as context both to build and to start the intent, so the
        // fragment must be attached when the click happens.
        adapter.fragment.getSherlockActivity().startService(uploadIntent);

    }
}
