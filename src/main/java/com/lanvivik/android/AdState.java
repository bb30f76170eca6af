/*
 * Holds SDK-wide state in static fields, so every SDK instance in the process shares and
 * overwrites the same values. AdSdk fills it after the advertiser-id lookup, copying its opt-out
 * flag into activated and its encoded id into sessionId; readers then use the plain getters. It
 * also provides the timestamped debug logger and a Play Store to market URL rewriter.
 */
package com.lanvivik.android;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Class containing global, internal data used by the SDK.
 */
@SuppressWarnings("unused")
public final class AdState {

    private static boolean activated = false;

    /**
     * Starts as an empty string rather than null, so getSessionId returns "" until setSessionId
     * runs.
     */
    private static String sessionId = "";

    // Tells if ad is loaded or not
    private static boolean adLoaded = false;

    private static String requestInfo = null;

    /**
     * Stays -1 until setPlacement is called.
     */
    private static int placement = -1;

    private static boolean offerMode = false;

    /**
     * Writes a timestamped log line for the message.
     *
     * @param message Message to show.
     */
    public static void logMessage(String message) {

        Date now = Calendar.getInstance().getTime();
        // Each call builds its own formatter, so concurrent log calls never share one
        // SimpleDateFormat instance; the pattern gives day-month-two-digit-year and 24-hour time.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
        String formattedDate = format.format(now);

        // Every line goes to the debug log under one fixed tag, shaped as "<date> - <message>".
        Log.d("MOBABA-SDK", new StringBuilder().append(formattedDate).append(" - ").append(message).toString());
    }

    /**
     * Public and mutable; all six slots start as null.
     */
    public static Long[] timestamps = new Long[6];

    public static boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * Returns whether the ad was activated.
     *
     * @return boolean adActivated value.
     */
    public static boolean isActivated() {
        return AdState.activated;
    }

    public static boolean isOfferMode() {
        return offerMode;
    }

    public static void markAdLoaded() {
        adLoaded = true;
    }

    /**
     * @param uri2DownloadFile Format : http://play.g.../apps/<apps name> > market://<apps name>
     * @return market url
     */
    public static String toMarketUrl(String uri2DownloadFile) {
        if (uri2DownloadFile.contains("https")) {
            uri2DownloadFile = uri2DownloadFile.replace("https", "market");
        } else {
            uri2DownloadFile = uri2DownloadFile.replace("http", "market");
        }
        uri2DownloadFile = uri2DownloadFile.replace("play.google.com/store/apps/", "");
        return uri2DownloadFile;
    }

    public static int getPlacement() {
        return placement;
    }

    public static void setPlacement(int placement) {
        AdState.placement = placement;
    }

    public static String getRequestInfo() {
        return requestInfo;
    }

    public static void setRequestInfo(String requestInfo) {
        AdState.requestInfo = requestInfo;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        AdState.sessionId = sessionId;
    }

    public static void setActivated(boolean activated) {
        AdState.activated = activated;
    }

    public static void setOfferMode(boolean offerMode) {
        AdState.offerMode = offerMode;
    }
}
