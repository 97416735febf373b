/*
 * Holds one activity result so it can be handled later on the chat activity. Only request code 256
 * with RESULT_OK (-1) and non-null data is acted on. The content extra fills an empty input box;
 * otherwise a sample-choose dialog gets a listener carrying the activity and the new text.
 */
package chat.ui.listeners;

import android.content.Intent;
import android.text.TextUtils;

import app.core.ThinkLog;
import app.dialog2.SampleChooseDialogFragment;

import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;
import com.welvelix.chatai.ui.activity.ActivityListener;

import java.util.Objects;

public final class ChatActivityResultRunnable implements Runnable {
    public final ChatAndMessageActivity activity;
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    /**
     * i is the request code and i2 the result code.
     */
    public ChatActivityResultRunnable(ChatAndMessageActivity activity, int i, int i2, Intent intent) {
        this.activity = activity;
        this.requestCode = i;
        this.resultCode = i2;
        this.data = intent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ChatAndMessageActivity activity = this.activity;
        int i = requestCode;
        int i2 = resultCode;
        Intent intent = data;
        ThinkLog log = ChatAndMessageActivity.logger;
        Objects.requireNonNull(activity);
        if (i == 256 && i2 == -1 && intent != null) {
            String result = intent.getStringExtra("content");
            // Existing text in the box is left untouched here; the new text goes to the dialog's
            // listener instead.
            if (TextUtils.isEmpty(activity.inputEdit.getText().toString())) {
                activity.inputEdit.setText(result);
                return;
            }
            SampleChooseDialogFragment fragment = new SampleChooseDialogFragment();
            ActivityListener listener = new ActivityListener(activity, result);
            fragment.listener = listener;
            fragment.showSafely(activity, "SampleChooseDialogFragment");
        }
    }
}
