package com.lorlelix.cloudsend.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorlelix.cloudsend.Preferences.PreferenceUtils;
import com.lorlelix.cloudsend.Tutorial.TutorialActivity;

/**
 * Chooses the first screen from the "tutViewed" preference, then finishes, so Back from that
 * screen leaves the app. It shows nothing itself.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Intent launchIntent;
        boolean tutorialViewed = PreferenceUtils.getBoolean("tutViewed", false, getApplicationContext());
        if(tutorialViewed){

            launchIntent = new Intent(this, CloudSendActivity.class);
        } else {

            // Launch tutorial
            launchIntent = new Intent(this, TutorialActivity.class);
        }

        // NO_ANIMATION makes the hand-off look like a direct start.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(launchIntent);
        finish();


    }



}
