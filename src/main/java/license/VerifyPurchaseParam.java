/*
 * Mutable arguments for verifying one purchase, all null until set. toString lists every field
 * except skuGroup.
 */
package license;

import com.welvelix.license.business.model.SkuType;

public class VerifyPurchaseParam {
    public String packageName;
    public String userToken;
    public String purchaseToken;
    public String skuId;
    public SkuType skuType;
    public String skuGroup;
    public String orderId;

    @Override
    public String toString() {
        return "VerifyPurchaseParam{" +
                "packageName='" + packageName + '\'' +
                ", userToken='" + userToken + '\'' +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", skuId='" + skuId + '\'' +
                ", skuType=" + skuType +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
