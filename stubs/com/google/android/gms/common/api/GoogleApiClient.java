// Stands in for Play services' GoogleApiClient: the retired Drive service can't be reached, so
// connect() reports a connection failure without a resolution to the OnConnectionFailedListener.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

public abstract class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    public static final class Builder {
        private final ArrayList<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api<?> api) { return this; }
        public Builder addScope(Scope scope) { return this; }
        /**
         * The connection callbacks are dropped here, so onConnected is never called, while Play
         * services calls it once the client connects.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) { return this; }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient() {
                @Override
                public void connect() {
                    // Each connect posts one API_UNAVAILABLE failure to each failure listener on
                    // the main thread, even on repeated calls, while Play services tries a real
                    // connection first.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            for (OnConnectionFailedListener listener : failedListeners) {
                                listener.onConnectionFailed(new ConnectionResult(ConnectionResult.API_UNAVAILABLE));
                            }
                        }
                    });
                }

                @Override
                public void disconnect() {
                }

                @Override
                public boolean isConnected() {
                    return false;
                }
            };
        }
    }
}
