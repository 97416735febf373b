/*
 * Read-only view of a license JSON object whose getters use opt lookups, so a missing key gives 0,
 * an empty string or false rather than an exception. Equality, hash and string form all come from
 * the wrapped JSONObject.
 */
package license;

import com.welvelix.license.business.model.SkuType;

import java.util.Objects;

import org.json.JSONObject;

public class LicenseInfo {
    public final JSONObject json;

    public LicenseInfo(final JSONObject json) {
        this.json = json;
    }

    public long getExpiresAtMillis() {
        // Converts seconds to milliseconds: 90 gives 90000, and a missing key gives 0.
        return json.optLong("expires_timestamp") * 1000;
    }

    public String getSkuGroup() {
        return json.optString("sku_group");
    }

    public String getSkuId() {
        return json.optString("sku_id");
    }

    public SkuType getSkuType() {
        final String typeName = json.optString("type");
        return SkuType.nameOf(typeName);
    }

    public boolean isActive() {
        return json.optBoolean("is_active");
    }

    public boolean isPaused() {
        return json.optBoolean("is_paused");
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(json);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // LicenseInfo.
        if (obj == null || LicenseInfo.class != obj.getClass()) {
            return false;
        } else {
            LicenseInfo that = (LicenseInfo) obj;
            return Objects.equals(this.json, that.json);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }

}
