// Stand-in for the MobileCore ad service, which can't be had here: only the members the app calls.
// init does nothing; showInterstitial writes one log line, so that a shown interstitial can be seen.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

public class MobileCore {

	public enum LOG_TYPE { PRODUCTION }

	public enum AD_UNITS { INTERSTITIAL, STICKEEZ }

	/** Told when the interstitial closes; the app passes null. */
	public interface InterstitialCallback {
		void onClosed();
	}

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
	}

	public static void showInterstitial(Activity activity, InterstitialCallback callback) {
		Log.i("MobileCore", "showInterstitial " + activity.getClass().getSimpleName());
	}
}
