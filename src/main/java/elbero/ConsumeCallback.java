/*
 * Reports the result of consuming a purchase from the licence debug screen as a long toast. A
 * failure shows the exception's message; a success shows the SKU id given at construction, since
 * the returned LicenseInfo is not read.
 */
package elbero;

import android.widget.Toast;

import app.billing2.PurchaseController;

import com.welvelix.license.business.exception.LicenseException;
import com.welvelix.license.ui.activity.LicenseDebugActivity;

import license.LicenseInfo;

public class ConsumeCallback implements PurchaseController.LicenseCallback {
    public final LicenseDebugActivity activity;
    public final String skuId;

    public ConsumeCallback(LicenseDebugActivity activity, String skuId) {
        this.activity = activity;
        this.skuId = skuId;
    }

    @Override
    public void onFailure(LicenseException e) {
        // The application context is used, so the toast does not depend on the activity still
        // being on screen.
        Toast.makeText(this.activity.getApplicationContext(), "Consume error " + e.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(LicenseInfo licenseInfo) {
        Toast.makeText(this.activity.getApplicationContext(), "Consume success, skuId: " + this.skuId, Toast.LENGTH_LONG).show();
    }
}
