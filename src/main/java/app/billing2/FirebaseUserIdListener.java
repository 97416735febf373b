/*
 * Completion listener for the Firebase app instance id lookup started in
 * AdIdentifier.fetchFirebaseUserId. On success it writes the id into the owner's cache field, and
 * in either case it releases the latch that the caller waits on.
 */
package app.billing2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

public final class FirebaseUserIdListener implements OnCompleteListener {
    public final AdIdentifier owner;
    public final CountDownLatch latch;

    public FirebaseUserIdListener(AdIdentifier owner, CountDownLatch latch) {
        this.owner = owner;
        this.latch = latch;
    }

    @Override
    public final void onComplete(Task task) {
        AdIdentifier owner = this.owner;
        CountDownLatch latch = this.latch;
        if (task.isSuccessful()) {
            owner.firebaseUserId = (String) task.getResult();
        }
        AdIdentifier.logger.logDebugMessage("firebase userid: " + owner.firebaseUserId);
        // Counted down on failure too, so the waiting thread wakes at once instead of sitting out
        // the two-second timeout.
        latch.countDown();
    }
}
