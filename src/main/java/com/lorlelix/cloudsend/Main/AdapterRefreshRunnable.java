/*
 * Rebuilds the whole upload list and redraws it. UploadListUpdater queues it when the changed
 * upload has no visible row.
 */
package com.lorlelix.cloudsend.Main;

import com.lorlelix.cloudsend.Upload.UploadTask;

/**
 * Full list refresh, posted to the UI thread: collects adapter.items again, then redraws.
 */
class AdapterRefreshRunnable implements Runnable {
  final UploadListUpdater updater;
  private final UploadTask changedUpload;

  AdapterRefreshRunnable(UploadListUpdater updater, UploadTask changedUpload) {
    this.updater = updater;
    this.changedUpload = changedUpload;
  }

  @Override
  public void run() {
    // With no bound service, collectUploads reads only database records, so the changed task is
    // added by hand. Otherwise the service's task list already holds it.
    if (updater.fragment.serviceHandle == null) {
      updater.fragment.adapter.items = updater.fragment.collectUploadsWith(changedUpload);
    } else {
      updater.fragment.adapter.items = updater.fragment.collectUploads();
    }
    updater.fragment.adapter.notifyDataSetChanged();
  }
};
