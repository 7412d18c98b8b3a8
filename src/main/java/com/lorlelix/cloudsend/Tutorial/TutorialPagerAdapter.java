/*
 * Supplies the tutorial's seven pages to a ViewPager by inflating one layout per position on
 * demand and removing that view when the pager discards it. Only the final page is interactive:
 * its setup text starts Dropbox authorization through a listener that reaches back into the owning
 * activity. No page state is saved or restored.
 */
package com.lorlelix.cloudsend.Tutorial;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorlelix.cloudsend.R;

/**
 * ViewPager adapter that builds pages from layout files as needed
 */
public class TutorialPagerAdapter extends PagerAdapter {
	/** Tutorial activity */
	final TutorialActivity activity;
	
	/** Determines authorization state */
	private boolean linked = false;
	/**
	 * Used only to look up the layout inflater.
	 */
	private final Context context;
	
	/** Tutorial ViewPager adapter constructor */
	public TutorialPagerAdapter(TutorialActivity activity, Context context, boolean linked) {
		super();
		this.activity = activity;
		this.context = context;
		this.linked = linked;
	} 
	
	/** Sets whether the user has authorized with Dropbox */
	final void setLinked(boolean linked) {
		this.linked = linked;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View) object);
	}
	
	@Override
	public void finishUpdate(View view) {}
	
	/** Returns the current number of pages */
	@Override
	public int getCount() {
		// Fixed count that must stay in step with the seven branches in instantiateItem, positions
		// 0 to 6.
		return 7;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		LayoutInflater layoutInflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		//Gets layout id
		int layoutId = 0;
		
		if (position == 0)
			layoutId = R.layout.t0_welcome;
		else if (position ==1)
			layoutId = R.layout.t1_concept;
		else if (position ==2) 
			layoutId = R.layout.t2_way_works;
		else if (position ==3)
			layoutId = R.layout.t3_select_file;
		else if (position ==4)
			layoutId = R.layout.t4_5_cloud_storage_progress;
		else if (position ==5)
			layoutId = R.layout.t6_7_send_open;
		else if (position ==6)
			layoutId = R.layout.t8_authorize;		
		
		// The view is inflated with no parent because the pager attaches it itself just below.
		View view = layoutInflator.inflate(layoutId, null);
		
		//If on the last page sets up the click listener
		if (view != null && layoutId == R.layout.t8_authorize) {
			((TextView)view.findViewById(R.id.t8_authorize_tv_setup)).setOnClickListener(new AuthorizeClickListener(this));
		}
		
		((ViewPager) container).addView(view,0);
		return view;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so equality with the view identifies the
		// page.
		return view.equals(object);
	}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {}
	
	@Override
	public Parcelable saveState() {
		return null;
	}
	
	@Override
	public void startUpdate(View view) {}
}
