/*
 * Enum of auto-reply modes; each pairs a stored type string with its display name and icon
 * resources.
 */
package com.welvelix.message.common.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.welvelix.message.R

/**
 * The auto-reply modes; type is the value stored in Settings.currentAutoReplyModeType.
 */
enum class AutoReplyMode(val type: String, @StringRes val nameResId: Int, @DrawableRes val iconResId: Int) {
    /**
     * The type strings are what gets stored, so they must stay fixed; the name and icon resources
     * can change freely.
     */
    Driving("driving", R.string.auto_reply_mode_driving, R.drawable.ic_auto_reply_driving),
    Meeting("meeting", R.string.auto_reply_mode_meeting, R.drawable.ic_auto_reply_meeting),
    Vacation("vacation", R.string.auto_reply_mode_vacation, R.drawable.ic_auto_reply_vacation)
}
