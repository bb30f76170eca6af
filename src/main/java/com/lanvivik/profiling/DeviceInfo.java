/*
 * Builds one JSON snapshot of the device when it is constructed. The snapshot holds the locale and
 * country from the app's resource configuration, the display language of the default locale and
 * the current time. A nested "version" object holds the OS release, the model and the API level as
 * a string. getInfo returns that snapshot, and if a JSONException interrupts construction, info
 * stays null.
 */
package com.lanvivik.profiling;

import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
    private Context context;
    private String country;
    private String datetime;
    private JSONObject info;
    private String language;
    private Locale locale;

    public DeviceInfo(Context context) {
        this.context = context;
        try {
            JSONObject json = new JSONObject();
            this.locale = this.context.getResources().getConfiguration().locale;
            this.language = Locale.getDefault().getDisplayLanguage();
            this.country = this.context.getResources().getConfiguration().locale.getCountry();
            // Formatted in the default time zone down to the minute, so seconds are dropped.
            this.datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Calendar.getInstance().getTime());
            // On a fresh object accumulate acts like put, so each key holds one value and not an
            // array.
            json.accumulate("locale", this.locale.toString());
            json.accumulate("language", this.language);
            json.accumulate("country", this.country);
            json.accumulate("datetime", this.datetime);
            JSONObject version = new JSONObject();
            version.put("os_version", Build.VERSION.RELEASE);
            version.put("device_model", Build.MODEL);
            version.put("api_level", String.valueOf(Build.VERSION.SDK_INT));
            json.accumulate("version", version);
            this.info = json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final JSONObject getInfo() {
        return this.info;
    }
}
