/*
 * Sends a conversation to a chat completion HTTP endpoint and hands the asynchronous result to
 * ChatApiCallback. requestReply builds the JSON body from the conversation and reads the host from
 * remote config. It then posts through a new OkHttpClient wrapped by Firebase Performance
 * monitoring, chaining ResponseCallback and RequestBuilder so the callback receives success or
 * failure.
 */
package app.chat.api;

import android.content.Context;
import android.os.SystemClock;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.welvelix.chatai.commons.network.RequestBodyType;
import com.welvelix.chatai.model.Message;
import com.welvelix.chatai.model.MessageType;

import java.util.List;

import app.core.ThinkLog;
import app.net.callback.ResponseCallback;
import app.remoteconfig.RemoteConfigManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import request.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatApiClient {

    public static final ThinkLog logger = ThinkLog.forClass(ChatApiClient.class);

    public static volatile ChatApiClient instance;

    public final Context context;

    public final RequestBodyType bodyType;

    public ChatApiClient(Context context) {
        this.context = context;
        // The request body type is fixed to JSON for every client.
        this.bodyType = RequestBodyType.JSON;
    }

    /**
     * Asks the chat completion API (on the remote config host "app_ChatApiServerHostName") for the
     * next reply of a conversation: the conversation's messages go as "user" and "assistant" turns,
     * with the expert type and the session id. The answer reaches the listener through
     * ChatApiCallback on the main thread, tagged with requestTag.
     */
    public void requestReply(String expertType, String sessionId, List<Message> conversation, Listener listener, String requestTag) {
        JSONObject body = new JSONObject();
        try {
            JSONArray messages = new JSONArray();
            for (Message message : conversation) {
                // Only normal messages with text are sent; all others are skipped, so the array
                // can be shorter than the conversation or even empty.
                if (message.isNormalMessage() && message.getMsg() != null) {
                    // Robot messages become assistant turns and every other type becomes a user
                    // turn, in conversation order.
                    messages.put(new JSONObject()
                            .put("role", message.getMessageType() == MessageType.ROBOT ? "assistant" : "user")
                            .put("content", message.getMsg()));
                }
            }
            // The session id is sent in the user field.
            body.put("messages", messages).put("expert", expertType).put("user", sessionId);
        } catch (JSONException e) {
            // On a JSON error the body keeps whatever was put before the error, and the request is
            // still sent.
            logger.logError(null, e);
        }
        RemoteConfigManager config = RemoteConfigManager.getInstance();
        // The host key goes through buildKey, and the default host is used when remote config has
        // no value for it.
        Request request = new Request.Builder()
                .url("https://" + config.getString(config.buildKey("app_ChatApiServerHostName"), "chat-api.example") + "/v1/chat/completions")
                .post(RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8")))
                .build();
        // The start time is taken right before enqueueing, so the reported cost covers the network
        // and server time.
        ChatApiCallback callback = new ChatApiCallback(this, SystemClock.elapsedRealtime(), listener, requestTag);
        // enqueue runs the call asynchronously, so this method returns before any reply arrives.
        FirebasePerfOkHttpClient.enqueue(new OkHttpClient().newCall(request), new ResponseCallback(new RequestBuilder(callback)));
    }

    /**
     * Declares no methods; ChatApiCallback casts it to ChatPresenterCallback, so every listener
     * passed in must implement that interface.
     */
    public interface Listener {
    }
}
