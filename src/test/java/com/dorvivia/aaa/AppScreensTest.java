/*
 * Walks the app's screens under Robolectric, following each click to the next screen by taking the
 * intent it started and building that activity from it. follow is the shared step. The menu test
 * starts from MainActivityTest.start, so the grid holds whatever JSON data that start loaded into
 * AppConfig.
 */
package com.dorvivia.aaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.lannovio.blackandwhite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The screens the main screen leads to, each started from the intent its caller fired. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

	/**
	 * Takes the next started intent off the queue, so each intent is used once, then checks that
	 * it targets screen and runs that screen through create, start and resume with it.
	 */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void menuListsTheCategoriesAndOpensThem() {
		MainActivity main = MainActivityTest.start();
		// The splash click comes first; MainActivityTest shows it is what makes the menu button
		// visible.
		main.findViewById(R.id.splash).performClick();
		main.findViewById(R.id.menu_button).performClick();
		MenuActivity menu = follow(main, MenuActivity.class);
		GridView grid = menu.findViewById(R.id.category_grid);
		// Two galleries and then one video, so the video sits at position 2.
		assertEquals(3, grid.getCount());
		assertEquals("Portraits", grid.getAdapter().getItem(0));
		assertEquals("Silent Films", grid.getAdapter().getItem(2));

		// Both values are static, so they are reset to give a known count: the video click makes
		// the counter 1 and logs nothing, and the gallery click makes it 2, which with
		// AD_SHOW_EVERY 2 logs one interstitial.
		MainActivity.ad_counter = 0;
		ShadowLog.reset();
		grid.performItemClick(null, 2, 2);
		// peek leaves the intent queued, so the get that follows reads the same one.
		assertEquals(Intent.ACTION_VIEW, shadowOf(menu).peekNextStartedActivity().getAction());
		assertEquals("http://studio.example/video/silent", shadowOf(menu).getNextStartedActivity().getDataString());
		assertTrue(ShadowLog.getLogsForTag("MobileCore").isEmpty());
		grid.performItemClick(null, 0, 0);
		assertEquals("http://studio.example/gallery/portraits", shadowOf(menu).getNextStartedActivity().getDataString());
		assertEquals(1, ShadowLog.getLogsForTag("MobileCore").size());
	}

	@Test
	public void infoLeadsToTheWebPageAndReturns() {
		// Built on its own, without MainActivity, to check only the info route.
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.info_menu_button).performClick();
		InfoActivity info = follow(menu, InfoActivity.class);
		info.findViewById(R.id.web_button).performClick();
		WebViewActivity web = follow(info, WebViewActivity.class);
		assertEquals(AppConfig.WEB_URL, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
		// The return button finishes the info screen itself.
		info.findViewById(R.id.return_button).performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	public void rateOpensTheMarketPage() {
		MainActivity main = MainActivityTest.start();
		main.findViewById(R.id.rate_button).performClick();
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The market URI carries the app's package id.
		assertEquals("market://details?id=com.lannovio.blackandwhite", rate.getDataString());
	}
}
