/*
 * Orders UploadItem objects by getDate, oldest first. collectUploads reverses the sorted list to
 * show the newest first.
 */
package com.lorlelix.cloudsend.Main;

import com.lorlelix.cloudsend.Upload.UploadItem;

import java.util.Comparator;

public class UploadDateComparator implements Comparator {

  final UploadListFragment fragment;
  public UploadDateComparator(UploadListFragment fragment) {
    this.fragment = fragment;
  }

  public int compareDate(UploadItem left, UploadItem right) {
    return Long.valueOf(left.getDate()).compareTo(right.getDate());
  }

  @Override
  public int compare(Object o1, Object o2) {
      // This is a raw Comparator: any element that is not an UploadItem throws ClassCastException
      // here.
      return this.compareDate((UploadItem) o1, (UploadItem) o2);
  }

}
