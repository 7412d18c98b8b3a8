/*
 * Row button listener for uploads in the ERROR state with the RETRY action. It opens the retry
 * dialog for the row's upload, passing its uri string as the upload id and no callback.
 */
package com.lorlelix.cloudsend.Main;

import android.view.View;

import com.lorlelix.cloudsend.Upload.UploadItem;

class ItemErrorClickListener implements View.OnClickListener {
  final UploadListAdapter adapter;

  ItemErrorClickListener(UploadListAdapter adapter, UploadItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  private final UploadItem item;

  @Override
  public void onClick(View v) {
	  DialogFactory.createRetryDialog(
			  item.uri.toString(), item.type, adapter.fragment.getSherlockActivity(), null)
	  	  .show();
  }
}
