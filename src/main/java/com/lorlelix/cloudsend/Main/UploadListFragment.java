/*
 * Shows all uploads, running and finished, in a list that stays current while the upload service
 * works. onCreateView builds the list and adapter from whichever sources are reachable.
 * bindService later attaches the service, registers UploadListUpdater as its observer and reloads.
 * collectUploads merges the service's in-memory tasks with the database records, sorts them newest
 * first and toggles the loading indicator. The adapter and the refresh runnables use the helpers
 * here for layout choice and age text.
 */
package com.lorlelix.cloudsend.Main;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lorlelix.cloudsend.R;
import com.lorlelix.cloudsend.Upload.LocalBinder;
import com.lorlelix.cloudsend.Upload.UploadItem;
import com.lorlelix.cloudsend.Upload.UploadObserver;
import com.lorlelix.cloudsend.Upload.UploadProgress;
import com.lorlelix.cloudsend.Upload.UploadService;
import com.lorlelix.cloudsend.Upload.UploadState;
import com.lorlelix.cloudsend.Upload.UploadTask;
import com.lorlelix.cloudsend.database.UploadDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UploadListFragment extends SherlockFragment {
  /**
   * Null until bindService and again after unbindService. collectUploads reads the service only
   * while it is set.
   */
  LocalBinder<UploadService> serviceHandle;
  /**
   * One updater for the fragment's lifetime, handed to the service in bindService.
   */
  private UploadObserver updateListener = new UploadListUpdater(this);

  ListView listView;
  UploadListAdapter adapter;

  /**
   * Tells the two row layouts apart: only the progress layout contains the progress bar id.
   */
  boolean hasProgressBar(View listItemView) {
    return listItemView.findViewById(R.id.uploading_list_item_progress) != null;
  }

  /**
   * Any state other than these four, such as START or PROGRESS, counts as running and gets the
   * progress layout.
   */
  boolean isActive(UploadProgress status) {
    return !(status.state == UploadState.DATABASE || status.state == UploadState.DONE
        || status.state == UploadState.ERROR || status.state == UploadState.CANCELLED);
  }

  /**
   * Returns a short age without a trailing "ago". Under two minutes gives "now"; after that come
   * whole minutes, hours, days, weeks, 30-day months and 365-day years, rounded down. For example,
   * 90 minutes gives "1 hour", 10 days gives "1 week", 200 days gives "6 months", and a future
   * date gives "now".
   */
  String formatAge(long date) {
    long ageMs = System.currentTimeMillis() - date;
    String ago;
    if (ageMs < DateUtils.MINUTE_IN_MILLIS * 2) {
      ago = "now";
    } else if (ageMs < DateUtils.HOUR_IN_MILLIS) {
      int minutes = (int) (ageMs / DateUtils.MINUTE_IN_MILLIS);
      ago = String.valueOf(minutes) + " min" + pluralSuffix(minutes);
    } else if (ageMs < DateUtils.DAY_IN_MILLIS) {
      int hours = (int) (ageMs / DateUtils.HOUR_IN_MILLIS);
      ago = String.valueOf(hours) + " hour" + pluralSuffix(hours);
    } else if (ageMs < DateUtils.WEEK_IN_MILLIS) {
      int days = (int) (ageMs / DateUtils.DAY_IN_MILLIS);
      ago = String.valueOf(days) + " day" + pluralSuffix(days);
    } else if (ageMs < DateUtils.DAY_IN_MILLIS * 30) {
      int weeks = (int) (ageMs / DateUtils.WEEK_IN_MILLIS);
      ago = String.valueOf(weeks) + " week" + pluralSuffix(weeks);
    } else if (ageMs < DateUtils.DAY_IN_MILLIS * 365) {
      int months = (int) (ageMs / (DateUtils.DAY_IN_MILLIS * 30));
      ago = String.valueOf(months) + " month" + pluralSuffix(months);
    } else {
      int years = (int) (ageMs / (DateUtils.DAY_IN_MILLIS * 365));
      ago = String.valueOf(years) + " year" + pluralSuffix(years);
    }

    return ago;
  }

  /** @return uploads from the service and the database, newest first */
  List<UploadItem> collectUploads() {

    List<UploadItem> uploads = new ArrayList<UploadItem>();

    // With no bound service, only database records are listed.
    if (this.serviceHandle != null) {
      UploadService service = this.serviceHandle.getService();

      for (UploadTask task : service.getUploads().values()) {
        uploads.add(task.item);
      }
    }

    // getSherlockActivity is null while the fragment is detached, and then the database is
    // skipped.
    if (getSherlockActivity() != null) {
      UploadDatabase database = new UploadDatabase(getSherlockActivity());
      uploads.addAll(database.loadUploads());
    }

    // Sorting oldest first and then reversing puts the newest first. Because the sort is stable,
    // uploads with equal dates end up in the reverse of their insertion order.
    Collections.sort(uploads, new UploadDateComparator(this));
    Collections.reverse(uploads);
    // Show the loading indicator while the list is empty
    if (uploads.isEmpty()) {
      ((View) listView.getParent()).findViewById(R.id.loading_list_progress_view)
          .setVisibility(View.VISIBLE);
    } else {
      ((View) listView.getParent()).findViewById(R.id.loading_list_progress_view)
          .setVisibility(View.GONE);
    }
    return uploads;
  }

  List<UploadItem> collectUploadsWith(UploadTask... uploadsToAdd) {

    // Called by AdapterRefreshRunnable only when no service is bound, so the given tasks do not
    // already come from the service. The list needs a second sort because the extra tasks are
    // appended after collectUploads has sorted.
    List<UploadItem> uploads = collectUploads();

    if (uploadsToAdd.length > 0) {
      for (UploadTask upload : uploadsToAdd) {
        uploads.add(upload.item);
      }
    }

    Collections.sort(uploads, new UploadDateComparator(this));
    Collections.reverse(uploads);
    return uploads;
  }

  /** Attaches the upload service and refreshes the list. */
  public void bindService(LocalBinder<UploadService> serviceHandle) {

    // From now on the service holds this updater as its callback, so upload changes reach
    // UploadListUpdater.onUploadChanged. adapter must already exist, so call this only after
    // onCreateView.
    this.serviceHandle = serviceHandle;
    this.serviceHandle.getService().setCallback(updateListener);

    adapter.items = collectUploads();
    adapter.notifyDataSetChanged();
  }

  String pluralSuffix(long count) {
    return count == 1 ? "" : "s";
  }

  /**
   * Only the handle is cleared. Later refreshes list database records plus the changed task, since
   * AdapterRefreshRunnable checks for a null handle.
   */
  public void unbindService() {
    this.serviceHandle = null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.loading_list, container, false);
    listView = (ListView) rootView.findViewById(R.id.loading_list_list_view);
    // collectUploads reaches the loading indicator through listView's parent, so listView has to
    // be assigned first, as on the line above.
    adapter = new UploadListAdapter(this, collectUploads(), getSherlockActivity());
    listView.setAdapter(adapter);
    listView.setVisibility(View.VISIBLE);
    return rootView;
  }
}
