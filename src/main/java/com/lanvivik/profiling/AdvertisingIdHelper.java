/*
 * Looks up the device's advertising identifier through reflection, so the Google Play services
 * classes are needed only at run time. getAdvertisingId first asks the services utility for an
 * availability result code and goes on only when it equals zero. It then calls the static
 * getAdvertisingIdInfo and reads getId from the returned object. Unavailable services, a null info
 * object or any exception give an empty string, while a failing getId gives null.
 */
package com.lanvivik.profiling;

import android.content.Context;

public final class AdvertisingIdHelper {
    private static String adIdentifierClassName = "com.google.android.gms.ads.identifier.AdvertisingIdClient";
    private static String googlePlayServicesClassName = "com.google.android.gms.common.GooglePlayServicesUtil";

    private static String readAdvertisingId(Object info) {
        try {
            return (String) new ReflectionHelper.MethodInvoker(info, "getId").invoke();
        } catch (Exception unused) {
            return null;
        }
    }

    private static boolean isGooglePlayAvailable(Context context) {
        try {
            Object resultCode = new ReflectionHelper.MethodInvoker(null, "isGooglePlayServicesAvailable").setStaticClass(Class.forName(googlePlayServicesClassName)).addArgument(Context.class, context).invoke();
            // The null check comes first because the result is then unboxed to an Integer.
            if (resultCode != null && (Integer) resultCode == 0) {
                return true;
            }
        } catch (Exception unused) {
        }
        return false;
    }

    public static String getAdvertisingId(Context context) {
        if (isGooglePlayAvailable(context)) {
            try {
                Object info = new ReflectionHelper.MethodInvoker(null, "getAdvertisingIdInfo").setStaticClass(Class.forName(adIdentifierClassName)).addArgument(Context.class, context).invoke();
                if (info != null) {
                    return readAdvertisingId(info);
                }
            } catch (Exception unused) {
            }
        }
        return "";
    }
}
