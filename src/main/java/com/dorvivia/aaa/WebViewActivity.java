/*
 * Shows AppConfig.WEB_URL in the aaa_web_screen web view, with no flag check, unlike the redirect
 * screen.
 */
package com.dorvivia.aaa;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.lannovio.blackandwhite.R;

public class WebViewActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaa_web_screen);
		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.loadUrl(AppConfig.WEB_URL);
	}
}
