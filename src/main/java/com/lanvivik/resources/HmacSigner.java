package com.lanvivik.resources;

import android.util.Log;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner {
    private static String tag = HmacSigner.class.getCanonicalName();

    /**
     * Returns "" if the key or algorithm is rejected.
     */
    private static String computeHmac(SecretKeySpec secretKeySpec, String str) {
        String bigInteger = "";
        try {
            Mac instance = Mac.getInstance("HmacSHA256");
            instance.init(secretKeySpec);
            // getBytes uses the platform default charset, so non-ASCII input can sign differently
            // across devices.
            byte[] bytes = instance.doFinal(str.getBytes());
            bigInteger = new BigInteger(1, bytes).toString(16);
            // Restores the leading zeros dropped by BigInteger: all 64 hex digits.
            while (bigInteger.length() < 64) {
                bigInteger = "0" + bigInteger;
            }
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return bigInteger;
    }

    /**
     * The key is str followed by the SDK string; a null SDK string is appended as the text "null".
     * Returns null on any failure.
     */
    public static String sign(String str, String str2) {
        String str3 = null;
        try {
             String stringBuilder = new StringBuilder().append(str).append(SdkStringProvider.getSdkString()).toString();

             SecretKeySpec secretKeySpec = new SecretKeySpec(stringBuilder.getBytes(), "HmacSHA256");
            return computeHmac(secretKeySpec, str2);
        } catch (Exception e) {
           Log.e(new StringBuilder("MOBABA-SDK: ").append(tag).toString(),
            e.getMessage(), e);
            return str3;
        }
    }
}
