package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the Chat AI app's chat completion server (app.chat.api.ChatApiClient posts to it,
 * app.chat.api.ChatApiCallback reads its answer). No AI: the answer is worked out from the
 * question itself (its length, its longest words, the turns so far), with token counts in "usage".
 */
public class ChatServer implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            JSONArray messages = new JSONObject(StandInServers.body(exchange)).optJSONArray("messages");
            String question = null;
            int promptWords = 0;
            int turns = 0;
            for (int i = 0; messages != null && i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                String content = message.optString("content");
                // Counts words, not tokenizer tokens, so usage figures differ from a real
                // completion server's.
                promptWords += words(content).size();
                if ("user".equals(message.optString("role"))) {
                    question = content;
                    turns++;
                }
            }
            if (question == null || question.trim().isEmpty()) {
                StandInServers.json(exchange, 400, new JSONObject().put("error", new JSONObject().put("message", "no question")));
                return;
            }
            String answer = answer(question, turns);
            int completionWords = words(answer).size();
            JSONObject usage = new JSONObject().put("prompt_tokens", promptWords)
                    .put("completion_tokens", completionWords).put("total_tokens", promptWords + completionWords);
            JSONObject choice = new JSONObject().put("index", 0).put("finish_reason", "stop")
                    .put("message", new JSONObject().put("role", "assistant").put("content", answer));
            StandInServers.json(exchange, 200, new JSONObject().put("object", "chat.completion")
                    .put("created", System.currentTimeMillis() / 1000).put("choices", new JSONArray().put(choice)).put("usage", usage));
        } catch (JSONException e) {
            StandInServers.json(exchange, 400, "{\"error\":{\"message\":\"invalid request\"}}");
        }
    }

    /** The question's size and its three longest words; the turn number of this conversation. */
    static String answer(String question, int turns) {
        List<String> words = words(question);
        Set<String> keys = new LinkedHashSet<>();
        List<String> byLength = new ArrayList<>(words);
        byLength.sort((a, b) -> b.length() - a.length());
        for (String word : byLength) {
            if (keys.size() < 3) {
                keys.add(word.toLowerCase());
            }
        }
        return "Question " + turns + " of this chat has " + words.size() + " words and "
                + question.trim().length() + " characters" + (question.trim().endsWith("?") ? ", asked as a question" : "")
                + ". Its key words: " + String.join(", ", keys) + ".";
    }

    static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String word : text.split("[^\\p{L}\\p{N}']+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }
}
