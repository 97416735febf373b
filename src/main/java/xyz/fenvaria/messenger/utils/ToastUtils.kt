/*
 * A single-call toast helper; JvmStatic and JvmOverloads let Java call it statically, with or
 * without the length.
 */
package xyz.fenvaria.messenger.utils

import android.content.Context
import android.widget.Toast

/** Short toasts; a missing context shows nothing. */
object ToastUtils {

    @JvmStatic
    @JvmOverloads
    fun makeToast(context: Context?, text: String, length: Int = Toast.LENGTH_SHORT) {
        if (context == null) return
        Toast.makeText(context, text, length).show()
    }
}
