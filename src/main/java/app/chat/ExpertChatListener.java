/*
 * Presenter actions for an expert chat: opening and dismissing it, sending a typed message with an
 * optional attached message and remarks, showing a message, and picking an expert for a card.
 */
package app.chat;

import android.content.Context;

import com.welvelix.chatai.model.Message;
import com.welvelix.chatai.ui.bean.ExpertInfo;

import app.presenter.Presenter;

public interface ExpertChatListener extends Presenter {
    void openExpertChat(Context context);

    void dismissChat();

    void sendMessage(Context context, String dataType, String content, Message extraMessage, String extraMessageRemarks);


    void showMessage(Message message);

    void onExpertSelected(Message message, String cardId, ExpertInfo expertInfo);
}
