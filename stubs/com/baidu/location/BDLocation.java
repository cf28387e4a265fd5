// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves: only
// the types and getters that the app uses. Written for this project, not the SDK's code.
package com.baidu.location;

import java.util.List;

/**
 * One location fix: its address, building and nearby points of interest.
 */
public class BDLocation {
    private String addrStr;
    private String buildingName;
    private List<Poi> poiList;

    public String getAddrStr() {
        return addrStr;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
