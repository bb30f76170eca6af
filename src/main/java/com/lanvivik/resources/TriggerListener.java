/*
 * Callbacks that report how a trigger ended: finished, not available, or a connection error.
 */
package com.lanvivik.resources;

public interface TriggerListener {
    void onTriggerConnectionError();

    void onTriggerFinished();

    void onTriggerNotAvailable();
}
