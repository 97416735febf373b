/*
 * Chat message record holding a type, id, text, send time, an int token and a record flag.
 * Instances sort by send time through compareTo, and isNormalMessage picks out the three ordinary
 * chat types.
 */
package com.welvelix.chatai.model;

import androidx.annotation.Keep;

@Keep
public class Message implements Comparable<Message> {

    private MessageType messageType;
    /**
     * isRecord starts false and token starts at 0; the constructor sets neither, so only the
     * setters change them.
     */
    private boolean isRecord = false;

    private String id;

    private String msg;

    private long sendDate;

    private int token;

    public Message(MessageType messageType, String id, String msg, long sendDate) {
        this.messageType = messageType;
        this.id = id;
        this.msg = msg;
        this.sendDate = sendDate;
    }

    public String getId() {
        return id;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getMsg() {
        return msg;
    }

    public long getSendDate() {
        return sendDate;
    }

    public int getToken() {
        return token;
    }

    public boolean isNormalMessage() {
        // Returns false for a null type and true only for ROBOT, SELF or USER_NOT_NET; every other
        // type counts as not normal.
        return messageType != null && (messageType == MessageType.ROBOT || messageType == MessageType.SELF || messageType == MessageType.USER_NOT_NET);
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

    public void setSendDate(long sendDate) {
        this.sendDate = sendDate;
    }

    public void setToken(int token) {
        this.token = token;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Message{");
        sb.append("messageType=").append(messageType);
        sb.append(", isRecord=").append(isRecord);
        sb.append(", id='").append(id).append('\'');
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", sendDate=").append(sendDate);
        sb.append(", token=").append(token);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int compareTo(Message message) {
        // Orders by sendDate ascending. Long.compare avoids the overflow that subtracting two long
        // times could give, equal times give 0, and a null argument throws NullPointerException.
        return Long.compare(this.sendDate, message.getSendDate());
    }
}
