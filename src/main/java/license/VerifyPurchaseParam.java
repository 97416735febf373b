package license;

import com.welvelix.license.business.model.SkuType;

/**
 * Mutable holder for purchase verification. Every field starts null until the caller sets it.
 */
public class VerifyPurchaseParam {
    public String mPackageName;
    public String mUserToken;
    public String mPurchaseToken;
    public String mSkuId;
    public SkuType mSkuType;
    public String mSkuGroup;

    @Override
    public String toString() {
        return "VerifyPurchaseParam{" +
                "mPackageName='" + mPackageName + '\'' +
                ", mUserToken='" + mUserToken + '\'' +
                ", mPurchaseToken='" + mPurchaseToken + '\'' +
                ", mSkuId='" + mSkuId + '\'' +
                ", mSkuType=" + mSkuType +
                '}';
    }
}
