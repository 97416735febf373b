/*
 * Each source carries its label. isCheck is mutable state on a shared enum constant, so a check
 * set on one constant is seen wherever that constant is used.
 */
package xyz.fenvaria.messenger.model

import androidx.annotation.StringRes
import xyz.fenvaria.messenger.R

/** Where a private or blocked entry is picked from. */
enum class PattenModel(@StringRes val stringRes: Int, var isCheck: Boolean = false) {
    Conversation(R.string.from_conversations),
    Contact(R.string.from_contacts),
    Number(R.string.enter_phone_number)
}
