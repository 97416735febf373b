/*
 * Exercises the chat screens end to end under Robolectric. openChat starts the main screen, taps
 * its input and builds the conversation screen from the intent the tap started. Tests then send a
 * question, wait with Taps.await for the answer, read the free-message count from QuotaPrefs, and
 * open the history screen to find the stored chat. Others follow a recommendation and an expert
 * card, and check that an empty question or an exhausted quota adds no sent message.
 */
package com.welvelix.chatai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.welvelix.chatai.model.Message;
import com.welvelix.chatai.model.MessageType;
import com.welvelix.chatai.record.ui.HistoryActivity;
import com.welvelix.chatai.ui.activity.ChatAiMainActivity;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;
import com.welvelix.message.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import quota.QuotaPrefs;
import xyz.fenvaria.messenger.Taps;

/**
 * The Chat AI app, started from its main screen (declared, not exported): the chat tab opens the
 * conversation, a question is answered by the chat server, and the history lists the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatAiTest {

    /** The chat tab's input opens the conversation screen, as a tap on it does. */
    private static ChatAndMessageActivity openChat() {
        // setup() takes the activity through create, start and resume, so its views exist and are
        // attached before the tap.
        Activity main = Robolectric.buildActivity(ChatAiMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatAiMainActivity.class)).setup().get();
        main.findViewById(R.id.tv_input).performClick();
        // The tap only records the started intent; the conversation screen has to be built from it
        // by hand so it gets that intent's extras.
        Intent started = shadowOf(main).getNextStartedActivity();
        return (ChatAndMessageActivity) Robolectric.buildActivity(ChatAndMessageActivity.class, started).setup().get();
    }

    private static Message last(ChatAndMessageActivity chat) {
        // Callers must make sure the chat holds at least one message, or get() throws for index
        // -1.
        return chat.messages.get(chat.messages.size() - 1);
    }

    @Test
    public void questionIsAnsweredAndTheChatIsInTheHistory() throws Exception {
        ChatAndMessageActivity chat = openChat();
        ((TextView) chat.findViewById(R.id.et_input)).setText("How long should spaghetti boil?");
        chat.findViewById(R.id.btn_send).performClick();
        // The reply arrives asynchronously, so the test waits until the newest message is the
        // robot's instead of checking at once.
        Taps.await(() -> last(chat).getMessageType() == MessageType.ROBOT);
        assertEquals(MessageType.SELF, chat.messages.get(0).getMessageType());
        // The reply text is the assertion message, so a wrong answer shows what came back.
        assertTrue(last(chat).getMsg(), last(chat).getMsg().contains("spaghetti"));
        // One answered question leaves two free messages in QuotaPrefs.
        assertEquals(2, QuotaPrefs.getFreeCount(chat));

        // Built after the reply, so the history loads a chat that already holds both messages.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, new Intent(chat, HistoryActivity.class)).setup().get();
        Taps.await(() -> !history.historyItems.isEmpty());
        assertEquals(1, history.historyItems.size());
        // The stored chat holds the question and the answer.
        assertEquals(2, history.historyItems.get(0).messages.size());
    }

    /** A recommendation on the chat tab opens the chat with its text, an expert card the chat with that expert. */
    @Test
    public void recommendationAndExpertOpenTheChat() {
        Activity main = Robolectric.buildActivity(ChatAiMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatAiMainActivity.class)).setup().get();
        RecyclerView recommendations = main.findViewById(R.id.rv_commend);
        // The rows fill after layout, so the test waits for the first child before tapping it.
        Taps.await(() -> recommendations.getChildCount() > 0);
        recommendations.getChildAt(0).performClick();
        // The first recommendation's text travels in the "main_sample" extra of the started
        // intent.
        assertEquals("Translate a sentence into another language", shadowOf(main).getNextStartedActivity().getStringExtra("main_sample"));

        RecyclerView experts = main.findViewById(R.id.ll_guide_text);
        Taps.await(() -> experts.getChildCount() > 0);
        experts.getChildAt(0).performClick();
        Activity chat = Robolectric.buildActivity(ChatAndMessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The expert's name becomes the conversation title.
        assertEquals("Language Expert", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
    }

    /** Nothing is sent for an empty question (the code's own message) or without free messages (the upgrade card). */
    @Test
    public void sendWithoutQuestionOrFreeMessages() {
        ChatAndMessageActivity chat = openChat();
        chat.findViewById(R.id.btn_send).performClick();
        // Empty input is refused with a toast and leaves the message list empty.
        assertEquals(chat.getString(R.string.msg_input_text_can_not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(chat.messages.isEmpty());

        // With no free messages, a question produces only the upgrade card, and no SELF message is
        // added.
        QuotaPrefs.setFreeCount(chat, 0);
        ((TextView) chat.findViewById(R.id.et_input)).setText("Hello?");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals(1, chat.messages.size());
        assertEquals(MessageType.UPGRADE_PRO, last(chat).getMessageType());
    }
}
