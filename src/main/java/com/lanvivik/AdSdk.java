package com.lanvivik;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.lanvivik.android.AdState;
import com.lanvivik.profiling.AdvertisingIdHelper;
import com.lanvivik.profiling.GoogleAdvertiserInfo;
import com.lanvivik.resources.Marker;
import com.lanvivik.resources.StreamUtils;
import com.lanvivik.resources.TriggerListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Main points of interaction between the Android SDK and the implementer
 */
public class AdSdk {

    /**
     * Shared by all instances, so each new AdSdk replaces the activity used by the static
     * setVisibility and by every earlier instance.
     */
    protected static Activity activity = null;

    private static boolean initialized = false;

    private static Dialog holderDialog = null;

    private static CustomWebView webView = null;

    private static OfferManager networkChecker = null;

    private String apiUrl = "https://api.adservice.example/interface/index.min.php";

    private boolean adsOptOut = false;

    private String adId = null; // advertiser id

    protected String appKey;

    /**
     * Object containing the crash and exception handling logic.
     */
    protected Marker options;

    protected static TriggerListener callbacks;

    /**
     * Boolean determining if a showAd event can be executed.
     */
    protected boolean jsAvailable;

    /**
     * An internal value storing the name of the function which should be
     * executed when the showAd function is invoked by the implementer.
     */
    protected String jsCallbackName;

    /**
     * Creates the SDK with default options and listener.
     *
     * @param activity The context within which the SDK is running
     * @param appKey   The client's API key
     */
    public AdSdk(Activity activity, String appKey) {
        this(activity, appKey, null, null);
    }

    /**
     * Default constructor
     *
     * @param activity The context within which the SDK is running
     * @param appKey   The client's API key
     * @param options  SDK's options
     * @param listener SDK's listener for showing ad callbacks
     */
    public AdSdk(Activity activity, String appKey, Marker options, TriggerListener listener) {

        // Cleared on every construction. Only OfferManager's onOfferOpened sets it to true, and
        // onResume clears it again.
        initialized = false;
        AdSdk.activity = activity;
        this.appKey = appKey;
        // A null argument is replaced with no-op defaults, so options and callbacks are never null
        // after construction.
        this.options = options != null ? options : new Marker() { };
        callbacks = listener != null ? listener : new TriggerListener() {

            @Override
            public final void onTriggerFinished() {
            }

            @Override
            public final void onTriggerNotAvailable() {
            }

            @Override
            public final void onTriggerConnectionError() {
            }
        };

        // With a null activity nothing else is built and networkChecker is not assigned. showAd
        // needs an instance built with a non-null activity.
        if (AdSdk.activity != null) {
            networkChecker = new OfferManager(AdSdk.activity) {
                @Override
                public final void onOfferOpened() {
                    initialized = true;
                }
            };

            // Without a network no web view is created; the listener only gets a connection error.
            if (networkChecker.isNetworkAvailable()) {
                AdIdTask tasker = new AdIdTask();

                // executeOnExecutor exists only from API 11. The thread pool keeps the lookup from
                // queuing behind other AsyncTasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Parallel execution.
                    tasker.context = AdSdk.activity;
                    tasker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // Serial execution.
                    tasker.context = AdSdk.activity;
                    tasker.execute();
                }
            } else {
                callbacks.onTriggerConnectionError();
            }
        }
    }

    /**
     * @param activity display parent application
     */
    public static void setVisibility(final Activity activity, final boolean visibility) {
        // View and dialog changes must run on the UI thread. Exceptions thrown while posting are
        // logged and dropped.
        try {
            activity.runOnUiThread(new Runnable() {

                @Override
                public final void run() {

                    if (webView != null) {
                        if (visibility) {
                            webView.setVisibility(View.VISIBLE);
                            webView.requestFocus();

                            if (holderDialog == null) {
                                // Built lazily when initSdk has not produced a dialog yet.
                                holderDialog = DialogFactory.createDialog(activity, webView);
                            }
                            // A dialog cannot be shown over a finishing activity.
                            if (!activity.isFinishing()) {
                                holderDialog.show();
                            }
                        } else {
                            holderDialog.dismiss();
                            webView.setVisibility(View.GONE);
                        }
                    }
                }

            });
        } catch (Exception ex) {
            AdState.logMessage(ex.getMessage());
        }
    }

    /**
     * Creates the web view with the object that is imported at the JavaScript layer of the SDK.
     * This object allows the JavaScript layer to communicate back to the Java layer.
     */
    protected final void initSdk() {

        // Runs from AdIdTask.onPostExecute on the UI thread, because it creates views. Any
        // exception is only logged, leaving webView and holderDialog as they were; onPostExecute
        // checks this.
        AdState.logMessage("SDK init start.");

        try {
            ObjectForScripting jsInterface = new ObjectForScripting(this, AdSdk.activity);
            Activity parent = AdSdk.activity;
            CustomWebView view = new CustomWebView(parent);
            view.clearCache(true);
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setVisibility(View.GONE);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setBackgroundColor(Color.TRANSPARENT);
            // This sets fullscreen on the host activity's window, not only on the dialog.
            parent.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            WebSettings wSet = view.getSettings();
            wSet.setSupportZoom(false);
            wSet.setJavaScriptEnabled(true);
            wSet.setJavaScriptCanOpenWindowsAutomatically(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // from here on only @JavascriptInterface methods are exposed
                // Below API 17 no bridge is registered, so the page cannot call back into Java.
                view.addJavascriptInterface(jsInterface, "external");
            }

            // Published only after every setup step succeeded.
            webView = view;
            // Replaces any dialog setVisibility built earlier.
            holderDialog = DialogFactory.createDialog(activity, webView);

            AdState.logMessage("sdk-initialized");
        } catch (Exception ex) {
            AdState.logMessage(ex.getMessage());
        }
    }

    /**
     * Loads the given URL in the web view on the UI thread.
     */
    protected final void loadPage(final String url) {
        AdState.logMessage("loadUrl " + url);

        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {

                    // Checked inside the runnable because webView may still be null when it runs.
                    if (webView != null) {
                        webView.loadUrl(url);
                    }
                }
            });

        } catch (Exception ex) {
            AdState.logMessage(ex.getMessage());
        }
    }

    /**
     * Gets the advertiser ID.
     *
     * @return String The advertiser ID.
     */
    public String getAdId() {
        return adId;
    }

    /**
     * Hides the ad dialog.
     */
    public void hideAd() {
        AdState.logMessage("hideAd");

        try {
            // Dismisses right away, then setVisibility dismisses again and hides the view on the
            // UI thread. If anything throws before the last step, the listener is not told the ad
            // finished.
            holderDialog.dismiss();
            setVisibility(activity, false);
            webView.post(new Runnable() {
                @Override
                public final void run() {
                    webView.loadUrl("javascript: hideModalSpinner()");
                }
            });
            callbacks.onTriggerFinished();
        } catch (Exception ex) {
            AdState.logMessage(ex.getMessage());
        }
    }

    /**
     * Report if the ad is loaded.
     */
    public boolean isAdLoaded() {
        return AdState.isAdLoaded();
    }

    /**
     * Report if ad tracking is disabled.
     */
    public boolean isAdsOptOut() {
        return adsOptOut;
    }

    public void onResume() {
        if (webView != null) {
            // Stops any pending load before the posted JavaScript resets the page state on resume.
            webView.stopLoading();

            webView.post(new Runnable() {
                @Override
                public final void run() {
                    webView.loadUrl("javascript: hideModalSpinner()");

                    webView.loadUrl("javascript: app.detectPresumed();");
                }
            });

            if (initialized) {
                initialized = false;
            }
        }
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * Enable or disable advertiser tracking.
     *
     * @param adsOptOut true or false.
     */
    public void setAdsOptOut(boolean adsOptOut) {
        this.adsOptOut = adsOptOut;
    }

    /**
     * Displays the ad in a modal dialog.
     */
    public void showAd() {
        AdState.logMessage("showAd");

        // Default offers are {0, 1} with retry counter 0.
        this.showAd(0, new int[]{0, 1}, 0);
    }

    /**
     * Displays the ad in a modal dialog.
     *
     * @param placement A number representing the placement of the ad.
     */
    public void showAd(int placement) {
        AdState.logMessage("showAd with placement param");

        this.showAd(placement, new int[]{0, 1}, 0);
    }

    /**
     * Displays the ad in a modal dialog.
     *
     * @param placement A number representing the placement of the ad.
     */
    public void showAd(int placement, int[] offers) {
        AdState.logMessage("showAd with placement and offer params");

        this.showAd(placement, offers, 0);
    }

    /**
     * Displays the ad in a modal dialog.
     *
     * @param placement A number representing the placement of the ad.
     */
    public void showAd(int placement, int[] offers, int retryCounter) {

        // Check Network.
        if (!networkChecker.isNetworkAvailable()) {
            callbacks.onTriggerConnectionError();
            return;
        }

        // Check Javascript.
        if (!jsAvailable) {
            // Until jsAvailable is true, every call reports not available and shows nothing.
            callbacks.onTriggerNotAvailable();
            return;
        }

        // Show Ad.
        String parsedOffers = StreamUtils.intArrayToJson(offers).trim();
        // The offers JSON goes inside single quotes and the retry counter is passed as a quoted
        // string. With callback f, placement 2 and offers serialised as [0,1], this builds
        // f(2,'[0,1]', '0').
        String jsToExecute = jsCallbackName + "(" + placement + ",'" + parsedOffers + "', '" + retryCounter + "')";

        AdState.logMessage("executeJavascript: " + jsToExecute);

        try { // Execute Javascript.
            if (webView != null && jsToExecute != null && !"".equals(jsToExecute)) {
                webView.loadUrl("javascript: " + jsToExecute);
            }
        } catch (Exception ex) {
            AdState.logMessage(ex.getMessage());
        }

        // Reached even if executing the JavaScript threw.
        setVisibility(activity, true);
    }

    /**
     * Looks up the advertising id off the main thread, then builds the web view on the UI thread.
     * doInBackground always returns null, so onPostExecute reads AdSdk.this.adId instead of its
     * argument.
     */
    public final class AdIdTask extends AsyncTask<Void, Void, String> {
        /**
         * Must be set before the task is executed.
         */
        public android.content.Context context;

        private AdIdTask() {
        }

        private String fetchAdvertiserId() {

            try {
                AdSdk.this.fetchAdvertiserInfo(context);
            } catch (Exception ex) {
                AdState.logMessage("Error retrieving GoogleAdvertiser Id. " + ex.getMessage());
            }

            return null;
        }

        @Override
        protected final String doInBackground(Void... params) {
            return fetchAdvertiserId();
        }

        @Override
        protected final void onPostExecute(String adId) {
            super.onPostExecute(adId);

            AdState.logMessage(OfferManager.getAdvertiserId());
            // AdState.isActivated() reports the opt-out flag.
            AdState.setActivated(AdSdk.this.adsOptOut);
            // The session id is the URL-encoded advertising id.
            AdState.setSessionId(AdSdk.this.adId);

            try {
                AdSdk.this.initSdk();

                if (webView != null && holderDialog != null) {
                    // Load the interface page.
                    AdSdk.this.loadPage(apiUrl);
                } else {
                    AdState.logMessage("Error on SDK init with Google Advertiser Id. WebView[" + webView + "], holderDialog[" + holderDialog + "]" + ", for url : " + apiUrl);
                }
            } catch (Exception ex) {
                AdState.logMessage("Error retrieving GoogleAdvertiser Id. " + ex.getMessage());
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * The lookup runs only when there is no id yet or an earlier lookup failed. The failure prefix
     * uses only characters that URL encoding keeps, so the startsWith check still matches after
     * encoding and a later call retries.
     */
    private synchronized void fetchAdvertiserInfo(Context context) {

        // First lookup of the advertising id.
        if (adId == null || adId.startsWith("GooglePlayConnectionFailed")) {
            adId = AdvertisingIdHelper.getAdvertisingId(context);

            // An empty result from the helper triggers the fallback lookup.
            if (adId.equals("")) {
                // Fallback lookup through the advertiser info.
                try {
                    adId = GoogleAdvertiserInfo.getInfo(context).getAdvertiserId();
                    adsOptOut = GoogleAdvertiserInfo.getInfo(context).isOptOut();
                } catch (Exception ex) {
                    adId = "GooglePlayConnectionFailed_" + ex.getMessage();

                    AdState.logMessage("Error retrieving GoogleAdvertiser info. " + ex.getMessage());
                }
            }
        }

        try {
            // Encoded so the id can go in a query string. For example,
            // "GooglePlayConnectionFailed_Timed out" becomes
            // "GooglePlayConnectionFailed_Timed+out".
            adId = URLEncoder.encode(adId, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is always supported.
        }
    }
}
