/*
 * Shows a web page in the aaa_web_screen web view when AppConfig.REDIRECT_ENABLED is set, and
 * closes at once otherwise; ADULTMODA picks ADMODA_URL over WEB_URL.
 */
package com.dorvivia.aaa;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.lannovio.blackandwhite.R;

public class RedirectViewActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AppConfig.REDIRECT_ENABLED) {
			finish();
			// Returning here skips setting the layout and loading any page.
			return;
		}
		setContentView(R.layout.aaa_web_screen);
		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.loadUrl(AppConfig.ADULTMODA ? AppConfig.ADMODA_URL : AppConfig.WEB_URL);
	}
}
