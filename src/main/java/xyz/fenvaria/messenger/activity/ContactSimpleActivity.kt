/*
 * Shows the contact settings fragment for the conversation id passed in the intent, with an up
 * arrow, the black-background check and the navigation bar color applied. Back and the home button
 * both save the fragment's settings before closing. onStart labels the recent-tasks entry with the
 * conversation's title and color.
 */
package xyz.fenvaria.messenger.activity

import android.os.Bundle
import android.view.MenuItem
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.main.MainColorController
import xyz.fenvaria.messenger.fragment.settings.ContactSettingsFragment
import xyz.fenvaria.messenger.shared.activity.AbstractSimpleActivity
import xyz.fenvaria.messenger.shared.util.ActivityUtils
import xyz.fenvaria.messenger.shared.util.ColorUtils

class ContactSimpleActivity : AbstractSimpleActivity() {

    companion object {

        val EXTRA_CONVERSATION_ID = "conversation_id"
    }

    /**
     * Created on first access in onCreate from the intent extra, with -1 when the extra is absent.
     */
    private val fragment by lazy {
        ContactSettingsFragment.newInstance(intent.getLongExtra(EXTRA_CONVERSATION_ID, -1L))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentManager.beginTransaction().replace(R.id.settings_content, fragment).commit()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        ColorUtils.checkBlackBackground(this)
        MainColorController(this).configureNavigationBarColor()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Settings are saved before super.onBackPressed finishes the activity, and the home item
        // calls this too, so both exits save.
        fragment.saveSettings()
        super.onBackPressed()
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return true
    }

    override fun onStart() {
        super.onStart()
        ActivityUtils.setTaskDescription(this,
                fragment.conversation.title!!, fragment.conversation.colors.color)
    }
    private fun initContactView() {
    }

}
