/*
 * Checks AppRater's reminder through the settings2 preferences it keeps: launch_count,
 * date_firstlaunch and the never-again flags dontshowagain and dontshowagain1. Each test runs it
 * from an OurAppActivity and inspects the dialogs Robolectric records. When the reminder fires,
 * the rate dialog appears first and a block dialog, with update text and btn_update, then replaces
 * it. The rate dialog's b1 opens the store, b2 closes it, b3 sets dontshowagain and b4 opens
 * OurAppActivity.
 */
package com.velriTro.ashekPic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import com.velriTro.ashekPic.OurApp.OurAppActivity;
import com.velriTro.ashekPic.app.AppRater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RaterTest {
	private Activity activity;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(OurAppActivity.class);
		// The same file AppRater writes, so tests can read and preset its values.
		prefs = activity.getSharedPreferences("settings2", Context.MODE_PRIVATE);
	}

	/** The rate dialog is shown first; the package check then puts the block dialog in its place. */
	private Dialog rateDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Exactly two: the rate dialog, now hidden, and the block dialog showing over it.
		assertEquals(2, shown.size());
		assertFalse(shown.get(0).isShowing());
		assertTrue(shown.get(1).isShowing());
		return shown.get(0);
	}

	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void anHourAfterTheFirstLaunchTheBlockDialogTakesTheRateDialogsPlace() throws Exception {
		Host.startServers();
		Robolectric.buildActivity(MainActivity.class).setup();
		// The first launch records its time, within a minute of now, and shows nothing.
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		assertTrue(Math.abs(System.currentTimeMillis() - firstLaunch) < 60_000);
		// 58 minutes back is still under the hour, so the second launch shows nothing; moved 60
		// minutes back, the third shows both dialogs.
		prefs.edit().putLong("date_firstlaunch", firstLaunch - 58 * 60_000).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		prefs.edit().putLong("date_firstlaunch", firstLaunch - 60 * 60_000).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		rateDialog();
		// One count per MainActivity launch, three in all.
		assertEquals(3, prefs.getLong("launch_count", 0));
		assertFalse(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_txt)).getText().toString().isEmpty());
	}

	@Test
	public void eitherNeverAgainFlagOrNoNetworkShowsNothing() {
		prefs.edit().putBoolean("dontshowagain", true).commit();
		// Either flag alone makes the call return before counting, so launch_count is still 0
		// after both calls.
		AppRater.showRateReminder(activity, true);
		prefs.edit().clear().putBoolean("dontshowagain1", true).commit();
		AppRater.showRateReminder(activity, true);
		assertEquals(0, prefs.getLong("launch_count", 0));
		prefs.edit().clear().commit();
		// Without a network the launch is counted, 1 after the clear, but no dialog appears.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AppRater.showRateReminder(activity, true);
		assertEquals(1, prefs.getLong("launch_count", 0));
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void theRateDialogsButtons() {
		AppRater.showRateReminder(activity, true);
		Dialog rate = rateDialog();
		rate.findViewById(R.id.b1).performClick();
		// b1 opens the market URI for this package and sets dontshowagain1, one of the flags that
		// suppressed the reminder above.
		assertEquals("market://details?id=com.velriTro.ashekPic", nextStarted().getDataString());
		assertTrue(prefs.getBoolean("dontshowagain1", false));
		// Shown again so b2 can be seen to close it; b3 then sets dontshowagain.
		rate.show();
		rate.findViewById(R.id.b2).performClick();
		assertFalse(rate.isShowing());
		rate.findViewById(R.id.b3).performClick();
		assertTrue(prefs.getBoolean("dontshowagain", false));
	}

	@Test
	public void withoutAStoreAppTheRateButtonOpensTheWebListing() {
		// With checkActivities on, starting an intent nothing resolves throws; only the https
		// listing gets a resolver, so the market intent fails and b1 falls back to the web
		// listing.
		shadowOf(activity.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.velriTro.ashekPic"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Main";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
		AppRater.showRateReminder(activity, true);
		Dialog rate = rateDialog();
		rate.findViewById(R.id.b1).performClick();
		assertEquals(web.getData(), nextStarted().getData());
		assertFalse(rate.isShowing());
	}

	@Test
	public void theStoreButtonSetsNoFlagWhenOffline() {
		AppRater.showRateReminder(activity, true);
		// Going offline after the dialog is up: b1 then leaves dontshowagain1 unset.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		rateDialog().findViewById(R.id.b1).performClick();
		assertFalse(prefs.getBoolean("dontshowagain1", false));
	}

	@Test
	public void theBlockDialogsButtonOpensTheStoreListing() {
		AppRater.showRateReminder(activity, true);
		rateDialog();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Only action and scheme are checked for the block dialog's store intent.
		assertEquals("market", store.getData().getScheme());
	}

	@Test
	public void theFourthButtonOpensOurAppsWhoseButtonOpensTheStore() {
		AppRater.showRateReminder(activity, true);
		rateDialog().findViewById(R.id.b4).performClick();
		Intent ourApps = nextStarted();
		assertEquals(OurAppActivity.class.getName(), ourApps.getComponent().getClassName());
		// The screen is built from the intent b4 started, and its store button must open this
		// app's market listing.
		OurAppActivity screen = Robolectric.buildActivity(OurAppActivity.class, ourApps).setup().get();
		screen.findViewById(R.id.btn_store).performClick();
		assertEquals("market://details?id=com.velriTro.ashekPic", shadowOf(screen).getNextStartedActivity().getDataString());
	}
}
