// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.applovin.impl;

public class a7_2 {
    public interface b { void a_6(); static void f() { } }
}
