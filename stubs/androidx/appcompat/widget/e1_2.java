// Stands in for an internal class of the AppCompat library (an R8-renamed appcompat widget helper): the served
// library has no class under this R8-renamed name; only the members that the app's merged-lambda
// dispatchers name, and a call does nothing.
package androidx.appcompat.widget;

public class e1_2 {
    public void c(boolean fromTouch) { }
}
