package app.callback;

import android.os.ResultReceiver;

import androidx.credentials.playservices.HiddenActivity;

import app.credentials.CredentialStatusCodes;
import app.update.MarketFallbackCallback;
import app.update.UpdateCallback;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.welvelix.common.appupdate.UpdateByGPController;

import java.util.Objects;

/**
 * A failure listener shared by unrelated tasks. kind picks the branch, and target must be of the
 * type that branch casts to, or onFailure throws ClassCastException.
 */
public final class FailureCallback implements OnFailureListener {

    // Selects which failure handler runs in onFailure.
    public final int kind;

    public final Object target;

    public FailureCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        switch (this.kind) {
            case 0:
                HiddenActivity hiddenActivity = (HiddenActivity) this.target;
                // A failure is reported as CREATE_UNKNOWN unless it is an ApiException whose
                // status code is in the interrupted set.
                String str = "CREATE_UNKNOWN";
                if (exc instanceof ApiException) {
                    ApiException apiException = (ApiException) exc;
                    if (CredentialStatusCodes.interruptedCodes.contains(Integer.valueOf(apiException.getStatusCode()))) {
                        str = "CREATE_INTERRUPTED";
                    }
                }
                ResultReceiver resultReceiver = hiddenActivity.b;
                // Throws NullPointerException before any result is sent if the activity's receiver
                // field is null.
                Objects.requireNonNull(resultReceiver);
                hiddenActivity.a(resultReceiver, str, "During create public key credential, fido registration failure: " + ((Object) exc.getMessage()));
                return;
            default:
                UpdateCallback updateCallback = (UpdateCallback) this.target;
                UpdateByGPController.LOG.logError("Failed to request update", exc);
                // With a null callback the failure is only logged. Any non-null callback must be a
                // MarketFallbackCallback, or the cast throws.
                if (updateCallback != null) {
                    ((MarketFallbackCallback) updateCallback).goToMarket();
                    return;
                }
                return;
        }
    }
}
