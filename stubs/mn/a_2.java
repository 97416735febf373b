// Stands in for the R8 name of a Unity Ads SCAR loaded ad (Unity Ads SDK internal): the type that
// ads.scar.AbstractScarAdHandler keeps per placement and its show call; the SDK's own work is not
// rebuilt, so showing does nothing.
package mn;

public class a_2 {
    public void a(android.app.Activity activity) {
    }
}
