// Stand-in for the Baidu location SDK (com.baidu.location, not served): receives each fix or error.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
