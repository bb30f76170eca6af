package com.lanvivik.resources;

import android.util.Log;

import com.lanvivik.android.AdState;

/**
 * The SDK's crash handling: logs an uncaught crash, then hands it to the handler that was the
 * default before this one, so the app ends as it would have.
 */
public final class CrashReporter implements Marker, Thread.UncaughtExceptionHandler {

    /**
     * The previous handler is read when the object is made. It must therefore be made before it is
     * set as the default; made after, it would find itself and call itself without end.
     */
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        AdState.logMessage("Crash in " + thread.getName() + ": " + Log.getStackTraceString(throwable));
        // With no earlier default handler, the crash is only logged.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
