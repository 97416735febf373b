/*
 * Receives the outcome of a license refresh per product. Both callbacks default to no-ops, so
 * implementers override only what they need.
 */
package app.license2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvelix.license.business.model.LicenseChangeType;

public interface LicenseListener {

    default void onRefreshLicenseSuccess(String productId, @NonNull LicenseChangeType licenseChangeType, @Nullable String desc) {}

    default void onRefreshLicenseFailed(String productId, int code, @Nullable String desc) {}
}
