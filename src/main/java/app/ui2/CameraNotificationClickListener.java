/*
 * Handles a dialog button click in one of two ways, picked by the type code. Type 0 answers a
 * WebView camera request. If the camera permission is already held, it grants video capture at
 * once. Otherwise it parks the request on the holder and asks the activity for the permission, and
 * CameraPermissionCallback later grants or denies it. Any other type passes three spinners and the
 * click to a notification settings fragment.
 */
package app.ui2;

import android.content.DialogInterface;
import android.webkit.PermissionRequest;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.ui.view.ThWebView;

import java.util.Objects;

import activity.ThinkActivity;
import xyz.fenvaria.messenger.fragment.settings.NotificationSettingFragment;

public final class CameraNotificationClickListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * The four Object slots hold different classes per type. For type 0 they are the request
     * holder, the activity, the WebView permission request and the ThinkActivity; for any other
     * type, the settings fragment and three spinners.
     */
    public final Object requestHolder;
    public final Object fragment;
    public final Object permissionRequest;
    public final Object permissionRequester;

    public CameraNotificationClickListener(Object requestHolder, Object fragment, Object permissionRequest, Object permissionRequester, int type) {
        this.type = type;
        this.requestHolder = requestHolder;
        this.fragment = fragment;
        this.permissionRequest = permissionRequest;
        this.permissionRequester = permissionRequester;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                ThWebView.PermissionRequestHolder holder = (ThWebView.PermissionRequestHolder) this.requestHolder;
                FragmentActivity frag = (FragmentActivity) this.fragment;
                PermissionRequest req = (PermissionRequest) this.permissionRequest;
                ThinkActivity act = (ThinkActivity) this.permissionRequester;
                Objects.requireNonNull(holder);
                // checkSelfPermission returns 0, PERMISSION_GRANTED, when the permission is held,
                // so any other value sends the request through the runtime prompt.
                if (androidx.core.content.ContextCompat.checkSelfPermission(frag, "android.permission.CAMERA") != 0) {
                    // Stored before the prompt so the callback can find the request; the callback,
                    // not this listener, later answers it and clears the slot.
                    holder.pendingPermissionRequest = req;
                    act.requestPermission("android.permission.CAMERA", new CameraPermissionCallback(holder));
                    return;
                } else {
                    // With the permission already held, only video capture is granted to the page,
                    // and no prompt is shown.
                    req.grant(new String[]{"android.webkit.resource.VIDEO_CAPTURE"});
                    return;
                }
            default:
                ((NotificationSettingFragment) this.requestHolder).onNotificationDialogClick((Spinner) this.fragment, (Spinner) this.permissionRequest, (Spinner) this.permissionRequester, dialog, which);
                return;
        }
    }
}
