package com.lanvivik;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.lanvivik.android.AdState;

/**
 * Checks the network for the SDK and gives the values that identify it to the ad server.
 */
public abstract class OfferManager {

    private final Activity activity;

    public OfferManager(Activity activity) {
        this.activity = activity;
    }

    public abstract void onOfferOpened();

    /**
     * Reports if the device has an active, connected network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null with no network, and that counts as unavailable.
        return network != null && network.isConnected();
    }

    /**
     * The advertiser id the SDK keeps for its session.
     */
    public static String getAdvertiserId() {
        // This is AdState's session id; it doesn't ask GoogleAdvertiserInfo for Google's id.
        return AdState.getSessionId();
    }

    /**
     * The SDK's agent string, built from the device's Android release and model.
     */
    public static String buildAgentString() {
        // A release of "10" and a model of "X1" give "Android 10; X1". The string is part of the
        // signing key, so any change here changes every signature.
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
    }
}
