// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves: the
// type alone, which the app declares a field of and never starts. Not the SDK's code.
package com.baidu.location;

public class LocationClient {
}
