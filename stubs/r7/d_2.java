// Stands in for an internal class of the Facebook SDK (an R8-renamed app-events tracker): the served
// library has no class under this R8-renamed name; only the members that the app's merged-lambda
// dispatchers name, and a call does nothing.
package r7;

public class d_2 {
    public void c() { }
}
