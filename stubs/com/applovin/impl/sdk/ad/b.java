// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.impl.sdk.ad;

public class b {
    public static Object B(com.applovin.impl.tl_2 value) { return null; }
    public static Object P(com.applovin.impl.tl_2 value) { return null; }
    public static Object T(com.applovin.impl.tl_2 value) { return null; }
    public static Object U(com.applovin.impl.tl_2 value) { return null; }
    public static Object W(com.applovin.impl.tl_2 value) { return null; }
    public static Object G(b owner, com.applovin.impl.tl_2 value) { return null; }
    public static Object J(b owner, com.applovin.impl.tl_2 value) { return null; }
    public static Object L(b owner, com.applovin.impl.tl_2 value) { return null; }
    public static Object N(b owner, com.applovin.impl.tl_2 value) { return null; }
    public static Object V(b owner, com.applovin.impl.tl_2 value) { return null; }
    public static Object z(b owner, com.applovin.impl.tl_2 value) { return null; }
    public static Object C(Object listener, com.applovin.impl.tl_2 value) { return null; }
}
