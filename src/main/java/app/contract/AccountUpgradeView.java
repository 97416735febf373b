/*
 * Extends UpgradeView with one more display call, for the account's licence status text.
 */
package app.contract;

/**
 * An upgrade screen for a logged-in account; it also shows the account's licence status.
 */
public interface AccountUpgradeView extends UpgradeView {

    void showLicenseStatus(String status);
}
