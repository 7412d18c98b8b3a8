/*
 * Pairs ActionBarSherlock tabs with ViewPager pages, so that each addTab call appends an action
 * bar tab and a fragment at the same index. Swiping to a page selects the tab with that index, and
 * selecting a tab moves the pager to the selected index. The constructor registers the adapter as
 * the pager's adapter and page listener, so it must be created before any addTab call.
 */
package com.lorlelix.cloudsend.Main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;

public class CloudSendPagerAdapter extends FragmentPagerAdapter implements
        ViewPager.OnPageChangeListener, TabListener {

    private final SherlockFragmentActivity activity;
    /**
     * Index i is the page shown for action bar tab i; only addTab appends, and nothing removes.
     */
    private final ArrayList<SherlockFragment> fragments = new ArrayList<SherlockFragment>();
    private final ViewPager viewPager;

    public CloudSendPagerAdapter(SherlockFragmentActivity activity, ViewPager pager) {

        super(activity.getSupportFragmentManager());

        this.activity = activity;
        this.viewPager = pager;

        // Attach to the right stuff
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);

    }

    // Pager listener stuff
    @Override
    public void onPageSelected(int arg0) {
        // arg0 is the new page index, which equals the tab's navigation index because tabs and
        // fragments are added together.
        activity.getSupportActionBar().setSelectedNavigationItem(arg0);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    // Tab listener stuff
    public void addTab(CharSequence title, SherlockFragment fragment) {
        Tab tab = activity.getSupportActionBar().newTab();
        tab.setText(title);
        tab.setTabListener(this);
        activity.getSupportActionBar().addTab(tab);

        fragments.add(fragment);

        // Tells the pager the count grew so the new page can be reached.
        notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for that position, and it
        // gets the stored instance, not a new one.
        return fragments.get(position);
    }

    @Override
    public void onTabReselected(Tab arg0, FragmentTransaction arg1) {
    }

    @Override
    public void onTabSelected(Tab tab, FragmentTransaction arg1) {
        // Reads the index from the action bar instead of from the tab argument.
        viewPager.setCurrentItem(activity.getSupportActionBar().getSelectedNavigationIndex());
    }

    @Override
    public void onTabUnselected(Tab arg0, FragmentTransaction arg1) {
    }

}
