package app.util3;

import android.os.Build;

/**
 * Detects the current Android platform version.
 */
public class AndroidVersions {
    /**
     * Tests whether the device is running Android Q or newer.
     *
     * @return
     * 		<code>true</code> => Android Q or newer,<br>
     * 		<code>false</code> => older than Android Q
     */
    public static boolean isAndroidQOrNewer() {
        // The codename check also matches Q preview builds that still report the P API level.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) || Build.VERSION.CODENAME.equals("Q");
    }
}
