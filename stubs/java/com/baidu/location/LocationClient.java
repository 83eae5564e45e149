/* Stand-in (stubs/) for the Baidu location SDK, which no registry serves: a plain device that reports what Android knows. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() reports one location to the listeners on the main thread: Android's last known GPS fix (only when the
 * option opens GPS), else its last known network fix, else TypeServerError with no coordinates. No coordinate
 * conversion is made. stop() drops a report not yet delivered.
 */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        final BDLocation location = locate();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) {
                return;
            }
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            try {
                Location gps = option.openGps ? lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
                if (gps != null) {
                    return new BDLocation(BDLocation.TypeGpsLocation, gps);
                }
                Location network = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (network != null) {
                    return new BDLocation(BDLocation.TypeNetWorkLocation, network);
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no location permission, or no such provider: no fix
            }
        }
        return new BDLocation(BDLocation.TypeServerError, null);
    }
}
