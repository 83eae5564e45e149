/* Stand-in (stubs/) for the Baidu location SDK, which no registry serves: a plain device that reports what Android knows. */
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** One fix (or the reason there is none); no address, description or places are known to the stand-in. */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final Location fix;
    private final String time;

    BDLocation(int locType, Location fix) {
        this.locType = locType;
        this.fix = fix;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(fix != null ? fix.getTime() : System.currentTimeMillis()));
    }

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    public float getSpeed() {
        return fix != null ? fix.getSpeed() * 3.6f : 0f;
    }

    public int getSatelliteNumber() {
        return fix != null && fix.getExtras() != null ? fix.getExtras().getInt("satellites") : 0;
    }

    public double getAltitude() {
        return fix != null ? fix.getAltitude() : Double.MIN_VALUE;
    }

    public float getDirection() {
        return fix != null ? fix.getBearing() : 0f;
    }

    public String getAddrStr() {
        return null;
    }

    public List<Poi> getPoiList() {
        return new ArrayList<>();
    }

    public double getLongitude() {
        return fix != null ? fix.getLongitude() : Double.MIN_VALUE;
    }

    public double getLatitude() {
        return fix != null ? fix.getLatitude() : Double.MIN_VALUE;
    }

    public int getOperators() {
        return 0;
    }

    public String getLocationDescribe() {
        return null;
    }
}
