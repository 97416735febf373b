package app.callbacks;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.inmobi.media.wa_2;

/**
 * Dialog click listener for a JavaScript dialog result.
 * kind 0: wa_2.a(result, dialog, which)
 * other kinds: confirms the result
 */
public final class JsResultClickListener implements DialogInterface.OnClickListener {

    public final JsResult delegate;
    public final int kind;

    public JsResultClickListener(JsResult delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                wa_2.a(delegate, dialog, which);
                break;
            default:
                JsResult result = delegate;
                // The page's script stays blocked until its dialog result is confirmed or
                // cancelled. This branch confirms whichever button was clicked, because which is
                // ignored.
                result.confirm();
                break;
        }
    }
}
