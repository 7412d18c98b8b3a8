/*
 * Click handler that opens the restart dialog for one upload, passing its name and uri string with
 * the fragment's activity as host and no callback.
 */
package com.lorlelix.cloudsend.Main;

import android.view.View;

import com.lorlelix.cloudsend.Upload.UploadItem;

class ShareDialogClickListener implements View.OnClickListener {

    final UploadListAdapter adapter;
    private final UploadItem upload;

    ShareDialogClickListener(UploadListAdapter adapter, UploadItem upload) {
        this.adapter = adapter;
        this.upload = upload;
    }

    @Override
    public void onClick(View v) {
        DialogFactory.createRestartDialog(upload.name, upload.uri.toString(),
                adapter.fragment.getSherlockActivity(), null).show();

    }
}
