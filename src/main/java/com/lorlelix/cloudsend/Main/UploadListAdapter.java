/*
 * Supplies the upload list's rows from a list of UploadItem. Each row uses one of two layouts, as
 * UploadListFragment.isActive decides. Finished, failed or cancelled uploads get a plain layout
 * with a share, account or refresh button. Running uploads get a layout with a progress bar and a
 * cancel icon. A recycled row is reused only when it already has the needed layout. The fragment
 * and its refresh runnables replace the items list from outside and then call
 * notifyDataSetChanged.
 */
package com.lorlelix.cloudsend.Main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlelix.cloudsend.R;
import com.lorlelix.cloudsend.Upload.UploadItem;
import com.lorlelix.cloudsend.Upload.UploadProgress;

import java.util.List;

class UploadListAdapter extends BaseAdapter {
  final UploadListFragment fragment;

  /**
   * Replaced as a whole by bindService and AdapterRefreshRunnable, each followed by
   * notifyDataSetChanged. getCount and getView read it by position.
   */
  List<UploadItem> items;

  public UploadListAdapter(UploadListFragment fragment, List<UploadItem> items, Context context) {
    super();
    this.fragment = fragment;
    this.items = items;
    this.context = context;
  }

  private Context context;

  /**
   * Returns listItemView when it already has the wanted layout, which hasProgressBar detects.
   * Otherwise it inflates the matching layout without attaching it to parent, as an AdapterView
   * requires.
   */
  private LinearLayout inflateLayout(LinearLayout listItemView, final ViewGroup parent,
      boolean inProgress) {
    if (listItemView == null) {
      if (inProgress) {
        listItemView = (LinearLayout) LayoutInflater.from(context).inflate(
            R.layout.uploading_list_item_progress, parent, false);
      } else {
        listItemView = (LinearLayout) LayoutInflater.from(context).inflate(
            R.layout.uploading_list_item, parent, false);
      }
    } else if (!fragment.hasProgressBar(listItemView)) {
      if (inProgress) {
        listItemView = (LinearLayout) LayoutInflater.from(context).inflate(
            R.layout.uploading_list_item_progress, parent, false);
      }
    } else {
      if (!inProgress) {
        listItemView = (LinearLayout) LayoutInflater.from(context).inflate(
            R.layout.uploading_list_item, parent, false);
      }
    }

    return listItemView;
  }

  public UploadItem getUpload(int position) {
    return items.get(position);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return getUpload(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is the hash of the upload's uri string, so items with the same uri share an id.
    // hasStableIds keeps BaseAdapter's default of false.
    return items.get(position).uri.toString().hashCode();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LinearLayout linearLayout;
    UploadItem item = items.get(position);
    UploadProgress uploadProgress = item.status;

    // A convertView of another view type is ignored, and inflateLayout builds a fresh row.
    if (convertView == null || !(convertView instanceof LinearLayout)) {
      linearLayout = null;
    } else {
      linearLayout = (LinearLayout) convertView;
    }
    try {
          // Finished, failed and cancelled uploads get the plain layout. The button's icon and
          // listener depend on the state.
          if (!fragment.isActive(uploadProgress)) {
              linearLayout = inflateLayout(linearLayout, parent, false);
              TextView status = (TextView) linearLayout.findViewById(R.id.uploading_list_item_info);

              ImageView imageView = (ImageView) linearLayout
                      .findViewById(R.id.uploading_list_item_button);
              switch (uploadProgress.state) {
                  case CANCELLED:
                      imageView.setImageResource(R.drawable.menu_refresh);
                      imageView.setOnClickListener(new RetryUploadClickListener(this, item));
                      break;
                  case DATABASE:
                  case DONE:
                      imageView.setImageResource(R.drawable.menu_share);
                      imageView.setOnClickListener(new ItemShareClickListener(this, item));
                      // Only finished rows show an age, such as "45 mins" or "now", measured by
                      // formatAge from item.getDate.
                      status.setText(fragment.formatAge(item.getDate()));
                      break;
                  case ERROR:
                      // For ERROR, the action picks the button: RELINK shows the account icon,
                      // RETRY shows the refresh icon that opens the retry dialog.
                      switch (uploadProgress.action) {
                          case RELINK:
                              imageView.setImageResource(R.drawable.menu_account);
                              imageView.setOnClickListener(new OpenUploadClickListener(this, item));
                              break;
                          case RETRY:
                              imageView.setImageResource(R.drawable.menu_refresh);
                              imageView.setOnClickListener(new ItemErrorClickListener(this, item));
                              break;
                      }
                      break;
                  default:
                      break;
              }
          } else {

              linearLayout = inflateLayout(linearLayout, parent, true);

              ProgressBar progressBar = (ProgressBar) linearLayout
                      .findViewById(R.id.uploading_list_item_progress);
              TextView statusTextView = (TextView) linearLayout
                      .findViewById(R.id.uploading_list_item_progress_text);
              ImageView cancelButton = (ImageView) linearLayout
                      .findViewById(R.id.uploading_list_item_button);
              // Running rows show the status text from UploadProgress and a cancel icon. The state
              // sets the bar's mode.
              statusTextView.setText(uploadProgress.getStatusText(context));
              cancelButton.setImageResource(R.drawable.menu_cancel);
              cancelButton.setOnClickListener(new ShareDialogClickListener(this, item));
              switch (uploadProgress.state) {
                  case PAUSED:
                  case START:
                  case RETRIEVING_LINK:
                      // States with no measurable fraction show an indeterminate bar.
                      progressBar.setIndeterminate(true);
                      break;
                  case PROGRESS:
                      progressBar.setIndeterminate(false);
                      // progress is read as a fraction of 1, scaled to 10000 steps. For example,
                      // 0.4567 rounds to 4567 of 10000.
                      progressBar.setMax(10000);
                      progressBar.setProgress((int) Math.round(uploadProgress.progress * 10000.0));
                      break;
                  case FINISHING_UPLOAD:
                      progressBar.setIndeterminate(false);
                      // Fills the bar to its current max. A row reused from an earlier PROGRESS
                      // state keeps the max of 10000.
                      progressBar.setProgress(progressBar.getMax());
                      break;
                  default:
                      break;
              }
          }

          // Actions done for every upload regardless of in progress or not.
          TextView name = (TextView) linearLayout.findViewById(R.id.uploading_list_item_name);
          ImageView mediaImage = (ImageView) linearLayout.findViewById(R.id.uploading_list_item_media_image);

          // Both layouts are searched for the same name and image ids, so this step serves either
          // branch.
          name.setText(item.name);
          // With no thumbnail, the row shows the launcher icon, as the notifications do.
          if (item.hasThumbnail()) {
              mediaImage.setImageBitmap(item.thumbnail);
          } else {
              mediaImage.setImageResource(R.drawable.ic_launcher);
          }

      } catch (Exception e) {
      }

    return linearLayout;
  }

}
