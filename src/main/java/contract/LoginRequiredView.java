/*
 * Adds startLogin, which takes an account string, to the licence screen calls.
 */
package contract;

/**
 * A licence screen whose purchases are bound to a signed-in account.
 */
public interface LoginRequiredView extends LicenseActivityView {
    void startLogin(String account);
}
