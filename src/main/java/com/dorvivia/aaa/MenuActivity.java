/*
 * Builds the category menu from the lists in AppConfig and opens a chosen category's address in
 * whatever app can view it. onCreate fills two lists, titles for the grid cells and paths for the
 * clicks, in the same order, so one grid position indexes both. goCategory then counts the choice
 * in MainActivity's shared ad counter before starting the view intent.
 */
package com.dorvivia.aaa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ironsource.mobilcore.MobileCore;
import com.lannovio.blackandwhite.R;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaa_menu_screen);

		// Font
		Button infoButton = (Button) findViewById(R.id.info_menu_button);
		infoButton.setTypeface(Typeface.createFromAsset(getAssets(), AppConfig.BUTTON_FONT));
		// Categories read from the misc JSON: galleries first, then videos
		List<String> titles = new ArrayList<String>();
		// Final because the click listener reads it. Galleries come first, so with 2 galleries and
		// 1 video, position 2 holds VIDEO_PATH[0].
		final List<String> paths = new ArrayList<String>();
		for (int i = 0; i < AppConfig.GALLERY_ITEMS; i++) {
			// With category text off, an empty title still fills the slot, so grid positions keep
			// lining up with paths.
			titles.add(AppConfig.CATEGORY_TEXT_ENABLED ? AppConfig.GALLERY_TITLE[i] : "");
			paths.add(AppConfig.GALLERY_PATH[i]);
		}
		for (int i = 0; i < AppConfig.VIDEO_ITEMS; i++) {
			titles.add(AppConfig.CATEGORY_TEXT_ENABLED ? AppConfig.VIDEO_TITLE[i] : "");
			paths.add(AppConfig.VIDEO_PATH[i]);
		}
		// Loaded once and shared by every grid cell rather than created on each getView call.
		final Typeface galleryTypeface = Typeface.createFromAsset(getAssets(), AppConfig.GALLERY_FONT);
		GridView grid = (GridView) findViewById(R.id.category_grid);
		grid.setNumColumns(AppConfig.CATEGORY_NUMBER_OF_COLUMNS);
		grid.setAdapter(new ArrayAdapter<String>(this, R.layout.aaa_menu_item, titles) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView inflates aaa_menu_item, or reuses convertView, and sets the title;
				// the cast relies on that layout being a TextView.
				TextView item = (TextView) super.getView(position, convertView, parent);
				item.setTypeface(galleryTypeface);
				return item;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				goCategory(paths.get(position));
			}
		});
	}

	void goCategory(String path) {
		// Every AD_SHOW_EVERY-th choice shows the interstitial first
		MainActivity.ad_counter++;
		// ad_counter is static and shared with MainActivity. With AD_SHOW_EVERY 2 and the counter
		// at 0, the first choice makes 1 (no ad) and the second makes 2 (ad). AD_SHOW_EVERY must
		// not be zero, or the modulo throws.
		if (MainActivity.ad_counter % AppConfig.AD_SHOW_EVERY == 0)
			MobileCore.showInterstitial(this, null);
		// No component is named, so any app that handles the parsed URI opens it.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
	}

	public void goInfo(View view) {
		Intent i = new Intent(getApplicationContext(), InfoActivity.class);
		startActivity(i);
	}
}
