// Stands in for one of the Facebook SDK's feature managers under its R8 name (enabled flag `b`,
// instance `a`, start method `b()`), whose real name the merged-lambda dispatcher
// app.ads5.SwitchableCallback does not tell; the SDK runs its own copy, so b() does nothing.
package z7;

public class a_2 {
    public static final a_2 a = new a_2();
    public static boolean b;

    public void b() {
    }
}
