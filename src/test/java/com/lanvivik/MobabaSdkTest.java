/*
 * Runs the ad SDK as an app would under Robolectric. Each test clears the static web view AdSdk
 * holds, creates an SDK, and pumps the main looper until its start task has built that view. It
 * then plays the page by calling the ObjectForScripting registered as "external", and checks the
 * view's last loaded URL, the dialogs and the MOBABA-SDK log lines. Further tests cover the
 * advertising-id binder read, the crash handler chain and the Unity singleton.
 */
package com.lanvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.lanvivik.android.MobabaSdk;
import com.lanvivik.profiling.GoogleAdvertiserInfo;
import com.lanvivik.unity.MobabaSdkUnity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.FutureTask;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

/** The ad SDK as an app uses it; the test plays the interface page's part through "external". */
@RunWith(RobolectricTestRunner.class)
public class MobabaSdkTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * webView is a static field of AdSdk, read with get(null), opened by reflection so tests can
     * clear it and wait for it.
     */
    private static Field webViewField() throws Exception {
        Field field = AdSdk.class.getDeclaredField("webView");
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper until the SDK's start task has made its web view. */
    private static CustomWebView awaitWebView() throws Exception {
        // At most 2000 rounds of idling the main looper and sleeping 10 ms, so about 20 seconds;
        // afterwards it returns the field as it is, possibly null.
        for (int i = 0; i < 2000 && webViewField().get(null) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return (CustomWebView) webViewField().get(null);
    }

    private MobabaSdk startSdk() throws Exception {
        // Cleared first, so the wait ends on this SDK's view and not on one left by an earlier
        // test.
        webViewField().set(null, null);
        MobabaSdk sdk = new MobabaSdk(activity, "app-key");
        awaitWebView();
        return sdk;
    }

    private static ObjectForScripting page() throws Exception {
        // Read from the shadow of the current view, so page() also waits for the view to exist.
        return (ObjectForScripting) shadowOf(awaitWebView()).getJavascriptInterface("external");
    }

    private static boolean logged(String message) {
        for (LogItem item : ShadowLog.getLogsForTag("MOBABA-SDK")) {
            // Messages carry a prefix before " - ", so only the ending is matched, such as "... -
            // trigger finished".
            if (item.msg.endsWith(" - " + message)) return true;
        }
        return false;
    }

    @Test
    public void creatingItLoadsTheInterfacePageOrReportsNoNetwork() throws Exception {
        MobabaSdk sdk = startSdk();
        // Robolectric has no Play services, so the advertising id falls back to a value starting
        // with GooglePlayConnectionFailed_.
        assertTrue(sdk.getAdId().startsWith("GooglePlayConnectionFailed_"));
        assertNotNull(page());
        assertEquals("https://api.adservice.example/interface/index.min.php", shadowOf(awaitWebView()).getLastLoadedUrl());

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isNetworkAvailable returns false, and the new SDK logs a
        // connection error instead.
        shadowOf(manager).setActiveNetworkInfo(null);
        new MobabaSdk(activity, "app-key");
        assertTrue(logged("trigger connection error"));
    }

    @Test
    public void showAdRunsThePageCallbackOnceThePageIsReady() throws Exception {
        MobabaSdk sdk = startSdk();
        // Before the page has called setCallback, showAd only logs and shows no dialog.
        sdk.showAd();
        assertTrue(logged("trigger not available error"));
        assertNull(ShadowDialog.getLatestDialog());

        page().setCallback("callback");
        // The arguments show up as callback(3,'[2,5]', '0'); the Unity test shows the no-argument
        // form passes 0 and [0,1].
        sdk.showAd(3, new int[]{2, 5});
        assertEquals("javascript: callback(3,'[2,5]', '0')", shadowOf(awaitWebView()).getLastLoadedUrl());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The detectPresumed call reaches the view only after the looper is idled.
        sdk.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript: app.detectPresumed();", shadowOf(awaitWebView()).getLastLoadedUrl());

        sdk.hideAd();
        assertFalse(dialog.isShowing());
        assertTrue(logged("trigger finished"));
    }

    @Test
    public void thePageMarksTheAdLoadedAndSignsWithTheAppKey() throws Exception {
        MobabaSdk sdk = startSdk();
        // adLoaded writes to AdState, and isAdLoaded reads the same state back.
        page().adLoaded();
        assertTrue(sdk.isAdLoaded());

        // data whose digest starts with a 0x00 byte, the case that must keep all 64 digits
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(("app-key" + OfferManager.buildAgentString()).getBytes(), "HmacSHA256"));
        String data = null;
        // Starts as {1} so the loop runs at least once. It tries data-0, data-1 and so on until a
        // digest's first byte is 0, which happens for about one input in 256.
        byte[] digest = {1};
        for (int i = 0; digest[0] != 0; i++) {
            data = "data-" + i;
            digest = mac.doFinal(data.getBytes());
        }
        StringBuilder expected = new StringBuilder();
        // %02x keeps leading zeros, giving 64 digits for 32 bytes, so a first byte of 0 shows as
        // "00".
        for (byte b : digest) expected.append(String.format("%02x", b));
        assertEquals(expected.toString(), page().sign(data));
    }

    @Test
    public void thePageReadsTheLocalTimeOnTheTwentyFourHourClock() throws Exception {
        startSdk();
        TimeZone before = TimeZone.getDefault();
        // Picks the offset that makes local time 18:xx now. At 07 UTC: (18-7+24)%24 = 11, so
        // GMT+11. At 22 UTC the result is 20, which is over 14 and becomes GMT-4, and 22-4 = 18.
        int offset = (18 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 14 ? offset - 24 : offset)));
        try {
            String datetime = new JSONObject(page().getDeviceInfo()).getString("datetime");
            // Characters 11 to 13 hold the hour. On a 12-hour clock 18 would read 06 and fail; >=
            // allows the hour to have moved on to 19.
            assertTrue(datetime, Integer.parseInt(datetime.substring(11, 13)) >= 18);
        } finally {
            // The default zone is restored so later tests don't run in the shifted zone.
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void advertiserInfoReadsTheIdServiceBinder() throws Exception {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Checks the descriptor that GoogleAdvertiserInfo writes. Code 1 answers the id;
                // any other code answers 1, which getInfo reads as opt-out.
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                reply.writeNoException();
                if (code == 1) reply.writeString("ad-id-42"); else reply.writeInt(1);
                return true;
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        // Makes Robolectric bind this exact intent to the service above.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName("com.google.android.gms", "AdvertisingIdService"), service);

        // getInfo blocks on a latch until the connection arrives, and Robolectric delivers it on
        // the main looper. So getInfo runs on another thread while this one idles the looper;
        // without idling it would hit its 10-second timeout and throw.
        FutureTask<GoogleAdvertiserInfo> lookup = new FutureTask<>(() -> GoogleAdvertiserInfo.getInfo(activity));
        new Thread(lookup).start();
        while (!lookup.isDone()) shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ad-id-42", lookup.get().getAdvertiserId());
        assertTrue(lookup.get().isOptOut());
    }

    @Test
    public void crashReporterHandsTheCrashOnToThePreviousHandler() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handed = new ArrayList<>();
        // Installed before the SDK starts, so the crash handler set up then records this one as
        // the handler to pass crashes to.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handed.add(throwable));
        try {
            startSdk();
            RuntimeException crash = new RuntimeException("boom");
            // Calls whatever default handler is installed now; the crash must reach the recorded
            // handler exactly once, as the same object.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(1, handed.size());
            assertSame(crash, handed.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void unityInstanceIsBoundToItsActivity() throws Exception {
        webViewField().set(null, null);
        // instance() reads the activity and key from these statics, so they are set before it is
        // called.
        MobabaSdkUnity.mCurrentActivity = activity;
        MobabaSdkUnity.mApiKey = "unity-key";
        MobabaSdkUnity sdk = MobabaSdkUnity.instance();
        awaitWebView();
        assertSame(sdk, MobabaSdkUnity.instance());
        assertSame(activity, AdSdk.activity);
        assertEquals("unity-key", page().getAppKey());
        page().setCallback("cb");
        MobabaSdkUnity.instance().showAd();
        // With no arguments, showAd passes 0 and [0,1] to the page callback.
        assertEquals("javascript: cb(0,'[0,1]', '0')", shadowOf(awaitWebView()).getLastLoadedUrl());
    }
}
