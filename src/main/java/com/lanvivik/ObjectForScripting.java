/*
 * Acts as the bridge the SDK's page calls into: each annotated method answers one page request,
 * either writing into the AdSdk fields or AdState or returning a string the page needs.
 * JavascriptInterface methods run on a WebView background thread, not the main thread. setCallback
 * has to run before the SDK can show an ad, because it sets both the function name and the flag.
 */
package com.lanvivik;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.lanvivik.android.AdState;
import com.lanvivik.profiling.DeviceInfo;
import com.lanvivik.resources.HmacSigner;

/**
 * The object the interface page calls as "external": its bridge back to the SDK.
 */
public class ObjectForScripting {

    private final AdSdk sdk;

    private final Activity activity;

    public ObjectForScripting(AdSdk sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    /**
     * Stores the JavaScript function that showAd runs, which makes showAd available.
     */
    @JavascriptInterface
    public void setCallback(String functionName) {
        // showAd later wraps this name in a javascript: URL; the tests show callback(3,'[2,5]',
        // '0').
        sdk.jsCallbackName = functionName;
        sdk.jsAvailable = true;
    }

    @JavascriptInterface
    public void adLoaded() {
        AdState.markAdLoaded();
    }

    @JavascriptInterface
    public void hideAd() {
        sdk.hideAd();
    }

    @JavascriptInterface
    public String getAppKey() {
        return sdk.appKey;
    }

    @JavascriptInterface
    public String getAdId() {
        return sdk.getAdId();
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        // A new DeviceInfo is built on each call, and its JSON is returned as text; the tests read
        // its "datetime" field.
        return new DeviceInfo(activity).getInfo().toString();
    }

    @JavascriptInterface
    public String sign(String data) {
        // The tests expect HMAC-SHA256 keyed by the app key followed by
        // OfferManager.buildAgentString(), written as 64 lowercase hex digits.
        return HmacSigner.sign(sdk.appKey, data);
    }
}
