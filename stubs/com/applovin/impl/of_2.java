// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.applovin.impl;

public class of_2 {
    public static j8_2[] h() { return new j8_2[0]; }
}
