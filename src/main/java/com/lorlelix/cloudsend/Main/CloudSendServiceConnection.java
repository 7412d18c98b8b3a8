/*
 * Hands the UploadService binder to CloudSendActivity and its uploads fragment when the bind
 * completes, and clears both if the service disconnects.
 */
package com.lorlelix.cloudsend.Main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorlelix.cloudsend.Upload.LocalBinder;
import com.lorlelix.cloudsend.Upload.UploadService;

class CloudSendServiceConnection implements ServiceConnection {

    final CloudSendActivity activity;

    CloudSendServiceConnection(CloudSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className,
                                   IBinder service) {
        try {

            // Set before the cast, so if the cast or the fragment call throws, bound stays true
            // while the exception is discarded below.
            activity.bound = true;
            activity.uploadBinder = (LocalBinder<UploadService>) service;

            activity.uploadsFragment.bindService(activity.uploadBinder);


        } catch (Exception e) {
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        // The fragment is told first, so it stops using the binder before the reference is set to
        // null.
        activity.uploadsFragment.unbindService();
        activity.bound = false;
        activity.uploadBinder = null;
    }

}
