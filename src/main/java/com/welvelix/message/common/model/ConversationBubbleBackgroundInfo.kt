/*
 * Holds a conversation's chat-bubble look: send and receive bubble colours, text colours, shape
 * type and opacity. Equality is checked field by field through the companion's isEqualTo, which
 * uses the private array comparer for the four colour arrays.
 */
package com.welvelix.message.common.model

import xyz.fenvaria.messenger.shared.data.pojo.BubbleTheme

class ConversationBubbleBackgroundInfo {
    /**
     * isEqualTo does not compare this flag or bubbleColorCustomizeValue, so two infos that differ
     * only here count as equal.
     */
    var isDefaultBubbleInfo = false
    var bubbleColorCustomizeValue = BubbleColorCustomize()
    var bubbleSendColor = arrayOf<String>()
    var bubbleReceiveColor = arrayOf<String>()
    var bubbleSendTextColor = arrayOf<String>()
    var bubbleReceiveTextColor = arrayOf<String>()
    /**
     * Nullable, and starts as the ROUNDED theme's value, so two fresh instances match on type.
     */
    var bubbleType: String? = BubbleTheme.ROUNDED.value
    var bubbleOpacity = 1f

    /**
     * Compares two arrays element by element in order, so ["a","b"] against ["b","a"] is false,
     * and two empty arrays are true.
     */
    private fun compareStringArrays(thi: Array<String>, that: Array<String>): Boolean {
        if(thi.size != that.size) {
            return false
        }

        thi.indices.forEach { i ->
            if(thi[i] != that[i]) {
               // forEach is inline, so this return leaves compareStringArrays itself, not just the
               // lambda.
               return false
            }
        }
        return true
    }

    companion object {
        fun isEqualTo(info: ConversationBubbleBackgroundInfo, other: ConversationBubbleBackgroundInfo?): Boolean {
            if(other == null) {
                return false
            }

            // Opacity is compared with exact float inequality, so 0.5f and 0.50001f differ.
            if(info.bubbleOpacity != other.bubbleOpacity) {
                return false
            }
            if(info.bubbleType != other.bubbleType) {
                return false
            }
            if(!info.compareStringArrays(info.bubbleSendColor, other.bubbleSendColor)) {
                return false
            }

            if(!info.compareStringArrays(info.bubbleReceiveColor, other.bubbleReceiveColor)) {
                return false
            }

            if(!info.compareStringArrays(info.bubbleSendTextColor, other.bubbleSendTextColor)) {
               return false
            }

            if(!info.compareStringArrays(info.bubbleReceiveTextColor, other.bubbleReceiveTextColor)) {
                return false
            }
            return true
        }
    }
}
