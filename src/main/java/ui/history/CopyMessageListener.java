/*
 * Handles a tap on a popup item by logging a "CLK_CopyMsg" analytics event, starting a plain-text
 * ACTION_SEND intent that carries the given text, and then dismissing the popup it was built with.
 */
package ui.history;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import analytics.Analytics;

public final class CopyMessageListener implements View.OnClickListener {

    public final String     text;
    public final Context    context;
    public final PopupWindow popup;

    public CopyMessageListener(String text, Context context, PopupWindow popup) {
        this.text = text;
        this.context =  context;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        String text = this.text;
        Context context =  this.context;
        PopupWindow popup = this.popup;
        // Logged before the intent starts, so the event is recorded even if startActivity throws.
        Analytics.getInstance().trackEvent("CLK_CopyMsg", null);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        context.startActivity(shareIntent);
        popup.dismiss();
    }
}
