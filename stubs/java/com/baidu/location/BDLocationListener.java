/* Stand-in (stubs/) for the Baidu location SDK, which no registry serves: a plain device that reports what Android knows. */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
