/*
 * Row button listener for finished uploads (DONE or DATABASE). It starts the share activity that
 * ShareIntentFactory builds from the item's name and the value of its getError method.
 */
package com.lorlelix.cloudsend.Main;

import android.view.View;

import com.lorlelix.cloudsend.Upload.UploadItem;

class ItemShareClickListener implements View.OnClickListener {
  final UploadListAdapter adapter;

  ItemShareClickListener(UploadListAdapter adapter, UploadItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  private final UploadItem item;

  @Override
  public void onClick(View v) {
    adapter.fragment.getSherlockActivity().startActivity(
        ShareIntentFactory.createShareIntent(item.name, item.getError(),
            adapter.fragment.getSherlockActivity()));
  }
}
