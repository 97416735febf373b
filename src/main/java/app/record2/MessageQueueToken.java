/*
 * A TypeToken subclass that captures the generic type Queue<Message>, so Gson can build a queue of
 * Message objects from JSON.
 */
package app.record2;

import com.google.gson.reflect.TypeToken;
import com.welvelix.chatai.model.Message;

import java.util.Queue;

class MessageQueueToken extends TypeToken<Queue<Message>> {
    public MessageQueueToken() {
    }
}
