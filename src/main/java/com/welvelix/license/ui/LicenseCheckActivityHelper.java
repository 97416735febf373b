/*
 * Connects a FragmentActivity to license checking and to the dialog shown when a license is
 * downgraded. init gets the license manager from the factory and initialises it, and it must run
 * before deInit or checkLicenseUpdateInBackground. The helper can find a downgrade in two ways:
 * the caller asks through showLicenseDowngradedDialogIfNeeded, or, between
 * startObserveLicenseChange and stopObserveLicenseChange, a license status change event triggers
 * it. Both ways read the controller's downgraded flag and send any nonzero value to
 * showLicenseDowngraded, which uses a fragment tag so only one dialog is open at a time.
 */
package com.welvelix.license.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.welvelix.common.ThLog;
import com.welvelix.license.business.ThinkLicenseConfigure;
import com.welvelix.license.business.ThinkLicenseController;
import com.welvelix.license.business.ThinkPurchaseController;
import com.welvelix.license.business.licensemanager.LicenseManager;
import com.welvelix.license.business.licensemanager.LicenseManagerFactory;
import com.welvelix.license.ui.dialog.LicenseDialogs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LicenseCheckActivityHelper {
    private static final ThLog gDebug = ThLog.createCommonLogger(LicenseCheckActivityHelper.class.getSimpleName());

    /**
     * The dialog is shown under this tag and looked up by it, so an existing dialog can be found
     * and a second one is not stacked on top.
     */
    private static final String LICENSE_DOWNGRADED_DIALOG_TAG = "license_downgraded_dialog";

    protected final FragmentActivity mActivity;
    private final String mRegion;
    private LicenseManager mLicenseManager;

    public LicenseCheckActivityHelper(FragmentActivity activity) {
        mActivity = activity;
        // The region is read once, at construction, so any later change to the user region is not
        // seen by this helper instance.
        mRegion = ThinkLicenseConfigure.getUserRegion();
    }

    public void init() {
        final LicenseManager licenseManager = LicenseManagerFactory.getLicenseManager(mActivity);
        // The instance is kept so that deInit and the background check use the same manager that
        // was initialised here.
        mLicenseManager = licenseManager;

        licenseManager.init();
    }

    public void deInit() {
        mLicenseManager.deInit();
    }

    public void checkLicenseUpdateInBackground() {
        final ThinkPurchaseController purchaseController = ThinkPurchaseController.getInstance(mActivity);

        // Only check in regions where Play purchase is supported
        if (purchaseController.isPlayPurchaseSupportedRegion(mRegion)) {
            mLicenseManager.checkLicenseIfNeeded(true);
        }
    }

    public boolean showLicenseDowngradedDialogIfNeeded() {
        final ThinkLicenseController controller = ThinkLicenseController.getInstance(mActivity);
        // Any nonzero flag counts as a downgrade and is passed unchanged as the dialog's reason.
        // Zero shows nothing and returns false.
        int bmFlag = controller.getLicenseDowngradedFlag();
        if (bmFlag != 0) {
            showLicenseDowngraded(bmFlag);
            return true;
        }

        return false;
    }

    public void startObserveLicenseChange() {
        // The default bus keeps a reference to this helper, and through it to the activity, until
        // stopObserveLicenseChange unregisters it.
        EventBus.getDefault().register(this);
    }

    public void stopObserveLicenseChange() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery runs the handler on the UI thread, whatever thread posted the event, so the
     * dialog's fragment transaction can run here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLicenseStatusChangedEvent(ThinkLicenseController.LicenseStatusChangedEvent event) {
        gDebug.d("==> onLicenseStatusChangedEvent, isPro: " + event.getThinkLicenseInfo().isProLicense());

        // The flag is read fresh from the controller rather than taken from the event. The event
        // is only used for the log line.
        int bmFlag = ThinkLicenseController.getInstance(mActivity).getLicenseDowngradedFlag();
        if (bmFlag != 0) {
            showLicenseDowngraded(bmFlag);
        }
    }

    protected void showLicenseDowngraded(int bmReason) {
        final FragmentManager fm = mActivity.getSupportFragmentManager();
        // If a dialog with this tag already exists, the new request is dropped, even if it carries
        // a different reason.
        Fragment fragment = fm.findFragmentByTag(LICENSE_DOWNGRADED_DIALOG_TAG);
        if (fragment != null) {
            gDebug.d("License Downgrade Dialog has already been shown, skip a new show request");
            return;
        }

        LicenseDialogs.LicenseDowngradedDialogFragment.newInstance(bmReason).showSafely(mActivity, LICENSE_DOWNGRADED_DIALOG_TAG);
    }
}
