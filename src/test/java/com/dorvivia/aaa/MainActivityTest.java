/*
 * Checks MainActivity's start-up JSON read, its error toasts, the splash and interstitial, and the
 * back-key exit dialog, with each test building a fresh activity through start. AppConfig and
 * MainActivity's flags and counters are static, so values set here stay visible to later tests and
 * to AppScreensTest, which reuses start.
 */
package com.dorvivia.aaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lannovio.blackandwhite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs, with the studio stand-in serving misc9.JSON. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * setup runs create, start and resume; the first test reads AppConfig straight after, so the
	 * JSON has been applied by the time this returns.
	 */
	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void startReadsTheStudioJsonIntoAppConfig() {
		MainActivity activity = start();
		assertFalse(AppConfig.SHARE_APP);
		assertFalse(AppConfig.NUART_LINK);
		assertEquals(2, AppConfig.AD_SHOW_EVERY);
		assertEquals(2, AppConfig.GALLERY_ITEMS);
		assertEquals("Streets", AppConfig.GALLERY_TITLE[1]);
		assertEquals("http://studio.example/gallery/streets", AppConfig.GALLERY_PATH[1]);
		assertEquals(1, AppConfig.VIDEO_ITEMS);
		assertEquals("Silent Films", AppConfig.VIDEO_TITLE[0]);
		assertEquals("http://studio.example/video/silent", AppConfig.VIDEO_PATH[0]);
		// With this data the web button stays hidden.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.web_button).getVisibility());
	}

	@Test
	public void aMissingKeyShowsTheBlueToast() {
		// A JSON object without the expected keys makes readMisc fail, and the failure shows as a
		// toast whose text starts with "readMisc error".
		start().readMisc("{\"amazonsafe\": true}");
		TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
		assertTrue(text.getText().toString().startsWith("readMisc error"));
	}

	@Test
	public void aFailedLoadShowsTheToastAndGoesOn() throws Exception {
		MainActivity activity = start();
		// json_loaded is static, so it is set back to false before this read.
		MainActivity.json_loaded = false;
		// readJSON runs on its own thread as a network read. Daemon, so a stuck read can't hold
		// the JVM open; join gives it 30 seconds, after which the thread must have ended.
		Thread read = new Thread(() -> activity.readJSON("http://studio.example/hc2/blackandwhite/missing.JSON"));
		read.setDaemon(true);
		read.start();
		read.join(30000);
		assertFalse(read.isAlive());
		TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
		assertEquals("Can't load JSON, internet problem", text.getText().toString());
	}

	@Test
	public void splashShowsTheInterstitialAndTheMenuButton() {
		MainActivity activity = start();
		// Cleared so that only this click's MobileCore lines are counted, which must be exactly
		// one interstitial.
		ShadowLog.reset();
		activity.findViewById(R.id.splash).performClick();
		assertEquals(1, ShadowLog.getLogsForTag("MobileCore").size());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_button).getVisibility());
	}

	@Test
	public void backAsksBeforeLeavingForTheRedirectPage() {
		MainActivity activity = start();
		for (int i = 0; i < 3; i++) {
			activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		}
		assertFalse(activity.isFinishing());
		// The first back press opens a dialog; No closes it and leaves the activity running.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.noButton).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// A second back press and Yes start RedirectViewActivity and finish the main screen.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
		Intent redirect = shadowOf(activity).getNextStartedActivity();
		assertEquals(RedirectViewActivity.class.getName(), redirect.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		RedirectViewActivity page = Robolectric.buildActivity(RedirectViewActivity.class, redirect).setup().get();
		// The page found its web view and loaded WEB_URL, so with this data the redirect flag is
		// on and ADULTMODA selects WEB_URL.
		assertEquals(AppConfig.WEB_URL, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
	}
}
