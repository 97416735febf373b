/*
 * Routes onActivityResult results for the main messaging screen by request code. Successful
 * passcode results (185, 187, 190) record the last passcode entry time and, after a short delay,
 * open PrivateActivity or update the drawer. Code 188 starts multi-select on the conversation
 * list. Attachment picker and camera results go to the MessageListFragment beside the list. Other
 * results go to the fragment in R.id.container or, when that is empty, to the conversation list.
 * Helpers that touch the drawer, fab or navigation act only when the activity is a
 * MessengerActivity.
 */
package xyz.fenvaria.messenger.activity.main

import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.activity.PrivateActivity
import xyz.fenvaria.messenger.fragment.message.MessageListFragment
import xyz.fenvaria.messenger.fragment.message.attach.AttachmentListener
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.util.TimeUtils

class MainResultHandler(private val activity: AppCompatActivity, ) {

    /**
     * Request codes 185, 187, 188, 189, 190, 201 and 202 are handled here. Any other code goes to the
     * fragment in R.id.container, or, if none, to the conversation list fragment.
     */
    fun handle(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            185 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Stores true when no private passcode is set (null or blank) and false
                    // otherwise. commit writes synchronously, before PrivateActivity starts.
                    Settings.getSharedPrefs(activity).edit()
                        .putBoolean("private_conversation_security_disclainer",
                            Settings.privateConversationsPasscode.isNullOrBlank()).commit()

                    Analytics.getInstance().logEvent("ACT_EnterPrivate", hashMapOf<String, Any>("source" to "setting"))
                    activity.startActivity(Intent(activity, PrivateActivity::class.java))

                    // Marks the conversation drawer item as checked 200 ms after PrivateActivity
                    // is launched.
                    Handler().postDelayed({ checkConversationDrawerItem() }, 200)
                    val lastEntry = activity.getString(R.string.pref_private_conversation_passcode_last_entry)
                    // The time is stored under the key named by the string resource, as in the 187
                    // and 190 branches.
                    Settings.setValue(activity, lastEntry, TimeUtils.now)
                }else {
                    // On a cancelled or failed result, a MessengerActivity navigates back to the
                    // conversation list; any other activity does nothing.
                    if(activity is MessengerActivity) {
                        val navController = (activity as MessengerActivity).navController
                        navController.onNavigationItemSelected(R.id.drawer_conversation)
                    }
                }

            }
            187 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Opens PrivateActivity with is_from_setting but logs no event, unlike the 190
                    // branch.
                    Handler().postDelayed({ openPrivateActivity() }, 50)
                    val lastEntry = activity.getString(R.string.pref_private_conversation_passcode_last_entry)
                    Settings.setValue(activity, lastEntry, TimeUtils.now)
                }

            }
            190 -> {
                if (resultCode == Activity.RESULT_OK) {
                    Handler().postDelayed({ enterPrivateFromSetting() }, 50)

                    val lastEntry = activity.getString(R.string.pref_private_conversation_passcode_last_entry)
                    Settings.setValue(activity, lastEntry, TimeUtils.now)
                }

            }
            188 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Runs 200 ms later; showSlideBarMultiSelect does nothing unless the activity
                    // is a MessengerActivity.
                    Handler().postDelayed({ showSlideBarMultiSelect() }, 200)
                }
            }
            189 -> {
                if (resultCode == Activity.RESULT_OK) {
                    Handler().postDelayed({ }, 200)
                }
            }
            // A picture picked or a photo taken for the conversation open beside the list.
            AttachmentListener.RESULT_GALLERY_PICKER_REQUEST, AttachmentListener.RESULT_CAPTURE_IMAGE_REQUEST ->
                (activity.supportFragmentManager.findFragmentById(R.id.message_list_container) as? MessageListFragment)
                    ?.attachListener?.onActivityResult(requestCode, resultCode, data)

            else -> {
                // Prefers the fragment currently in the main container.
                val current = activity.supportFragmentManager.findFragmentById(R.id.container)
                if (current != null) {
                    current.onActivityResult(requestCode, resultCode, data)
                } else {
                    if (requestCode == AttachmentListener.RESULT_CAPTURE_IMAGE_REQUEST) {
                        Handler().postDelayed({
                            val newCurrent = activity.supportFragmentManager.findFragmentById(R.id.container)
                            newCurrent?.onActivityResult(requestCode, resultCode, data)
                        }, 1000)

                    }
                    // Without a container fragment, the conversation list fragment, if present,
                    // gets the result.
                    val conversationListFragment = activity.supportFragmentManager.findFragmentById(R.id.conversation_list_container)
                    conversationListFragment?.onActivityResult(requestCode, resultCode, data)

                }
            }
        }
    }

    fun checkConversationDrawerItem() {
        if(activity is MessengerActivity) {
            activity.navView.menu.findItem(R.id.drawer_conversation).isChecked = true
        }
    }

    private fun openPrivateActivity() {
        activity.startActivity(Intent(activity, PrivateActivity::class.java)
            .also { it.putExtra("is_from_setting", true) }
        )
    }

    private fun enterPrivateFromSetting() {
        Analytics.getInstance().logEvent("ACT_EnterPrivate", hashMapOf<String, Any>("source" to "setting"))
        activity.startActivity(Intent(activity, PrivateActivity::class.java)
            .also{it.putExtra("is_from_setting", true)})
    }
    /**
     * Hides the fab, then calls the adapter's multiHelper `private` with "slide_bar". Each step is
     * skipped when the list fragment, adapter or helper is null.
     */
    private fun showSlideBarMultiSelect() {
        if(activity is MessengerActivity) {
            activity.fab.hide()
            val listFragment = activity.navController.conversationListFragment
            val adapter = listFragment?.adapter
            adapter?.let {
                val helper = adapter.multiHelper
                helper?.`private`("slide_bar")

            }
        }

    }
}
