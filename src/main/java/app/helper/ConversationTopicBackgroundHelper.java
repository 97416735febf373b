/*
 * Resolves and displays a conversation's look. A conversation's stored JSON is parsed with Gson,
 * and a null result means it has no look of its own. getDefaultTopicInfo reads the global JSON
 * from the app_config preferences and, when that is missing or malformed, builds a fresh default
 * with only bubble colours set. applyTopicPreview then draws the background part of a look into an
 * ImageView, using Glide for images.
 */
package app.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welvelix.message.common.model.ConversationBackgroundInfo;
import com.welvelix.message.common.model.ConversationBubbleBackgroundInfo;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;

import app.core.AppGlobals;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.util.ColorUtils;

/**
 * The look (background and bubbles) of conversations: a conversation's own (JSON in its
 * background_info column), the global one (JSON in app_config "global_message_background_INFO"),
 * and the default.
 */
public final class ConversationTopicBackgroundHelper {

    private static final String KEY_GLOBAL_TOPIC_INFO = "global_message_background_INFO";

    private ConversationTopicBackgroundHelper() {
    }

    /**
     * Empty or null text and text that Gson rejects as bad syntax both yield null, so callers see
     * one "no look" value instead of an exception.
     */
    private static ConversationTopicBackgroundInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ConversationTopicBackgroundInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** The conversation's own look, or null when it has none. */
    public static ConversationTopicBackgroundInfo getConversationTopicInfo(Context context, Conversation conversation) {
        // A null conversation is treated the same as one without a stored look.
        return conversation == null ? null : parse(conversation.getBackgroundInfo());
    }

    /** The look chosen for all conversations, else (none chosen yet) the default look. */
    public static ConversationTopicBackgroundInfo getGlobalTopicInfo(Context context) {
        // Without a context no preferences can be read, so this returns null rather than the
        // default, unlike the other no-data paths.
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        // Absent or malformed global JSON falls through to a freshly built default, so whenever a
        // context is given the result is never null.
        ConversationTopicBackgroundInfo info = sp == null ? null : parse(sp.getString(KEY_GLOBAL_TOPIC_INFO, null));
        return info != null ? info : createDefaultTopicInfo(context);
    }

    /**
     * A new look with no background and the default bubbles: the colours of the default template
     * that the theme page writes (primary on white, white and black text).
     */
    public static ConversationTopicBackgroundInfo createDefaultTopicInfo(Context context) {
        ConversationTopicBackgroundInfo info = new ConversationTopicBackgroundInfo();
        ConversationBubbleBackgroundInfo bubbleInfo = new ConversationBubbleBackgroundInfo();
        bubbleInfo.setDefaultBubbleInfo(true);
        ColorUtils colors = ColorUtils.INSTANCE;
        // Each colour is stored as a one-element array of hex strings. The send colour follows the
        // app's primary colour resource, and the other three are fixed white, white and black.
        bubbleInfo.setBubbleSendColor(new String[]{colors.convertToHex(context.getColor(R.color.pulseColorPrimary))});
        bubbleInfo.setBubbleReceiveColor(new String[]{colors.convertToHex(Color.WHITE)});
        bubbleInfo.setBubbleSendTextColor(new String[]{colors.convertToHex(Color.WHITE)});
        bubbleInfo.setBubbleReceiveTextColor(new String[]{colors.convertToHex(Color.BLACK)});
        info.setConversationBubbleBackgroundInfo(bubbleInfo);
        return info;
    }

    /** The look a conversation without its own has: the global one, else the default. */
    public static ConversationTopicBackgroundInfo getDefaultTopicInfo(Context context) {
        return getGlobalTopicInfo(context);
    }

    /** Shows the look's background (colours or image) in the preview. */
    public static void applyTopicPreview(Context context, ImageView imageView, ConversationTopicBackgroundInfo info) {
        // No look, or a look without a background part, clears the view. Glide's pending load is
        // cleared first so a late image cannot land on the emptied view.
        ConversationBackgroundInfo background = info == null ? null : info.getConversationBackgroundInfo();
        if (background == null) {
            Glide.with(context).clear(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        // Type "color" in any letter case is drawn from its colour list. Any other type with a uri
        // is loaded through Glide, and one without a uri shows nothing.
        if ("color".equalsIgnoreCase(background.getType())) {
            // Clearing Glide stops an earlier image request from replacing the colour drawable.
            Glide.with(context).clear(imageView);
            Drawable drawable = AppGlobals.createColorsDrawable(background.getColors());
            imageView.setImageDrawable(drawable);
        } else if (!TextUtils.isEmpty(background.getUri())) {
            Glide.with(context).load(background.getUri()).into(imageView);
        } else {
            imageView.setImageDrawable(null);
        }
    }
}
