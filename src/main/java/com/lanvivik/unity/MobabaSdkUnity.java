/*
 * Holds one shared instance of this AdSdk subclass, built from the static activity and API key
 * fields, which are read at construction. If creation fails, the error is printed and instance()
 * returns null.
 */
package com.lanvivik.unity;

import android.app.Activity;

import com.lanvivik.AdSdk;

public class MobabaSdkUnity extends AdSdk {
    public static String mApiKey;
    private static MobabaSdkUnity sInstance;
    public static Activity mCurrentActivity;


    public static MobabaSdkUnity instance() {
        try {
            if (sInstance == null) {
                sInstance = new MobabaSdkUnity();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return sInstance;
    }

    public MobabaSdkUnity(){
        super(mCurrentActivity, mApiKey);
        sInstance = this;
    }
}
