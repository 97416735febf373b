/*
 * Gives the list of every androidx preference screen built on it the drawer background color, set
 * in onViewCreated once the list view exists.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.os.Bundle
import android.view.View
import androidx.preference.PreferenceFragmentCompat
import xyz.fenvaria.messenger.R

/**
 * The androidx-preference form of MaterialPreferenceFragment: the same background for the list.
 */
abstract class MaterialPreferenceFragmentCompat : PreferenceFragmentCompat() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listView.setBackgroundColor(resources.getColor(R.color.drawerBackground))
    }

}
