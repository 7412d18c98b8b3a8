/*
 * Click handler for an upload row that opens the relink dialog for that upload's uri and type in
 * the fragment's activity, passing no callback because no dialog-only activity needs finishing.
 */
package com.lorlelix.cloudsend.Main;

import android.view.View;

import com.lorlelix.cloudsend.Upload.UploadItem;

class OpenUploadClickListener implements View.OnClickListener {

    final UploadListAdapter adapter;
    private final UploadItem upload;

    OpenUploadClickListener(UploadListAdapter adapter, UploadItem upload) {
        this.adapter = adapter;
        this.upload = upload;
    }

    @Override
    public void onClick(View v) {

        DialogFactory.createRelinkDialog(upload.uri.toString(), upload.type,
                adapter.fragment.getSherlockActivity(), null).show();

    }
}
