// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.impl;

public class wa_2 {
    public interface a_2 { boolean a(int first, int second, int third, int fourth, int fifth); }
}
