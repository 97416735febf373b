/*
 * Holds the auto-reply screen's data. It builds the mode list from every AutoReplyMode constant.
 * It reads and writes the message id chosen for the current mode in Settings. It loads the message
 * list for a type off the main thread and publishes it through LiveData. The current mode type
 * string in Settings ("vacation", "meeting" or "driving") decides which stored id is used. When a
 * type has no stored messages, loading it seeds three built-in strings into the data source and
 * shows the ones that were inserted.
 */
package app.conversation;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.background.AutoReplyMessageAdapter.MessageItem;
import app.background.ModeAdapter.ModeItem;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.message.common.model.AutoReplyMode;

import java.util.ArrayList;
import java.util.List;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.api.entity.AutoReplyBody;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.AutoReply;

public class AutoReplyViewModel extends ViewModel {

    /**
     * Stays null until the first queryAllAutoRepliesByType call finishes; each later call replaces
     * the whole list.
     */
    private final MutableLiveData<List<MessageItem>> mMessageItems = new MutableLiveData<>();

    public LiveData<List<MessageItem>> getMessageItems() {
        return mMessageItems;
    }

    /**
     * Builds a new list on every call, with one item per enum constant in declaration order.
     */
    public List<ModeItem> getModeItems() {
        List<ModeItem> list = new ArrayList<>();
        for (AutoReplyMode mode : AutoReplyMode.values()) {
            list.add(new ModeItem(mode));
        }
        return list;
    }

    /**
     * For example, when the current type is "meeting" this returns the stored meeting message id,
     * and for a type outside the three cases it returns -1.
     */
    public long getSelectedAutoReplyMessageId() {
        long id;
        Settings settings = Settings.INSTANCE;
        switch (settings.getCurrentAutoReplyModeType()) {
            case "vacation":
                id = settings.getAutoReplyModeVacationMessageId();
                break;
            case "meeting":
                id = settings.getAutoReplyModeMeetingMessageId();
                break;
            case "driving":
                id = settings.getAutoReplyModeDriveMessageId();
                break;
            default: {
                id = -1;
            }
        }
        return id;
    }

    /**
     * Writes newId under the key that matches the current mode type; any other type string leaves
     * the settings unchanged because the switch has no default.
     */
    public void updateSelectedAutoReplyMessageId(Context context, long newId) {
        Settings settings = Settings.INSTANCE;
        switch (settings.getCurrentAutoReplyModeType()) {
            case "vacation": {
                settings.setValue(context, "auto_reply_mode_vacation_message_id", newId, true);
            }
            break;
            case "meeting": {
                settings.setValue(context, "auto_reply_mode_meeting_message_id", newId, true);
            }
            break;
            case "driving": {
                settings.setValue(context, "auto_reply_mode_drive_message_id", newId, true);
            }
            break;
        }
    }

    /**
     * query all auto replies of the given type
     */
    public void queryAllAutoRepliesByType(final Context context, final String type) {
        // doInBackground runs on ThreadUtils' cached thread pool, so the database reads and
        // inserts stay off the main thread; onSuccess runs on the main thread, where
        // LiveData.setValue may be called.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<List<MessageItem>>() {
            @Override
            public List<MessageItem> doInBackground() throws Throwable {
                List<MessageItem> items = new ArrayList<>();
                List<AutoReply> autoReplies = DataSource.INSTANCE.getAutoRepliesAsListByType(context, type);
                for (AutoReply autoReply : autoReplies) {
                    items.add(new MessageItem(autoReply));
                }

                // generate some default messages when there are no messages of this type yet.
                if (items.isEmpty()) {
                    // Switches on the requested type, not on the current mode in Settings; an
                    // unrecognised type with no stored rows returns an empty list.
                    switch (type) {
                        case "vacation": {
                            // Each call appends only after a successful insert, so the seeded list
                            // can hold fewer than three items.
                            insertSystemAutoReplyMessage(context, items, type, R.string.auto_reply_mode_vacation_message_1);
                            insertSystemAutoReplyMessage(context, items, type, R.string.auto_reply_mode_vacation_message_2);
                            insertSystemAutoReplyMessage(context, items, type, R.string.auto_reply_mode_vacation_message_3);
                        }
                        break;
                        case "meeting": {
                            insertSystemAutoReplyMessage(context, items, type, R.string.auto_reply_mode_meeting_message_1);
                            insertSystemAutoReplyMessage(context, items, type, R.string.auto_reply_mode_meeting_message_2);
                            insertSystemAutoReplyMessage(context, items, type, R.string.auto_reply_mode_meeting_message_3);
                        }
                        break;
                        case "driving": {
                            insertSystemAutoReplyMessage(context, items, type, R.string.auto_reply_mode_drive_message_1);
                            insertSystemAutoReplyMessage(context, items, type, R.string.auto_reply_mode_drive_message_2);
                            insertSystemAutoReplyMessage(context, items, type, R.string.auto_reply_mode_drive_message_3);
                        }
                        break;
                    }
                }
                return items;
            }

            @Override
            public void onSuccess(List<MessageItem> result) {
                mMessageItems.setValue(result);
            }
        });
    }

    /**
     * Builds an AutoReply with id 0L, the given type, an empty third field and the resource text,
     * then stores it; a returned row id of -1 counts as a failure, and that message is not shown.
     */
    private void insertSystemAutoReplyMessage(Context context,
                                              List<MessageItem> items,
                                              String type,
                                              int resId
    ) {
        AutoReply autoReply = new AutoReply(
                new AutoReplyBody(0L, type, "", context.getString(resId)));
        long rowId = DataSource.INSTANCE.insertAutoReply(context, autoReply, false);
        if (rowId != -1) {
            // Appends the same AutoReply object that was passed to insertAutoReply.
            items.add(new MessageItem(autoReply));
        }
    }
}
