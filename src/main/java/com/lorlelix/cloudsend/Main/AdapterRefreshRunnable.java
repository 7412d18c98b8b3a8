package com.lorlelix.cloudsend.Main;

/**
 * Full list refresh, posted to the UI thread after adapter.items changes.
 */
class AdapterRefreshRunnable implements Runnable {
  final UploadListUpdater updater;

  AdapterRefreshRunnable(UploadListUpdater updater) {
    this.updater = updater;
  }

  @Override
  public void run() {
    updater.fragment.adapter.notifyDataSetChanged();
  }
};
