package xyz.fenvaria.messenger;

import app.core.AppLog;

import app.banner.ProLicenseBannerAdapter;
import app.banner.ProLicenseBannerViewHolder;
import app.common2.ToolbarManager;

import xyz.fenvaria.messenger.activity.VerifySecurityQuestionActivity;
import xyz.fenvaria.messenger.utils.BannerAdHelper;

public final class AppThLogRegister {

    /**
     * Pairs each class with the tag string AppLog registers for it. The strings are passed through
     * exactly as written.
     */
    public static void register() {
        AppLog.registerTag(VerifySecurityQuestionActivity.class, "310A1D0D391E25020C1A1636130F361A0A172B0E19092E0C1036111F1316");
        AppLog.registerTag(BannerAdHelper.class, "250E010A3A153703270A082F0204");
        AppLog.registerTag(ToolbarManager.class, "330000083D06042A0E0105380204");
        AppLog.registerTag(ProLicenseBannerAdapter.class, "371D0028360413091C0A263E0918021D2E003E1702021D");
        AppLog.registerTag(ProLicenseBannerViewHolder.class, "371D0028360413091C0A263E0918021D390D3A103E08030B012D");
    }

}
