// Stands in for an internal class of the Facebook SDK (an R8-renamed callback holder): the served
// library has no class under this R8-renamed name; only the members that the app's merged-lambda
// dispatchers name, and a call does nothing.
package o7;

public class l_2 {
    public interface a_2 { }
    public interface b extends a_2 { void b(Object first, Object second, Object third); }
}
