/*
 * Gson model that pairs an original and an updated topic background under the JSON keys "origin"
 * and "update", with a sort value and a uuid.
 */
package com.welvelix.message.common.model

import com.google.gson.annotations.SerializedName

class ConversationTemplateBackgroundInfo {
    @SerializedName("origin")
    var originalConversationTopicInfo: ConversationTopicBackgroundInfo? = null

    @SerializedName("update")
    var updateConversationTopicInfo: ConversationTopicBackgroundInfo? = null

    @SerializedName("sort")
    var sort = 0

    @SerializedName("uuid")
    var uuid: String? = null

    /**
     * Prints only the uuid, leaving out the nested infos.
     */
    override fun toString(): String {
        return "ConversationTemplateBackgroundInfo(uuid=${uuid})"
    }
}
