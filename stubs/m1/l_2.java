// Stands in for an internal class of the Facebook SDK or a library (an R8-renamed accessibility view): the served
// library has no class under this R8-renamed name; only the members that the app's merged-lambda
// dispatchers name, and a call does nothing.
package m1;

public class l_2 extends android.view.View {
    public l_2(android.content.Context context) { super(context); }
}
