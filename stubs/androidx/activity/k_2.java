// Stands in for an internal class of the AndroidX Activity library (an R8-renamed helper): the served
// library has no class under this R8-renamed name; only the members that the app's merged-lambda
// dispatchers name, and a call does nothing.
package androidx.activity;

public class k_2 {
    public static void a(k_2 owner) { }
}
