// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: the type
// alone, which the app declares a field of. Not the SDK's code.
package com.baidu.mapapi.model;

public class LatLng {
}
