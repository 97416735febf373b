// Stands in for an internal class of the Facebook SDK (an R8-renamed callback source): the served
// library has no class under this R8-renamed name; only the members that the app's merged-lambda
// dispatchers name, and a call does nothing.
package o7;

public class q_2 {
    public static int j;
    public Object b;
    public Object g;
    public Object d;
}
