package license;

import java.util.Arrays;

/**
 * Mutable holder for a license query. Every field starts as null or false, and toString prints
 * "null" for an unset package array.
 */
public class QueryLicenseParam {
    public String mUserToken;
    public boolean mUseAdidAndFirebaseId;
    public String mPurchaseToken;
    public String mSkuGroup;
    public String mPackageName;
    public String[] mOtherPackageNames;

    @Override
    public String toString() {
        return "QueryLicenseParam{" +
                "mUserToken='" + mUserToken + '\'' +
                ", mUseAdidAndFirebaseId=" + mUseAdidAndFirebaseId +
                ", mPurchaseToken='" + mPurchaseToken + '\'' +
                ", mSkuGroup='" + mSkuGroup + '\'' +
                ", mPackageName='" + mPackageName + '\'' +
                ", mOtherPackageNames=" + Arrays.toString(mOtherPackageNames) +
                '}';
    }
}
