/*
 * Receives the Boolean result of a camera permission prompt and answers the WebView request parked
 * on the shared holder. It grants video capture when the result is true and denies the request
 * otherwise.
 */
package app.ui2;

import com.welvelix.common.ui.view.ThWebView;

import java.util.function.Consumer;

public final class CameraPermissionCallback implements Consumer {
    public final ThWebView.PermissionRequestHolder requestHolder;

    public CameraPermissionCallback(ThWebView.PermissionRequestHolder requestHolder) {
        this.requestHolder = requestHolder;
    }

    @Override
    public final void accept(Object granted) {
        ThWebView.PermissionRequestHolder holder = this.requestHolder;
        Boolean isGranted = (Boolean) granted;
        // A null slot means nothing is pending, so the result is dropped.
        if (holder.pendingPermissionRequest != null) {
            if (isGranted) {
                holder.pendingPermissionRequest.grant(new String[]{"android.webkit.resource.VIDEO_CAPTURE"});
            } else {
                holder.pendingPermissionRequest.deny();
            }
            // Cleared after answering, so a later result cannot answer the same request twice.
            holder.pendingPermissionRequest = null;
        }
    }
}
