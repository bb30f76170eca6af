/*
 * Supplies the agent string from OfferManager.buildAgentString and turns any exception it throws
 * into a null result.
 */
package com.lanvivik.resources;

import com.lanvivik.OfferManager;

public final class SdkStringProvider {
    protected static String getSdkString() {
        try {
            return OfferManager.buildAgentString();
        } catch (Exception e) {
            return null;
        }
    }
}
