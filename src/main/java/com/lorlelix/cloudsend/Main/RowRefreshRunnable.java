/*
 * Redraws one visible row of the upload list on the UI thread after its upload changed.
 */
package com.lorlelix.cloudsend.Main;

import android.view.View;

import com.lorlelix.cloudsend.Upload.UploadItem;

class RowRefreshRunnable implements Runnable {
  final UploadListUpdater updater;

  private final int childIndex;
  private final UploadItem item;
  private final int itemPosition;

  RowRefreshRunnable(UploadListUpdater updater, int childIndex, UploadItem item, int itemPosition) {
    this.updater = updater;
    this.childIndex = childIndex;
    this.item = item;
    this.itemPosition = itemPosition;
  }

  @Override
  public void run() {
    // childIndex counts from the first visible row, as getChildAt expects, while itemPosition is
    // the adapter position.
    View childView = updater.fragment.listView.getChildAt(childIndex);
    // A row built with the other layout cannot be refilled, so the whole list is redrawn.
    // Otherwise inflateLayout returns the same view, so getView refills it in place and its return
    // value is not needed.
    if (updater.fragment.hasProgressBar(childView) != updater.fragment.isActive(item.status)) {
      updater.fragment.adapter.notifyDataSetChanged();
    } else {
      updater.fragment.adapter.getView(itemPosition, childView, updater.fragment.listView);
    }
  }
};
