/*
 * Holds one saved chat in final fields. The messages list is kept by reference, so changes made to
 * the passed-in list show through.
 */
package app.record.model;

import com.welvelix.chatai.model.Message;

import java.util.List;

/**
 * One saved chat: the folder name under files/data/record, its messages, the send date the
 * loaders sort by and the "expert_info" of the record file (the expert type, or "default").
 */
public class ChatRecord {
    public final List<Message> messages;
    public final String recordId;
    public final long timestamp;
    public final String expertInfo;

    public ChatRecord(List<Message> messages, String recordId, long timestamp, String expertInfo) {
        this.messages = messages;
        this.recordId = recordId;
        this.timestamp = timestamp;
        this.expertInfo = expertInfo;
    }
}
