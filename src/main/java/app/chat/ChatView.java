package app.chat;

import app.model.SendResponse;

import app.config.TimeoutConfig;
import app.presenter2.PresenterView;

public interface ChatView extends PresenterView {

    /**
     * Delivers an order result together with the card it belongs to.
     */
    void onOrderResult(SendResponse sendResponse, String cardId);

    void startExpertChat(String name, String expertId, TimeoutConfig timeoutConfig);
}
