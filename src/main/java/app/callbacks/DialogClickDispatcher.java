package app.callbacks;

import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;

import com.inmobi.media.wa_2;

/**
 * Dialog button listener over two target types, chosen by kind. Kind 0 expects a JsResult, kind
 * 1 a PermissionRequest.
 */
public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: wa_2.c((JsResult) target, dialog, which); break;
            case 1: {
                PermissionRequest request = (PermissionRequest) target;
                // The button index is ignored, so every button on this dialog denies the request.
                request.deny();
                break;
            }
        }
    }
}
