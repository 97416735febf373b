/*
 * Licence screen for users who must be signed in. It reports the user type as LOGIN, and for
 * refresh and purchase errors it turns a missing token into startLogin and an invalid token into a
 * presenter login. Other errors fall back to the base handling. An already-bought SKU opens a
 * dialog carrying the account, from which the user can sign in with that account or send feedback.
 */
package elbero;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.welvelix.license.business.model.PurchaseError;
import com.welvelix.license.business.model.UserType;
import com.welvelix.license.ui.model.RefreshLicenseError;
import com.welvelix.message.R;

import config.QuotaPrefs;
import contract.LoginLicensePresenter;
import contract.LoginRequiredView;
import app.dialog.DialogUtils;

/**
 * This is a base class to provide common behaviors(e.g. login) of activities requiring login.
 */
public abstract class LoginRequiredLicenseActivity<P extends LoginLicensePresenter> extends BaseLicenseActivity<P>
        implements LoginRequiredView {

    @Override
    public void onRefreshLicenseError(RefreshLicenseError error) {
        // With no token the subclass's login flow starts. With an invalid token the presenter logs
        // in again, and both are called with a null account.
        if (error == RefreshLicenseError.NO_USER_TOKEN) {
            Toast.makeText(getApplicationContext(), R.string.please_login_first, Toast.LENGTH_SHORT).show();
            startLogin(null);
        } else if (error == RefreshLicenseError.USER_TOKEN_INVALID) {
            Toast.makeText(getApplicationContext(), R.string.login_invalid, Toast.LENGTH_SHORT).show();
            getPresenter().login(null);
        } else {
            super.onRefreshLicenseError(error);
        }
    }

    @Override
    public void onAlreadyPurchased(String account) {
        // The account goes in the fragment's arguments so it survives the fragment being
        // recreated.
        AlreadyPurchasedDialogFragment fragment = new AlreadyPurchasedDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        fragment.setArguments(bundle);
        fragment.showSafely(this, "AlreadyPurchasedPlayIabLicenseDialogFragment");
    }

    @Override
    public void onPurchaseError(PurchaseError error) {
        // Same token handling as onRefreshLicenseError, but with long toasts.
        if (error == PurchaseError.NO_USER_TOKEN) {
            Toast.makeText(this, getString(R.string.please_login_first), Toast.LENGTH_LONG).show();
            startLogin(null);
        } else if (error == PurchaseError.USER_TOKEN_INVALID) {
            Toast.makeText(this, getString(R.string.login_invalid), Toast.LENGTH_LONG).show();
            getPresenter().login(null);
        } else {
            super.onPurchaseError(error);
        }
    }

    @Override
    public UserType getUserType() {
        return UserType.LOGIN;
    }

    @Override
    public abstract void startLogin(String account);

    public static class AlreadyPurchasedDialogFragment extends DialogUtils.AlreadyPurchasedDialogFragment {

        @Override
        public void onAccountLogin(String account) {
            // The cast requires the hosting activity to be a LoginRequiredLicenseActivity; any
            // other host throws here.
            LoginRequiredLicenseActivity activity = (LoginRequiredLicenseActivity) getActivity();
            if (activity == null) {
                return;
            }
            ((LoginLicensePresenter) activity.getPresenter()).login(account);
        }

        @Override
        public void onDismissAction() {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            // Feedback is only offered once QuotaPrefs has been initialized; otherwise closing the
            // dialog does nothing.
            if (QuotaPrefs.isInitialized()) {
                QuotaPrefs.config.startFeedbackForLicenseIssue(activity);
            }
        }
    }
}
