// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves: only
// the types and getters that the app uses. Written for this project, not the SDK's code.
package com.baidu.location;

/**
 * A point of interest near a location fix.
 */
public class Poi {
    private String name;

    public String getName() {
        return name;
    }
}
