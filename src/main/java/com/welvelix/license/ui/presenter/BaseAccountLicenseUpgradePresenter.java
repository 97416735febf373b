/*
 * Starts an account-scoped SKU list load off the calling thread: loadSkuListAsync wraps the
 * presenter and the JSON in an ActionDispatcher and submits it to a shared thread pool, while
 * refreshView is left for subclasses to supply.
 */
package com.welvelix.license.ui.presenter;

import app.core.ThreadPools;

import com.welvelix.common.ThThread;

import app.contract.AccountUpgradeContract;
import app.contract.AccountUpgradeView;

import java.util.concurrent.ThreadPoolExecutor;

import app.listeners.ActionDispatcher;

public abstract class BaseAccountLicenseUpgradePresenter extends BaseLicenseUpgradePresenter<AccountUpgradeView> implements AccountUpgradeContract {
    public static final int DEFAULT_INT = 0;

    @Override
    public void loadSkuListAsync(final String skuListJson) {
        // With no attached view there is nothing to update, so the load is skipped silently.
        if ((AccountUpgradeView) getView() == null) {
            return;
        }

        ActionDispatcher dispatcher = new ActionDispatcher(this, skuListJson, 29);
        // Priority is fixed at Normal here, so the dispatcher always goes to the normal-priority
        // pool.
        ThThread.Priority priority = ThThread.Priority.Normal;
        if (priority == ThThread.Priority.High) {
            ((ThreadPoolExecutor) ThreadPools.highPriorityExecutor).execute(dispatcher);
        } else if (priority == ThThread.Priority.Low) {
            ((ThreadPoolExecutor) ThreadPools.lowPriorityExecutor).execute(dispatcher);
        } else {
            ((ThreadPoolExecutor) ThreadPools.normalPriorityExecutor).execute(dispatcher);
        }
    }

    public abstract void refreshView();
}
