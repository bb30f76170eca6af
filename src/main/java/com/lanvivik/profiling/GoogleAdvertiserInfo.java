package com.lanvivik.profiling;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id and the limit-ad-tracking flag from Google Play services'
 * advertising-id service, for apps without Play services' client library. It waits for the
 * service, so it runs off the main thread.
 */
public final class GoogleAdvertiserInfo {
    /**
     * Written as the interface token of each call; the service checks it before answering.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    /**
     * Transaction codes of the service: 1 replies with the id as a string, 2 with the flag as an
     * int.
     */
    private static final int GET_ID = 1;
    private static final int IS_LIMIT_AD_TRACKING_ENABLED = 2;
    /**
     * If the service doesn't connect within this time, getInfo throws IOException.
     */
    private static final long TIMEOUT_SECONDS = 10;

    private final String advertiserId;
    private final boolean optOut;

    private GoogleAdvertiserInfo(String advertiserId, boolean optOut) {
        this.advertiserId = advertiserId;
        this.optOut = optOut;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public boolean isOptOut() {
        return optOut;
    }

    /**
     * Throws when the service can't be bound or gives no answer in time.
     */
    public static GoogleAdvertiserInfo getInfo(Context context) throws Exception {
        // The binder is passed through a one-element array because the anonymous class can only
        // capture final locals. The latch makes the write visible to the waiting thread.
        final IBinder[] binder = new IBinder[1];
        final CountDownLatch connected = new CountDownLatch(1);
        // onServiceConnected is delivered on the main thread. Called on the main thread, getInfo
        // would block that callback and always fail after the full timeout.
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder[0] = service;
                connected.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        // Setting the package means only Play services can answer this action.
        intent.setPackage("com.google.android.gms");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services is not available");
        }
        try {
            // The latch times out if no connection arrives. A connection that arrives with a null
            // binder is rejected as well.
            if (!connected.await(TIMEOUT_SECONDS, TimeUnit.SECONDS) || binder[0] == null) {
                throw new IOException("Google Play services gave no answer");
            }
            // Both calls go out while the service is still bound; the unbind in finally comes only
            // after they return.
            String advertiserId = transact(binder[0], GET_ID).readString();
            // Any nonzero int means limit-ad-tracking is on.
            boolean optOut = transact(binder[0], IS_LIMIT_AD_TRACKING_ENABLED).readInt() != 0;
            return new GoogleAdvertiserInfo(advertiserId, optOut);
        } finally {
            // The service is unbound on every path after a successful bind, including a timeout
            // and a remote exception.
            context.unbindService(connection);
        }
    }

    /**
     * Makes one call on the service and returns its reply, past the exception header.
     */
    private static Parcel transact(IBinder binder, int code) throws RemoteException {
        // Only data is recycled here; reply is returned unrecycled so the caller can read the
        // value.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Flag 0 makes this a two-way call that waits for the reply.
            binder.transact(code, data, reply, 0);
            // This rethrows an exception the service wrote into the reply header. Otherwise it
            // skips the header, so the next read is the value.
            reply.readException();
            return reply;
        } finally {
            data.recycle();
        }
    }
}
