/*
 * Sends the invite SMS text to the conversation's phone numbers through the subscription id picked
 * for that conversation, passing a null number list on as an empty string.
 */
package xyz.fenvaria.messenger.activity

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.util.DualSimUtils
import xyz.fenvaria.messenger.shared.util.SendUtils

class InviteSmsCoroutine(private val contactDetail: ContactDetailActivity, private val conversation: Conversation) {

    fun sendInvite() {
        SendUtils(DualSimUtils.getSubscriptionId(contactDetail, conversation))
                .send(contactDetail,
                        contactDetail.getString(R.string.msg_invite_sms_encrypt),
                        conversation.phoneNumbers ?: "")
    }
}
