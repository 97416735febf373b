/*
 * Holds app-wide constants: two integer thresholds for HD MMS images and videos, two paths built
 * on the external storage directory, and a Giphy key string.
 */
package xyz.fenvaria.messenger.constants

import android.os.Environment
import java.io.File

object AppConstants {

    const val DEFAULT_HD_MMS_IMAGE_THRESHOLD = 3145728

    const val DEFAULT_HD_MMS_VIDEO_THRESHOLD = 5242880

    val DEEP_ROOT_PATH = Environment.getExternalStorageDirectory().absolutePath + File.separator + "Android" + File.separator + "data"

    val RECOVERY_FILE_PATH = Environment.getExternalStorageDirectory().toString() + File.separator + "DCIM" + File.separator + "DataRecovery"

    val GIPHY_API_KEY = "YOUR_GIPHY_API_KEY"

}
