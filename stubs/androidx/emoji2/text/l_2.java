// Stands in for an internal class of the Emoji2 library (an R8-renamed loader helper): the served
// library has no class under this R8-renamed name; only the members that the app's merged-lambda
// dispatchers name, and a call does nothing.
package androidx.emoji2.text;

public class l_2 {
    public static class b { public void c() { } }
}
