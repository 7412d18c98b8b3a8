/*
 * Observer registered with the upload service in bindService. For each changed upload it either
 * redraws the one visible row showing that upload or rebuilds the whole list, and it posts that
 * work to the UI thread.
 */
package com.lorlelix.cloudsend.Main;

import com.lorlelix.cloudsend.Upload.UploadItem;
import com.lorlelix.cloudsend.Upload.UploadObserver;
import com.lorlelix.cloudsend.Upload.UploadTask;

class UploadListUpdater implements UploadObserver {
  final UploadListFragment fragment;

  UploadListUpdater(UploadListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onUploadChanged(UploadTask changedUpload) {
    try {
      // A detached fragment has no activity to post to, so the change is skipped. The list is
      // collected again on the next bind or view creation.
      if (fragment.getSherlockActivity() != null) {
        UploadItem item = changedUpload.item;
        boolean updated = false;

        int firstVisiblePosition = fragment.listView.getFirstVisiblePosition();
        int lastVisiblePosition = fragment.listView.getLastVisiblePosition();

        // Only rows on screen are searched, matching each adapter item by path. The position minus
        // the first visible position is the child index that getChildAt expects.
        for (int position = firstVisiblePosition; position <= lastVisiblePosition; position++) {
          Object viewItem = fragment.listView.getItemAtPosition(position);
          if (viewItem instanceof UploadItem && item.path == ((UploadItem) viewItem).path) {
            int visiblePosition = position - firstVisiblePosition;
            fragment.getSherlockActivity().runOnUiThread(
                new RowRefreshRunnable(this, visiblePosition, item, position));
            updated = true;
            break;
          }
        }

        if (!updated) {
          // The list is collected on the UI thread, as collectUploads changes views.
          fragment.getSherlockActivity().runOnUiThread(new AdapterRefreshRunnable(this, changedUpload));
        }
      }
    } catch (Exception e) {
      // Cannot update list
    }
  }
}
