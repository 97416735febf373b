package com.welvelix.license.ui.presenter;

import app.contract.UpgradeView;

/**
 * Concrete presenter for a plain UpgradeView; it adds nothing to the base class.
 */
public class LicenseUpgradePresenter extends BaseLicenseUpgradePresenter<UpgradeView> {

    /**
     * Which of the configured SKU lists to load.
     */
    public enum SkuListType {
        ALL
    }
}
