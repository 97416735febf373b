/*
 * Runs one of three fixed calls, chosen by kind, and passes the five stored arguments to it in
 * order, each cast to the parameter type that call expects; nulls pass the casts unchanged. Kind 0
 * goes to a2_2.a, kind 1 goes to DigitalMediaSearchViewModel.invokeStickerSearch, and every other
 * value goes to ContactSettingsFragment.handleFolderPreference.
 */
package app.callbacks

import android.os.Handler
import android.preference.Preference
import android.webkit.WebView
import com.inmobi.media.V1
import com.inmobi.media.a2_2
import com.inmobi.media.b2_2
import kotlin.jvm.internal.Ref
import xq.p
import xyz.fenvaria.messenger.feature.digitalmedia.search.DigitalMediaSearchViewModel
import xyz.fenvaria.messenger.fragment.settings.ContactSettingsFragment
import xyz.fenvaria.messenger.shared.data.model.Folder

class ActionRunnable(
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val kind: Int
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // The casts are unchecked at construction, so an argument of the wrong type for the chosen
        // kind fails only when run executes, as a ClassCastException.
        when (kind) {
            0 ->
                a2_2.a(
                    arg0 as a2_2?, arg1 as V1?, arg2 as Handler?, arg3 as b2_2?,
                    arg4 as WebView?
                )
            1 ->
                DigitalMediaSearchViewModel.invokeStickerSearch(
                    arg0 as Function0<Unit>?, arg1 as DigitalMediaSearchViewModel?,
                    arg2 as String?, arg3 as Function0<Unit>?, arg4 as p?
                )
            else ->
                ContactSettingsFragment.handleFolderPreference(
                    arg0 as Folder?, arg1 as Preference?, arg2 as String?,
                    arg3 as Ref.ObjectRef<*>?, arg4 as ContactSettingsFragment?
                )
        }
    }
}
