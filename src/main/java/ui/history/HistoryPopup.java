/*
 * Builds and shows the action sheet for one history entry. It inflates the layout and opens it in
 * a full-width, focusable popup at the bottom of the parent, then slides it in. Finally it wires
 * share, delete and cancel, passing the same popup to each listener.
 */
package ui.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welvelix.message.R;

import app.record.adapter.HistoryAdapter;
import ads.debug.ClickDispatcher;
import app.record.model.ChatRecord;

import java.util.List;

public class HistoryPopup {

    @SuppressLint ("NotifyDataSetChanged")
    public static void showHistoryPopup(Context context, View parent, int position, List<ChatRecord> messages, HistoryAdapter adapter){
        View view = View.inflate(context, R.layout.view_popupwindow_history, null);

        LinearLayout share  = view.findViewById(R.id.ll_history_share);
        LinearLayout delete = view.findViewById(R.id.ll_history_delete);
        LinearLayout cancel = view.findViewById(R.id.ll_history_cancel);
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that, with outside touch enabled, taps outside the
        // window can dismiss it on older Android versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // X stays at 0 while Y moves from one parent height (1f) to 0, so the content slides up
        // from below over 200 ms.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
        ta.setInterpolator(new AccelerateInterpolator());
        ta.setDuration(200);
        popup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        view.startAnimation(ta);

        // Share and delete get the same list and position captured now, so both act on the entry
        // that opened this popup.
        share.setOnClickListener(new ShareMessagesListener(messages, position, context, popup));
        delete.setOnClickListener(new DeleteMessageListener(messages, position, adapter, popup));
        cancel.setOnClickListener(new ClickDispatcher(popup,4));
    }
}
