/*
 * Logs the result of a topic subscribe task under the topic name given at construction: success as
 * a debug message, failure as an error with no exception attached. Nothing else happens.
 */
package app.push;

import static app.push.PushManager.logger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TopicSubscribeListener implements OnCompleteListener {

    public final String topic;

    public TopicSubscribeListener(String topic) {
        this.topic = topic;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            logger.logDebugMessage("SubscribeToTopic " + topic + " succeeded");
        } else {
            logger.logError("SubscribeToTopic " + topic + " failed", null);
        }
    }
}
