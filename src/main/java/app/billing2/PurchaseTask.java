/*
 * Runnable that carries up to six untyped values and an id that picks which body runs. Id 0
 * reports a purchase through the controller's PurchaseApi.trackPurchase on whatever thread runs
 * the task, and tells an optional callback the outcome. Any other id casts the six values and
 * passes them to FolderManagementFragment.g.
 */
package app.billing2;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.license.business.model.PaymentMethod;

import java.io.IOException;
import java.util.List;

import xyz.fenvaria.messenger.adapter.ConversationsForFolderAdapter;
import xyz.fenvaria.messenger.fragment.settings.FolderManagementFragment;
import xyz.fenvaria.messenger.shared.data.model.Folder;

// Shared runnable: lambdaId selects which captured task runs
public final class PurchaseTask implements Runnable {
    public final int lambdaId;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    /**
     * Argument positions must match the casts in the chosen branch. A value of the wrong type is
     * found only when run() executes, as a ClassCastException.
     */
    public PurchaseTask(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, int lambdaId) {
        this.lambdaId = lambdaId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public final void run() {
        switch (lambdaId) {
            case 0: {
                PurchaseController controller = (PurchaseController) this.first;
                PaymentMethod paymentMethod = (PaymentMethod) this.second;
                String orderId = (String) this.third;
                String payKey = (String) this.fourth;
                String email = (String) this.fifth;
                PurchaseController.TrackResultCallback callback = (PurchaseController.TrackResultCallback) this.sixth;
                try {
                    // A true result calls onSuccess. A false result, for example from an empty
                    // orderId or a non-200 reply, calls onFailure. Both calls are skipped when the
                    // callback is null.
                    if (controller.api.trackPurchase(paymentMethod, orderId, payKey, email)) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else if (callback != null) {
                        callback.onFailure();
                    }
                } catch (IOException e) {
                    PurchaseController.logger.logError("failed to track purchase for network io error ", e);
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
                return;
            }
            // Every id other than 0 lands here, so this branch is not limited to one id.
            default:
                FolderManagementFragment.g((List) this.first, (FolderManagementFragment) this.second, (List) this.third,
                        (Folder) this.fourth, (RecyclerView) this.fifth, (ConversationsForFolderAdapter) this.sixth);
                return;
        }
    }
}
