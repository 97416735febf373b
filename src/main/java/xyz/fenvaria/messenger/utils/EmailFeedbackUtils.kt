/*
 * Builds and opens a prefilled feedback email, and shows toasts. startFeedbackEmail starts a
 * background thread that asks AdIdentifier for identifiers. Both callbacks pass the user id, or an
 * empty string when it is null, to doStartFeedbackEmail. That method fills a mailto intent with
 * the recipient, subject and a body from getMailPlaceHolderContent, then shows a chooser.
 */
package xyz.fenvaria.messenger.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import app.billing2.AdIdentifier
import app.service.AppUtils
import xyz.fenvaria.messenger.R

object EmailFeedbackUtils {

    private fun doStartFeedbackEmail(activity: Activity, value: String) {
        val recipients = arrayOf("contact@mail.example")
        val subject =
            activity.getString(R.string.menu_help) + "  -  [MessagePro v2285]"
        val data = Intent(Intent.ACTION_SENDTO).apply {
            // A mailto URI with ACTION_SENDTO limits the handlers to apps that accept mail links.
            setData(Uri.parse("mailto:"))
            putExtra(Intent.EXTRA_EMAIL, recipients)
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, getMailPlaceHolderContent(activity, value))
        }
        // The subject also serves as the chooser's title.
        activity.startActivity(Intent.createChooser(data, subject))
    }


    private fun getMailPlaceHolderContent(activity: Activity, value: String): String {
        // Blank lines leave room for the user's text above the divider, followed by device details
        // and the passed id, which may be empty.
        return "Welcome to feedback issues or suggestion! \n\n\n\n\n\n\n" +
                " ============================= \n" +
                "Build Version: 2285 (2285) \n" +
                "OS Version: ${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT}) \n" +
                "Region: ${AppUtils.getCountryCode(activity)}\n" +
                " Model: ${Build.MODEL}\n Manufacture: ${Build.MANUFACTURER}\n FUID: ${value}\n " +
                ""
    }

    fun startFeedbackEmail(activity: Activity) {
        val adIdentifier = AdIdentifier.getInstance()
        val callback = object : AdIdentifier.FetchCallback {
            override fun onFetchSuccess(googleAdvertisingId: String, firebaseUserId: String?) {
                doStartFeedbackEmail(activity, firebaseUserId.orEmpty())
            }

            // The email still opens on failure, with whatever user id the fetch supplied.
            override fun onFetchFailure(firebaseUserId: String?) {
                doStartFeedbackEmail(activity, firebaseUserId.orEmpty())
            }
        }
        // The identifiers are fetched off the main thread; the mail opens from the callback.
        Thread { adIdentifier.getAdvertisingIdInfo(activity, callback) }.start()

    }

    fun makeToast(context: Context, string: String) {
        return Toast.makeText(context, string, Toast.LENGTH_SHORT).show()
    }

    /**
     * The duration is passed to Toast unchanged, so Toast.LENGTH_LONG works here too.
     */
    fun makeToast(context: Context, string: String, lengthShort: Int) {
        return Toast.makeText(context, string, lengthShort).show()
    }
}
