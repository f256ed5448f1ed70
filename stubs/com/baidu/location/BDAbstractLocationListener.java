// Stand-in for the Baidu location SDK's BDAbstractLocationListener (not served): the listener
// base class of newer SDKs, registered like a BDLocationListener.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
