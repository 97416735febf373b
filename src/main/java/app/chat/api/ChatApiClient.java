package app.chat.api;

import android.content.Context;

import com.welvelix.chatai.commons.network.RequestBodyType;

import app.core.ThinkLog;

/**
 * Holds the context for the chat requests, whose body type is always JSON here.
 */
public class ChatApiClient {

    public static final ThinkLog logger = ThinkLog.forClass(ChatApiClient.class);

    public static volatile ChatApiClient instance;

    public final Context context;

    public final RequestBodyType bodyType;

    public ChatApiClient(Context context) {
        this.context = context;
        this.bodyType = RequestBodyType.JSON;
    }

    public interface Listener {
    }
}
