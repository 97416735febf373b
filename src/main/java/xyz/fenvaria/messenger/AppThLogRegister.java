/*
 * Binds a fixed set of classes to tag strings in ThinkLog, through a single static method that
 * makes one registerTag call per class.
 */
package xyz.fenvaria.messenger;

import app.core.ThinkLog;

import app.banner.ProLicenseBannerAdapter;
import app.banner.ProLicenseBannerViewHolder;
import xyz.fenvaria.messenger.shared.service.QuickToolbarManager;

import xyz.fenvaria.messenger.activity.VerifySecurityQuestionActivity;
import xyz.fenvaria.messenger.utils.BannerAdHelper;

public final class AppThLogRegister {

    /**
     * Pairs each class with the tag string ThinkLog registers for it. The strings are passed through
     * exactly as written.
     */
    public static void register() {
        // Five classes are registered here. A class left out gets no tag from this method, and
        // calling register again repeats the same five calls.
        ThinkLog.registerTag(VerifySecurityQuestionActivity.class, "310A1D0D391E25020C1A1636130F361A0A172B0E19092E0C1036111F1316");
        ThinkLog.registerTag(BannerAdHelper.class, "250E010A3A153703270A082F0204");
        ThinkLog.registerTag(QuickToolbarManager.class, "330000083D06042A0E0105380204");
        ThinkLog.registerTag(ProLicenseBannerAdapter.class, "371D0028360413091C0A263E0918021D2E003E1702021D");
        ThinkLog.registerTag(ProLicenseBannerViewHolder.class, "371D0028360413091C0A263E0918021D390D3A103E08030B012D");
    }

}
