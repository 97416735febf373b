/*
 * Contract through which the host app configures the license module: it supplies the billing
 * public key, the server choice, the upgrade activity class and the feedback launcher. The default
 * methods supply no SKU estimate config, no automatic ID-based license check and no SKU group
 * unless an implementation overrides them.
 */
package app.license2;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/**
 * License 库模块初始化
 */

public interface LicenseConfig {

    /**
     * 获取支付密钥, 这个是 Google 在开发者平台上生成的
     *
     * @return 密钥
     */
    String getPlayBillingBase64ApiPublicKey();

    /**
     * 是否使用测试服务器
     */
    boolean isUsingStagingServer();

    /**
     * 升级页面
     */
    Class<? extends FragmentActivity> getLicenseUpgradeActivity();

    /**
     * 启动许可问题的反馈页面
     */
    void startFeedbackForLicenseIssue(Activity activity);

    /**
     * SKU 价格估算配置 JSON，默认返回 null
     */
    default String getIabSkuEstimateConfigJson() {
        return null;
    }

    /**
     * Off by default; an implementation returns true to turn on the automatic check.
     */
    default boolean shouldAutoCheckLicenseByAdidAndFirebaseIdInLicensePage() {
        return false;
    }

    @Nullable
    default String getSkuGroupBySkuId(@NonNull String skuId) {
        return null;
    }
}
