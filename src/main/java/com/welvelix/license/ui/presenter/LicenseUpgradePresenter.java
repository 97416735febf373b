package com.welvelix.license.ui.presenter;

import app.contract.UpgradeView;

/**
 * Concrete presenter for a plain UpgradeView; it adds nothing to the base class.
 */
public class LicenseUpgradePresenter extends BaseLicenseUpgradePresenter<UpgradeView> {

}
