/*
 * Holds the intent action and the extra keys that ComposeActivity reads when it is opened to edit
 * a conversation's recipients.
 */
package xyz.fenvaria.messenger.activity.compose

/** Intent action and extras of the compose screen. */
object ComposeConstants {
    /** Opens the compose screen with a conversation's recipients to change them. */
    const val ACTION_EDIT_RECIPIENTS = "xyz.fenvaria.messenger.action.EDIT_RECIPIENTS"
    const val EXTRA_EDIT_RECIPIENTS_TITLE = "extra_edit_recipients_title"
    const val EXTRA_EDIT_RECIPIENTS_NUMBERS = "extra_edit_recipients_numbers"
}
