/*
 * Checks that UnsubscribeTopicStore writes a topic list and reads it back in order, and that
 * saving an empty list overwrites the earlier one. It also checks that a stored value which is not
 * JSON reads as no topics instead of throwing. Both tests use the Robolectric application context,
 * whose preferences are reset between tests.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Push topics waiting to be unsubscribed, kept in the push_profile preferences. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnsubscribeTopicStoreTest {

    /**
     * The Robolectric application context; its shared preferences hold the list the store writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedTopicsAreReadBackInOrderAndAnEmptyListReplacesThem() {
        UnsubscribeTopicStore.saveUnsubscribedTopics(context, Arrays.asList("news", "promo"));
        assertEquals(Arrays.asList("news", "promo"), UnsubscribeTopicStore.getUnsubscribedTopics(context));

        // An empty list is saved rather than the key being removed, and it must still replace the
        // two topics.
        UnsubscribeTopicStore.saveUnsubscribedTopics(context, Arrays.asList());
        assertTrue(UnsubscribeTopicStore.getUnsubscribedTopics(context).isEmpty());
    }

    @Test
    public void aDamagedStoredListGivesNoTopicsInsteadOfFailing() {
        // Writes straight into the store's own preferences file and key, bypassing
        // saveUnsubscribedTopics, so the reader meets a value it did not write; commit finishes
        // the write before the read.
        context.getSharedPreferences("push_profile", Context.MODE_PRIVATE).edit()
                .putString("to_be_unsubscribe_topic_list", "not json").commit();

        assertTrue(UnsubscribeTopicStore.getUnsubscribedTopics(context).isEmpty());
    }
}
