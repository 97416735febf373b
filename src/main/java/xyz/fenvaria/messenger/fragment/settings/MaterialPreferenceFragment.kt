/*
 * Styles the ListView of a framework PreferenceFragment once its view exists, after
 * super.onViewCreated. The list gets the drawerBackground color, and the dividers are drawn in the
 * background color with a height from DensityUtil.toDp(activity, 1). Subclasses get this styling
 * by extending the class.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.preference.PreferenceFragment
import android.view.View
import android.widget.ListView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.util.DensityUtil

abstract class MaterialPreferenceFragment : PreferenceFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val list = view.findViewById<View>(android.R.id.list) as ListView
        list.setBackgroundColor(resources.getColor(R.color.drawerBackground))
        list.divider = ColorDrawable(resources.getColor(R.color.background))
        list.dividerHeight = DensityUtil.toDp(activity, 1)
    }

}
