package com.lanvivik;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

/**
 * Class building the Dialog object that houses the ad web view.
 */
@SuppressLint("NewApi")
public final class DialogFactory {

    /**
     * Builds the Dialog object that houses the ad web view.
     *
     * @param activity  The parent activity.
     * @param container The web view shown in the dialog.
     * @return The completed dialog.
     */
    public static Dialog createDialog(Activity activity, CustomWebView container) {

        // A translucent fullscreen theme lets the page draw its own overlay over the activity.
        Dialog dialog = new Dialog(activity,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // This also changes the shared web view's settings, so every call reconfigures it.
        container.getSettings().setLoadsImagesAutomatically(true);

        container.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Must come before setContentView, or requesting the feature throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The dialog can be closed by the back key or an outside touch without going through
        // hideAd.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(container);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        dialog.setCancelable(true);

        return dialog;
    }
}
