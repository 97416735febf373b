/*
 * Shares one chat record as plain text. It joins the messages of the record at the given position
 * into one string, sends it with an ACTION_SEND intent and dismisses the popup.
 */
package ui.history;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.welvelix.chatai.model.Message;

import app.record.model.ChatRecord;

import java.util.List;

public final class ShareMessagesListener implements View.OnClickListener {

    public final List<ChatRecord> messages;
    public final int              position;
    public final Context          context;
    public final PopupWindow      popup;

    public ShareMessagesListener(List<ChatRecord> messages, int position, Context context, PopupWindow popup) {
        this.messages = messages;
        this.position = position;
        this.context = context;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        List<ChatRecord> messages = this.messages;
        int position = this.position;
        Context context = this.context;
        PopupWindow popup = this.popup;
        List<Message> items = messages.get(position).messages;
        StringBuilder sb = new StringBuilder();
        if (items.size() > 0) {
            // Walks from the last index to the first, so the text is in reverse list order, each
            // message followed by "\n \n"; for example, [A, B] gives "B\n \nA\n \n". An empty list
            // gives an empty string, which is still sent.
            for (int i = items.size() - 1; i >= 0; i--) {
                sb.append(items.get(i).getMsg());
                sb.append("\n \n");
            }
        }
        String text = sb.toString();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        context.startActivity(shareIntent);
        popup.dismiss();
    }
}
