/*
 * Mutable arguments for a license query; every field starts null or false and callers set only
 * what the query needs. toString prints all of them, with Arrays.toString giving "null" for an
 * absent package list.
 */
package license;

import java.util.Arrays;

public class QueryLicenseParam {
    public String userToken;
    public boolean queryByDeviceIds;
    public String purchaseToken;
    public String skuGroup;
    public String packageName;
    public String[] otherPackageNames;

    @Override
    public String toString() {
        return "QueryLicenseParam{" +
                "userToken='" + userToken + '\'' +
                ", queryByDeviceIds=" + queryByDeviceIds +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", skuGroup='" + skuGroup + '\'' +
                ", packageName='" + packageName + '\'' +
                ", otherPackageNames=" + Arrays.toString(otherPackageNames) +
                '}';
    }
}
