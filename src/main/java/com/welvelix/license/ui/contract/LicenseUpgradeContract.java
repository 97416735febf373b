/*
 * MVP contract pairing a view (V) and a presenter (P) for the license upgrade screen. The
 * presenter loads SKU status, starts purchases, restores earlier purchases and routes billing
 * activity results. The view offers show and end pairs for each loading state, plus messages for
 * purchase, restore and availability outcomes. The presenter interface names
 * LicenseUpgradePresenter's SkuListType, which ties the contract to that class.
 */
package com.welvelix.license.ui.contract;

import android.content.Context;
import android.content.Intent;

import com.welvelix.common.ui.mvp.presenter.Presenter;
import com.welvelix.common.ui.mvp.view.ViewWithPresenter;
import com.welvelix.license.business.model.IabItemInfoListSummary;
import com.welvelix.license.business.model.ThinkSku;
import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;

import java.util.List;

public interface LicenseUpgradeContract {
    interface V extends ViewWithPresenter {

        void showProLicenseUpgraded();

        void showAsProLicenseUpgradedMode();

        void showLoadingForRestoreIabPro(String message);

        void endLoadingForRestoreIabPro();

        void showNoProPurchasedMessage(boolean restored);

        void showProLicensePaused(String message);

        void showLoadIabProSkuFailedMessage();

        /**
         * Takes the same list and summary pair that BaseIabItemAdapter.setData accepts.
         */
        void showIabItemsSkuList(List<ThinkSku> thinkSkuList, IabItemInfoListSummary iabItemInfoListSummary);

        void showLoadingForIabPurchase(String tip);

        void endLoadingForIabPurchase();

        void showLoadingIabPrice(String tip);

        void endLoadingIabPriceInfo();

        void showNoNetworkMessage();

        void showPaymentFailed(String reason);

        void showAlreadyPurchasedIabLicense();

        void showBillingServiceUnavailable();

        void showPlayServiceUnavailable();

        void showHandlingIabSubPurchaseQuery(String tip);

        void endHandlingIabSubPurchaseQuery();

        void onJumpedToGooglePlayToResume();

        Context getContext();
    }

    interface P extends Presenter {

        void checkIabPurchasesAndRestorePro(boolean userTriggered);

        void startPurchaseIabProItem(ThinkSku thinkSku, String payload);

        void purchaseWithGPIabPro(ThinkSku thinkSku, String payload);

        boolean handleIabActivityResult(int requestCode, int resultCode, Intent data);

        void initGPIabProductStatus(LicenseUpgradePresenter.SkuListType skuListType, boolean queryIfMissing);
    }
}
