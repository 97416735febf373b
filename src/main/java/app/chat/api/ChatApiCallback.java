/*
 * Turns the raw response of one chat completion request into a single reply for the presenter. The
 * client creates one instance per request, passing the elapsed-realtime start time and a tag.
 * onSuccess or onFailure measures the elapsed time. onSuccess parses the JSON body into token
 * usage and the content of each choice, keeps only the first choice with up to two leading
 * newlines removed, and reports either that text or a negative code to the listener, which is cast
 * to ChatPresenterCallback.
 */
package app.chat.api;

import android.os.SystemClock;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvelix.chatai.ui.presenter.ChatPresenter.ChatPresenterCallback;
import xyz.fenvaria.messenger.shared.common.network.NetworkException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import tokens.TokenUsage;
import network.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatApiCallback implements RequestListener {

    /**
     * Comes from SystemClock.elapsedRealtime() at request time, so the cost is measured on the
     * same monotonic clock used in both callbacks and does not change with the wall clock.
     */
    public final long startTimeMillis;
    public final ChatApiClient.Listener listener;

    /**
     * Passed back unchanged on every outcome so the listener can match the answer to its request.
     */
    public final String requestTag;

    public ChatApiCallback(ChatApiClient chatApiClient, long millis, ChatApiClient.Listener listener, String tag) {
        this.startTimeMillis = millis;
        this.listener = listener;
        this.requestTag = tag;
    }

    @Override
    public void onFailure(Object o) {
        // Expects o to be a NetworkException, whose error code is forwarded unchanged.
        long costTimeMillis = SystemClock.elapsedRealtime() - startTimeMillis;
        if (listener != null) {
            ((ChatPresenterCallback) listener).onReplyFailed(((NetworkException) o).getErrorCode(), requestTag, costTimeMillis);
        }
    }

    @Override
    public void onSuccess(Object o) {
        long costTimeMillis = SystemClock.elapsedRealtime() - startTimeMillis;
        List<String> choicesListString = new ArrayList<>();
        ChatApiClient.logger.logDebugMessage("chat api response: " + String.valueOf(o));
        // Stays null when the response has no usage object, and the success callback then receives
        // null.
        TokenUsage usageBean = null;
        JSONObject responseMessageDataJsonObject;
        try {
            responseMessageDataJsonObject = new JSONObject(String.valueOf(o));
            JSONObject usage = responseMessageDataJsonObject.optJSONObject("usage");
            if (usage != null) {
                // optInt gives 0 for a missing key, so a partial usage object yields zeros rather
                // than an exception.
                int promptTokens = usage.optInt("prompt_tokens");
                int completionTokens = usage.optInt("completion_tokens");
                int totalTokens = usage.optInt("total_tokens");
                usageBean = new TokenUsage(promptTokens, completionTokens, totalTokens);
            }
            // A choice without a message object makes requireNonNull throw, and that exception is
            // not a JSONException, so it is not caught below.
            JSONArray choicesJsonArray = responseMessageDataJsonObject.optJSONArray("choices");
            if (choicesJsonArray != null) {
                for (int i = 0; i < choicesJsonArray.length(); i++) {
                    JSONObject choicesItemJsonObject = choicesJsonArray.getJSONObject(i);
                    JSONObject messageJsonObject = choicesItemJsonObject.optJSONObject("message");
                    Objects.requireNonNull(messageJsonObject);
                    // optString yields an empty string when the content key is missing.
                    String content = messageJsonObject.optString("content");
                    choicesListString.add(content);
                }
            } else {
                // A response without choices is recorded to Crashlytics as a non-fatal exception
                // and then falls through to the empty-list branch below.
                RuntimeException runtimeException = new RuntimeException("choices: gpt api response json is invalid：" + responseMessageDataJsonObject);
                FirebaseCrashlytics.getInstance().recordException(runtimeException);
            }
        } catch (JSONException e) {
            // Parse errors are only logged, and any choices read before the error are still used.
            ChatApiClient.logger.logError(null, e);
        }

        // Only the first choice is used even when several are returned.
        if (choicesListString.size() > 0) {
            String textContent = choicesListString.get(0);
            // Strips at most two leading newlines, one at a time. For example "\n\nHi" becomes
            // "Hi", while "\n\n\nHi" keeps one newline. Each isEmpty check keeps charAt off a
            // string that was only a newline.
            if (!textContent.isEmpty() && textContent.charAt(0) == '\n') {
                textContent = textContent.replaceFirst("\n", "");
                if (!textContent.isEmpty() && textContent.charAt(0) == '\n') {
                    textContent = textContent.replaceFirst("\n", "");
                }
            }

            // First-choice content that is empty, or that was only one or two newlines, is
            // reported as failure -3 instead of a reply.
            if (textContent.length() > 0) {
                if (listener != null) {
                    ((ChatPresenterCallback) listener).onReplySucceeded(textContent, requestTag, usageBean, costTimeMillis);
                }
            } else {
                if (listener != null) {
                    ((ChatPresenterCallback) listener).onReplyFailed(-3, requestTag, costTimeMillis);
                }
            }
        } else {//回复消息列表为空
            // Code -2 covers a missing choices array, a parse error before any choice was read,
            // and an empty array.
            if (listener != null) {
                ((ChatPresenterCallback) listener).onReplyFailed(-2, requestTag, costTimeMillis);
            }
        }
    }
}
