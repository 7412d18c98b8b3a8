package com.lorlelix.cloudsend.Tutorial;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lorlelix.cloudsend.Analytics.FormatUtils;
import com.lorlelix.cloudsend.Dropbox.DropboxTokenStore;
import com.lorlelix.cloudsend.Main.CloudSendActivity;
import com.lorlelix.cloudsend.Preferences.PreferenceUtils;
import com.lorlelix.cloudsend.R;
import com.b.a.AnalyticsSession;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages the ViewPager
 */
public class TutorialActivity extends Activity {
	/** Tutorial pager adapter */
	TutorialPagerAdapter pagerAdapter;
	
	/** Tutorial view pager */
	ViewPager viewPager;
	
	/** View Pager indicator */
	CirclePageIndicator pageIndicator;
	
	/** Analytics session */
	private AnalyticsSession session;
	
	/** The time when the authorization was started */
	long authorizeStartTime = 0;
	
	/**
	 * Initializes the ViewPager and its adapter
	 */
	private void setupPager(int start) {
		// The link state is read once here; later changes reach the adapter only through
		// setLinked.
		boolean isDBLinked = DropboxTokenStore.isLinked(this);
		
		pagerAdapter = new TutorialPagerAdapter(this,this,isDBLinked);
		viewPager = (ViewPager) findViewById(R.id.viewpager_viewpager);
		viewPager.setAdapter(pagerAdapter);
		
        pageIndicator = (CirclePageIndicator)findViewById(R.id.viewpager_indicator);
        pageIndicator.setViewPager(viewPager);
        
        // Called after the indicator is attached so the indicator shows the starting page.
        viewPager.setCurrentItem(start);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one AuthorizeClickListener uses when it starts the authorization
		// activity.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				//If the authorization was successful it moves the user to the main app
				
				long dt = (System.currentTimeMillis() - authorizeStartTime)/1000;
				Map<String,String> map = new HashMap<String,String>();
				// authorizeStartTime is set on the authorize click, so dt is whole seconds since
				// then; 95000 ms gives 95.
				map.put("Time Taken to Authorize", FormatUtils.formatElapsedTime(dt));
				session.tagEvent("Authorized Account", map);

				SharedPreferences pref = PreferenceUtils.getPreferences(getApplicationContext());
				SharedPreferences.Editor edit = pref.edit();
				edit.putBoolean("tutViewed", true);
				// The flag is committed before leaving, so the next launch can see the tutorial
				// was completed.
				edit.commit();
				
				startActivity(new Intent(this,CloudSendActivity.class));
				finish();
			}
		}
	}
	
	/**
	 * Initializes analytics, view, and pager
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The session is started here and in onRestart, and ended in onStop, so each start is
		// paired with one onStop.
		session = new AnalyticsSession(getApplicationContext(),FormatUtils.ANALYTICS_KEY);
		session.open();//Start analytics
		
		setContentView(R.layout.viewpager);
		
		setupPager(0);
		
		// This overwrites the Dropbox link state passed in setupPager with the tutorial flag.
		pagerAdapter.setLinked(PreferenceUtils.getBoolean("tutViewed", false, getApplicationContext()));
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		session.open();//Start analytics again
	}
	
	@Override
	protected void onStop() {
		session.close();//End analytics
		super.onStop();
	}
}
