// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves: only
// the types and getters that the app uses. Written for this project, not the SDK's code.
package com.baidu.location;

/**
 * Receives location fixes.
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
