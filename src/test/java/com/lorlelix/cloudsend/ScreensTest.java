/*
 * Tests the app's screens under Robolectric: the launch route, the tutorial, Dropbox and Google
 * account linking, the settings list, and the analytics formats of FormatUtils. Each activity is
 * built with setup(), and its outcome is read from the activity it started, the result it set and
 * the stored preferences. Each authorize screen runs twice: once plain, returning RESULT_OK, and
 * once with the relaunch extras, where it must restart the upload at UploadService and leave
 * RESULT_CANCELED.
 */
package com.lorlelix.cloudsend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.lorlelix.cloudsend.Analytics.FormatUtils;
import com.lorlelix.cloudsend.Dropbox.AuthorizeDropbox;
import com.lorlelix.cloudsend.Dropbox.DropboxTokenStore;
import com.lorlelix.cloudsend.GoogleDrive.AuthorizeGoogleDrive;
import com.lorlelix.cloudsend.Main.CloudSendActivity;
import com.lorlelix.cloudsend.Main.LaunchActivity;
import com.lorlelix.cloudsend.Preferences.PreferenceUtils;
import com.lorlelix.cloudsend.Preferences.PreferencesActivity;
import com.lorlelix.cloudsend.Tutorial.TutorialActivity;
import com.lorlelix.cloudsend.Upload.UploadService;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Class name of the next activity the given activity started, or null when it started none;
     * each call consumes one recorded start.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * An intent with relaunchService set and a png upload's type and uri, the extras that make an
     * authorize screen restart that upload.
     */
    private static Intent relaunch(Class<? extends Activity> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity).putExtra("relaunchService", true)
                .putExtra("type", "image/png").putExtra("uri", "file:///sdcard/a.png");
    }

    /**
     * The next started service must be UploadService, carrying the type and uri from relaunch().
     */
    private void assertUploadRestarted() {
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(UploadService.class.getName(), restart.getComponent().getClassName());
        assertEquals("image/png", restart.getStringExtra("type"));
        assertEquals("file:///sdcard/a.png", restart.getStringExtra("uri"));
    }

    @Test
    public void launchOpensTheTutorialUntilItIsDoneThenTheMainScreen() {
        // Without tutViewed, launch opens the tutorial and finishes; once the preference is true,
        // launch opens the main screen.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(TutorialActivity.class.getName(), started(launch));
        assertTrue(launch.isFinishing());

        PreferenceUtils.getPreferences(app).edit().putBoolean("tutViewed", true).commit();
        assertEquals(CloudSendActivity.class.getName(), started(Robolectric.buildActivity(LaunchActivity.class).setup().get()));
    }

    @Test
    public void theTutorialLinksDropboxThenOpensTheMainScreen() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.viewpager_viewpager);
        // There are seven pages; index 6 is the last one, which holds the setup button that starts
        // linking.
        assertEquals(7, pager.getAdapter().getCount());
        assertTrue(tutorial.findViewById(R.id.viewpager_indicator) instanceof CirclePageIndicator);
        pager.setCurrentItem(6);
        shadowOf(Looper.getMainLooper()).idle();
        tutorial.findViewById(R.id.t8_authorize_tv_setup).performClick();

        // Linking starts for a result with request code 0. A cancelled result keeps the tutorial
        // open and starts nothing.
        ShadowActivity.IntentForResult authorize = shadowOf(tutorial).getNextStartedActivityForResult();
        assertEquals(0, authorize.requestCode);
        assertEquals(AuthorizeDropbox.class.getName(), started(tutorial));
        shadowOf(tutorial).receiveResult(authorize.intent, Activity.RESULT_CANCELED, null);
        assertFalse(tutorial.isFinishing());
        assertNull(started(tutorial));

        // An OK result opens the main screen, sets tutViewed and finishes the tutorial. The logged
        // time reads 00:00 because formatElapsedTime gets zero whole seconds here.
        shadowOf(tutorial).receiveResult(authorize.intent, Activity.RESULT_OK, null);
        assertEquals(CloudSendActivity.class.getName(), started(tutorial));
        assertTrue(tutorial.isFinishing());
        assertTrue(PreferenceUtils.getBoolean("tutViewed", false, app));
        assertTrue(ShadowLog.getLogsForTag("Analytics").toString().contains("event Authorized Account {Time Taken to Authorize=00:00}"));
    }

    @Test
    public void linkingDropboxStoresTheTokensThenReturnsOrRestartsTheUpload() {
        // Under the test, AuthorizeDropbox links at once: it stores the tokens, sets RESULT_OK and
        // finishes.
        AuthorizeDropbox plain = Robolectric.buildActivity(AuthorizeDropbox.class).setup().get();
        assertTrue(DropboxTokenStore.isLinked(app));
        assertEquals(Activity.RESULT_OK, shadowOf(plain).getResultCode());
        assertTrue(plain.isFinishing());

        // With the relaunch extras, it restarts the upload and leaves RESULT_CANCELED.
        AuthorizeDropbox relaunch = Robolectric.buildActivity(AuthorizeDropbox.class, relaunch(AuthorizeDropbox.class)).setup().get();
        assertUploadRestarted();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(relaunch).getResultCode());
        assertTrue(relaunch.isFinishing());
    }

    @Test
    public void pickingAGoogleAccountStoresItsNameThenReturnsOrRestartsTheUpload() {
        AuthorizeGoogleDrive plain = Robolectric.buildActivity(AuthorizeGoogleDrive.class).setup().get();
        // The account picker is started with request code 1, limited to Google accounts and always
        // prompting.
        ShadowActivity.IntentForResult picker = shadowOf(plain).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        assertEquals(Arrays.asList("com.google"), Arrays.asList(picker.intent.getStringArrayExtra("allowableAccountTypes")));
        assertTrue(picker.intent.getBooleanExtra("alwaysPromptForAccount", false));

        // A cancelled pick and an OK result without an account name store nothing and finish the
        // screen. Only a result carrying KEY_ACCOUNT_NAME stores the name and sets RESULT_OK.
        shadowOf(plain).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        shadowOf(plain).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("other", 1));
        assertFalse(PreferenceUtils.getPreferences(app).contains("google_drive_account_name"));
        assertTrue(plain.isFinishing());
        shadowOf(plain).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "a@gmail.com"));
        assertEquals("a@gmail.com", PreferenceUtils.getPreferences(app).getString("google_drive_account_name", null));
        assertEquals(Activity.RESULT_OK, shadowOf(plain).getResultCode());

        // The relaunch variant restarts the upload after an account is picked and leaves
        // RESULT_CANCELED.
        AuthorizeGoogleDrive relaunch = Robolectric.buildActivity(AuthorizeGoogleDrive.class, relaunch(AuthorizeGoogleDrive.class)).setup().get();
        shadowOf(relaunch).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "b@gmail.com"));
        assertUploadRestarted();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(relaunch).getResultCode());
    }

    @Test
    public void settingsStoreWhatIsCheckedAndGoUpToTheMainScreen() {
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        assertNotNull(findPreference(settings, "about"));
        ListView list = settings.getListView();
        // Each checkbox starts unset. Clicking its row, found by its order, checks it and writes
        // true to the preference with the same key.
        for (String key : new String[]{"includeFileName", "showToastOnFinish"}) {
            CheckBoxPreference box = (CheckBoxPreference) findPreference(settings, key);
            assertFalse(PreferenceUtils.getBoolean(key, false, app));
            list.performItemClick(null, box.getOrder(), 0);
            assertTrue(box.isChecked());
            assertTrue(PreferenceUtils.getBoolean(key, false, app));
        }

        // The home button goes up to the main screen and finishes settings.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertEquals(CloudSendActivity.class.getName(), started(settings));
        assertTrue(settings.isFinishing());
    }

    /**
     * PreferenceActivity.findPreference is deprecated; wrapping it keeps the warning suppression
     * on this one call.
     */
    @SuppressWarnings("deprecation")
    private static android.preference.Preference findPreference(PreferenceActivity activity, String key) {
        return activity.findPreference(key);
    }

    @Test
    public void analyticsAttributesFollowTheirFormats() {
        // 95 s is 1 min 35 s, giving 01:35; 3700 s is 1 h 1 min 40 s, which adds hours: 1:01:40.
        assertEquals("01:35", FormatUtils.formatElapsedTime(95));
        assertEquals("1:01:40", FormatUtils.formatElapsedTime(3700));
        // formatDuration truncates to the largest unit, so 3599 s is 59 min, not 60.
        assertEquals("59 s", FormatUtils.formatDuration(59));
        assertEquals("1 min", FormatUtils.formatDuration(60));
        assertEquals("59 min", FormatUtils.formatDuration(3599));
        assertEquals("2 h", FormatUtils.formatDuration(7200));
        assertEquals("1023 B", FormatUtils.formatFileSize(1023));
        assertEquals("1.0 KB", FormatUtils.formatFileSize(1024));
        assertEquals("1.5 MB", FormatUtils.formatFileSize(1572864));
        // 2^50 bytes is 1024 TB. TB is the last unit, so the division stops there even though the
        // size is not below 1024.
        assertEquals("1024.0 TB", FormatUtils.formatFileSize(1L << 50));
        // A null message is stored as the string null, and the null file size and time are left
        // out, so the map has three keys.
        Map<String, String> error = FormatUtils.formatError(null, "here", "image/png", null, null);
        assertEquals("null", error.get("Error"));
        assertEquals("here", error.get("Location"));
        assertEquals("image/png", error.get("File Type"));
        assertEquals(3, error.size());
    }
}
