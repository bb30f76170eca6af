/*
 * Builds the base SDK with a CrashReporter as options and a LoggingTriggerListener as callbacks,
 * then installs a separate CrashReporter as the process-wide uncaught-exception handler.
 */
package com.lanvivik.android;

import android.app.Activity;

import com.lanvivik.AdSdk;
import com.lanvivik.resources.CrashReporter;
import com.lanvivik.resources.LoggingTriggerListener;

public class MobabaSdk extends AdSdk {

    public MobabaSdk(Activity activity, String appKey) {
        super(activity, appKey, new CrashReporter(), new LoggingTriggerListener(activity));
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
    }
}
