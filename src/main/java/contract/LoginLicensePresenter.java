/*
 * Adds only login to the LicenseUpgradeView calls, so a presenter of this type also serves
 * wherever a LicenseUpgradeView is expected.
 */
package contract;

import app.contract.LicenseUpgradeView;

/**
 * The presenter of a licence screen bound to an account: login signs the account in (null asks
 * for one) and refreshes the licence.
 */
public interface LoginLicensePresenter extends LicenseUpgradeView {
    void login(String account);
}
