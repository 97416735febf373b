/*
 * Captures the generic type List<ConversationBackgroundImageInfo> so that Gson builds typed
 * elements; the constructor argument is ignored.
 */
package app.conversation;

import com.google.gson.reflect.TypeToken;
import com.welvelix.message.common.model.ConversationBackgroundImageInfo;

import java.util.List;

class ConversationBackgroundListType extends TypeToken<List<ConversationBackgroundImageInfo>> {
    public ConversationBackgroundListType(ConversationBackgroundViewModel viewModel) {}
}
