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

    /**
     * Gathers locale, language, country, local time and build details into one JSON object; on
     * JSONException info stays null.
     */
    public DeviceInfo(Context context) {
        this.context = context;
        try {
             JSONObject jSONObject = new JSONObject();
            this.locale = this.context.getResources().getConfiguration().locale;
            // Language comes from the JVM default locale while country comes from the resource
            // configuration, so the two can disagree.
            this.language = Locale.getDefault().getDisplayLanguage();
            this.country = this.context.getResources().getConfiguration().locale.getCountry();
            this.datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Calendar.getInstance().getTime());
            jSONObject.accumulate("locale", this.locale.toString());
            jSONObject.accumulate("language", this.language);
            jSONObject.accumulate("country", this.country);
            jSONObject.accumulate("datetime", this.datetime);
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("os_version", Build.VERSION.RELEASE);
            jSONObject2.put("device_model", Build.MODEL);
            jSONObject2.put("api_level", String.valueOf(Build.VERSION.SDK_INT));
            // accumulate on a new object behaves like put here, since each key is added once.
            jSONObject.accumulate("version", jSONObject2);
            this.info = jSONObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final JSONObject getInfo() {
        return this.info;
    }
}
