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
    private static String computeHmac(SecretKeySpec key, String data) {
        String hex = "";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(key);
            // getBytes uses the platform default charset, so non-ASCII input can sign differently
            // across devices.
            byte[] digest = mac.doFinal(data.getBytes());
            hex = new BigInteger(1, digest).toString(16);
            // Restores the leading zeros dropped by BigInteger: all 64 hex digits.
            while (hex.length() < 64) {
                hex = "0" + hex;
            }
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hex;
    }

    /**
     * The key is appKey followed by the SDK string; a null SDK string is appended as the text "null".
     * Returns null on any failure.
     */
    public static String sign(String appKey, String data) {
        try {
            String key = new StringBuilder().append(appKey).append(SdkStringProvider.getSdkString()).toString();

            return computeHmac(new SecretKeySpec(key.getBytes(), "HmacSHA256"), data);
        } catch (Exception e) {
            Log.e(new StringBuilder("MOBABA-SDK: ").append(tag).toString(), e.getMessage(), e);
            return null;
        }
    }
}
