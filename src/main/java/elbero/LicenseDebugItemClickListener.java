/*
 * Handles taps on the licence debug screen's items. Item 1 consumes purchases: it does nothing
 * when Google Play services are unavailable, otherwise it waits for billing setup and then
 * consumes with a ConsumeListener. Item 3 opens the demo upgrade screen, passing on the SKU config
 * this activity was started with.
 */
package elbero;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import app.billing.BillingManager;
import app.billing.ConsumePurchasesCallback;
import app.license.LicenseManager;
import torvetor.ThinkItemView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.welvelix.license.ui.activity.DemoLicenseUpgradeActivity;
import com.welvelix.license.ui.activity.LicenseDebugActivity;

import java.util.Objects;

public final class LicenseDebugItemClickListener implements ThinkItemView.ThinkItemClickListener {
  public final LicenseDebugActivity activity;

  public LicenseDebugItemClickListener(LicenseDebugActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onThinkItemClick(ThinkItemView itemView, int position, int id) {
    LicenseDebugActivity LicenseDebugActivity = activity;
    int intValue = id;
    Objects.requireNonNull(LicenseDebugActivity);
    // The double negative means the id equals 1.
    if (!(intValue != 1)) {
      // Any result other than ConnectionResult.SUCCESS (0) silently skips the consume.
      if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(LicenseDebugActivity) != 0) {
        return;
      }
      LicenseManager licenseManager = LicenseManager.getInstance();
      LicenseDebugActivity.ConsumeListener callback = new LicenseDebugActivity.ConsumeListener(LicenseDebugActivity);
      Objects.requireNonNull(licenseManager);
      BillingManager billingManager = BillingManager.getInstance();
      Objects.requireNonNull(billingManager);
      // whenSetupReady defers the consume until the billing client is set up, so tapping early is
      // not lost.
      billingManager.whenSetupReady(new ConsumePurchasesCallback(billingManager, callback));
    } else if (intValue == 3) {
      Intent intent = new Intent(LicenseDebugActivity, DemoLicenseUpgradeActivity.class);
      String skuConfig = LicenseDebugActivity.getIntent().getStringExtra("sku_config");
      // Without a config, DemoLicenseUpgradeActivity would fail its own empty-config check in
      // onCreate, so a toast is shown and nothing is started.
      if (TextUtils.isEmpty(skuConfig)) {
        Toast.makeText(LicenseDebugActivity, "Must set INTENT_SKU_CONFIG when start LicenseDebugActivity.", Toast.LENGTH_LONG).show();
      } else {
        intent.putExtra("sku_config_json", skuConfig);
        LicenseDebugActivity.startActivity(intent);
      }
    }
  }
}
