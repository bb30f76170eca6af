package com.lanvivik;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The web view that the SDK shows its ads in.
 */
public class CustomWebView extends WebView {

    /**
     * With only this constructor, the view can be built in code but not inflated from a layout.
     */
    public CustomWebView(Activity activity) {
        super(activity);
    }
}
