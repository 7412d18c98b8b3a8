/*
 * Main screen: a tabbed ViewPager holding the uploads list, bound to UploadService while the
 * activity lives. onCreate builds the adapter, adds the uploads tab, then binds, and
 * CloudSendServiceConnection sets bound and uploadBinder and hands the binder to uploadsFragment.
 * onResume binds again if the activity is not yet bound, and onDestroy unbinds and clears the
 * service's callback. Saved state is discarded, so the fragment is built fresh instead of being
 * restored by the fragment manager.
 */
package com.lorlelix.cloudsend.Main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lorlelix.cloudsend.Preferences.PreferencesActivity;
import com.lorlelix.cloudsend.R;
import com.lorlelix.cloudsend.Upload.LocalBinder;
import com.lorlelix.cloudsend.Upload.UploadService;

public class CloudSendActivity extends SherlockFragmentActivity {

    ViewPager viewPager;
    UploadListFragment uploadsFragment;
    CloudSendPagerAdapter pagerAdapter;

    /**
     * Written by CloudSendServiceConnection, and stays false between the bindService call and the
     * connection callback.
     */
    boolean bound = false;
    LocalBinder<UploadService> uploadBinder;

    private ServiceConnection serviceConnection = new CloudSendServiceConnection(this);

    void bindUploadService() {
        if (!bound) {
            // BIND_ABOVE_CLIENT asks the system to rank the service's importance above this
            // activity.
            bindService(new Intent(getApplicationContext(), UploadService.class), serviceConnection, BIND_ABOVE_CLIENT);
        }
    }

    void unbindUploadService() {
        // Called before bound is checked, so it also runs when the connection never completed.
        unbindService(serviceConnection);
        if (bound) {
            // Detaches the service's callback before the binder reference is dropped.
            uploadBinder.getService().clearCallback();
            bound = false;
        }
    }

    void addUploadsTab() {
        uploadsFragment = new UploadListFragment();
        // Not retained, since the fragment is created again on each onCreate anyway.
        uploadsFragment.setRetainInstance(false);
        pagerAdapter.addTab("Uploads", uploadsFragment);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved bundle stops the fragment manager from restoring old
        // fragments, so the only uploads fragment is the one addUploadsTab creates.
        super.onCreate(null);
        setContentView(R.layout.viewpager_no_indicator);

        // Get activity's viewpager
        viewPager = (ViewPager) findViewById(R.id.viewpager_viewpager);

        // Actionbar stuff
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // Create pager adapter
        pagerAdapter = new CloudSendPagerAdapter(this, viewPager);

        // Create the upload queue tab
        addUploadsTab();

        // Bind to upload service
        bindUploadService();

    }

    @Override
    @SuppressLint("NewApi")
    public boolean onCreateOptionsMenu(Menu menu) {

        // Item id 0 is the one onOptionsItemSelected maps to PreferencesActivity.
        MenuItem settings = menu.add(0, 0, 0, "Settings")
                .setIcon(R.drawable.menu_settings);
        // The comparison is strictly greater, so API level 11 itself keeps the default display.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            settings.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        unbindUploadService();
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case 0:
                startActivity(new Intent(this, PreferencesActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindUploadService();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle keeps nothing saved, matching the null passed to super.onCreate.
        outState.clear();
    }
}
