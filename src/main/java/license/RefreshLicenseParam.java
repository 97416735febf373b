/*
 * Mutable options for a license refresh. skuGroup starts as "default" and userType as ANONYMOUS,
 * so a caller that sets nothing still carries those two values, while the three flags start false
 * and the strings and package list start null.
 */
package license;

import com.welvelix.license.business.model.UserType;

import java.util.Arrays;

public class RefreshLicenseParam {
    public boolean forceRefresh;
    public boolean checkUpgrade;
    public boolean shouldCheckLicenseByAdidAndFirebaseId;
    public String skuGroup = "default";
    public UserType userType = UserType.ANONYMOUS;
    public String userToken;
    public String packageName;
    /**
     * May stay null; toString then prints "null" through Arrays.toString.
     */
    public String[] otherPackageNames;

    @Override
    public String toString() {
        return "RefreshLicenseParam{" +
                "forceRefresh=" + forceRefresh +
                ", checkUpgrade=" + checkUpgrade +
                ", shouldCheckLicenseByAdidAndFirebaseId=" + shouldCheckLicenseByAdidAndFirebaseId +
                ", skuGroup='" + skuGroup + '\'' +
                ", userType=" + userType +
                ", userToken='" + userToken + '\'' +
                ", packageName='" + packageName + '\'' +
                ", otherPackageNames=" + Arrays.toString(otherPackageNames) +
                '}';
    }
}
