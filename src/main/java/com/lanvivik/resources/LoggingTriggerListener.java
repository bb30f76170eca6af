/*
 * Reports the outcome of a trigger only to the log: each of the three callbacks passes its own
 * fixed message to AdState.logMessage and does nothing else.
 */
package com.lanvivik.resources;

import android.content.Context;

import com.lanvivik.android.AdState;

public final class LoggingTriggerListener implements TriggerListener {
    private Context context;

    public LoggingTriggerListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onTriggerFinished() {
        AdState.logMessage("trigger finished");
    }

    @Override
    public final void onTriggerNotAvailable() {
        AdState.logMessage("trigger not available error");
    }

    @Override
    public final void onTriggerConnectionError() {
        AdState.logMessage("trigger connection error");
    }
}
