// Stands in for a Smaato SDK activity helper that the app's R8 build renamed into this package (not
// served): only the calls that app.ads.MultiHandler and app.suppliers.Activity*Supplier make; the
// SDK's own work is not rebuilt, so they yield nothing.
package app.suppliers;

import android.app.Activity;

import com.smaato.sdk.core.util.fi.Function;

public class AppWhitelistProvider {
    public static Object obtain(Activity activity, Function function) {
        return null;
    }

    public static Object forActivity(Activity activity) {
        return null;
    }
}
