/*
 * Receives the outcome of the id fetch started by whenSetupReady, storing the ids on the manager
 * and counting down the setup latch once in either case.
 */
package app.billing;

import androidx.appcompat.app.w_2;

import app.billing2.AdIdentifier;

import app.util.TreeTableMapper;

import java.util.concurrent.CountDownLatch;

public class FetchIdsCallback implements AdIdentifier.FetchCallback {

    public final BillingManager manager;
    public final CountDownLatch latch;

    public FetchIdsCallback(BillingManager manager, CountDownLatch latch) {
        this.manager = manager;
        this.latch = latch;
    }

    @Override
    public void onFetchSuccess(String gaid, String firebaseUserId) {
        TreeTableMapper.joinAndSend("startIabClient onFetchSuccess, gaid: ", gaid, ", firebaseUserId: ", firebaseUserId, BillingManager.LOG);

        manager.gaid = gaid;
        manager.firebaseUserId = firebaseUserId;

        // Counted down after the fields are written, so the waiting setup task sees the new ids.
        latch.countDown();
    }

    @Override
    public void onFetchFailure(String firebaseUserId) {
        w_2.e("startIabClient onFetchFailure, firebaseUserId: ", firebaseUserId, BillingManager.LOG);

        // gaid is left unchanged; while it stays empty, every new setup attempt fetches the ids
        // again.
        manager.firebaseUserId = firebaseUserId;

        latch.countDown();
    }
}
