/*
 * Handles the result of an unsubscribe started by PushManager.unsubscribeFromTopic2, which saved
 * the topic in UnsubscribeTopicStore beforehand. On success the topic is dropped from that stored
 * list. On failure it is only logged, so the topic stays stored.
 */
package app.push;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.List;

public final class TopicUnsubscribeListener implements OnCompleteListener<Void> {
    public final PushManager pushManager;
    public final String topic;

    public TopicUnsubscribeListener(PushManager pushManager, String topic) {
        this.pushManager = pushManager;
        this.topic = topic;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            PushManager.logger.logDebugMessage("Unsubscribe the topic " + topic + " succeeded");
            Context context = pushManager.context;
            List<String> topics = UnsubscribeTopicStore.getUnsubscribedTopics(context);
            // remove returns false when the topic is already gone, so the list is saved again only
            // when it changed.
            if (topics.remove(topic)) {
                UnsubscribeTopicStore.saveUnsubscribedTopics(context, topics);
            }
        } else {
            PushManager.logger.logError("Unsubscribe the topic " + topic + " failed", null);
        }
    }
}
