// Stand-in for Google Play services' LocationClient (the library is not served here): the last location
// comes from the device's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

public class LocationClient {

    private final Context mContext;
    private final GooglePlayServicesClient.ConnectionCallbacks mCallbacks;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mConnected = new Runnable() {
        @Override
        public void run() {
            mCallbacks.onConnected(null);
        }
    };

    /**
     * This stub ignores the failure listener, so onConnectionFailed never fires.
     */
    public LocationClient(Context context,
            GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
            GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
        mContext = context;
        mCallbacks = connectionCallbacks;
    }

    /** Reports onConnected on the main thread, unless disconnect() comes first. */
    public void connect() {
        mHandler.removeCallbacks(mConnected);
        mHandler.post(mConnected);
    }

    public void disconnect() {
        mHandler.removeCallbacks(mConnected);
    }

    public Location getLastLocation() {
        LocationManager manager = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);
        // Unlike the real fused location, this stub reads the GPS fix, then the network fix.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location != null ? location
                : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
}
