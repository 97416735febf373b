// Stands in for a Smaato SDK orientation helper that the app's R8 build renamed into this package
// (not served): only the factory call that app.ads.SwitchCallback makes; the SDK's own work is not
// rebuilt, so it builds nothing.
package app.suppliers;

import com.smaato.sdk.core.util.fi.Supplier;

public class OrientationSupplierFactory {
    public static Object create(int requestedOrientation, Supplier themeSupplier) {
        return null;
    }
}
