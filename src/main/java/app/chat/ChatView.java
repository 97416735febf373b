/*
 * Callbacks a chat screen receives: the send result of an order for a card, and an incoming reply
 * with its token usage.
 */
package app.chat;

import network.SendResponse;

import tokens.TokenUsage;
import app.presenter2.PresenterView;

public interface ChatView extends PresenterView {

    void onOrderResult(SendResponse sendResponse, String cardId);

    void onReplyReceived(String reply, String messageId, TokenUsage usage);
}
