/*
 * Gathers app utilities used for feedback and analytics: a region lookup with an override, a
 * feedback email prefilled with device and storage details, advertising ID and install-age
 * helpers, and functions that sort raw numbers into coarse text buckets. sendEmailToCompany builds
 * the subject from the version and the current time and calls getFormatContent for the body.
 * getFormatContent reads storage sizes from the data partition. The finished mailto intent is then
 * handed to a chooser. Version, package and debug values are fixed constants.
 */
package com.welvelix.message.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.welvelix.common.ThLog;
import com.welvelix.common.util.AndroidUtils;
import com.welvelix.common.util.CustomLocaleUtils;
import com.welvelix.message.R;
import com.welvelix.message.business.ProLicenseController;
import com.welvelix.message.common.ConfigHost;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 项目工具集
 */
public class PCUtils {
    private static final ThLog gDebug = ThLog.createCommonLogger(PCUtils.class.getSimpleName());


    /**
     * A non-empty fake region from ConfigHost takes precedence over the device's own region.
     */
    public static String getRegion(Context context){
        if (!TextUtils.isEmpty(ConfigHost.getFakeRegion(context))) {
            return ConfigHost.getFakeRegion(context);
        }
        return AndroidUtils.getRegion(context);
    }

    public static boolean isInChinaMainLand(Context context){
        // CN in any letter case counts as mainland China.
        return getRegion(context).equalsIgnoreCase("CN");
    }

    public static void sendEmailToCompany(Context context) {
        // Locale.US keeps the timestamp digits and separators the same in every user locale; the
        // subject reads as the bracketed app name, version and time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss", Locale.US);
        String timeStr = sdf.format(new Date());
        String subject = "[" + "MyMessage" + "]" + "[" + PCUtils.getVersionName() + "]" + "[" + timeStr + "]";
        StringBuilder content = new StringBuilder();
        content.append(getFormatContent(context));
        Intent email = getEmailIntent("feedback@mail.example", subject, content.toString());
        // Wrapping the intent in a chooser lets the user pick which mail app sends it.
        context.startActivity(Intent.createChooser(email, context.getString(R.string.title_send_email)));
    }

    /**
     * Builds the email body from the feedback tip string, the version, pro status, locale, device
     * model and brand, OS release and storage figures.
     */
    private static String getFormatContent(Context context) {
        String consumption = context.getString(R.string.msg_tip_email_feedback);
        String verName = getVersionName();
        boolean isPro = ProLicenseController.getInstance(context).isPro();
        String language = CustomLocaleUtils.getLocale().getLanguage() + "_" + CustomLocaleUtils.getLocale().getCountry();
        String device = Build.MODEL;
        String brand = Build.BRAND;
        String osVersion = Build.VERSION.RELEASE;
        //获取当前可用内存大小
        long rom = getAvailableInternalMemorySize() / 1024 / 1024;
        //获取总的内存大小
        long sdCard = getTotalInternalMemorySize() / 1024 / 1024;
        //时间格式未格式化
        String time = new SimpleDateFormat().format(new Date());
        StringBuilder sb = new StringBuilder();
        StringBuilder atab = new StringBuilder();
        // Ten line separators leave blank space between the tip and the details block for the
        // user's own message.
        for (int i = 0; i < 10; i++) {
            atab.append(System.lineSeparator());
        }
        // The Available line shows free over total data storage in MB; for example, 5 GiB free of
        // 64 GiB prints 5120/65536M.
        sb.append(consumption).append(atab)
                .append("------").append(System.lineSeparator())
                .append("App Name:").append("MyMessage").append(System.lineSeparator())
                .append("App Version:").append(verName).append(System.lineSeparator())
                .append("Pro:").append(isPro).append(System.lineSeparator())
                .append("language:").append(language).append(System.lineSeparator())
                .append("Device:").append(device).append(System.lineSeparator())
                .append("Brand:").append(brand).append(System.lineSeparator())
                .append("OS Version:").append(osVersion).append(System.lineSeparator())
                .append("Available:").append(rom).append("/").append(sdCard).append("M").append(System.lineSeparator())
                .append("Data:").append(time);
        return sb.toString();
    }

    /**
     * 获取总的内存大小
     */
    private static long getTotalInternalMemorySize() {
        // 获取内存根目录
        File root = Environment.getDataDirectory();
        // Reads the data partition; the total is block size times block count, in bytes.
        StatFs statFs = new StatFs(root.getPath());
        // 获取block的SIZE
        long BlockSize = statFs.getBlockSize();
        // 获取BLOCK总数
        long TotalBlocks = statFs.getBlockCount();
        // 计算总内存大小
        long TotalMemorySize = BlockSize * TotalBlocks;
        return TotalMemorySize;
    }

    /**
     * 获得可用的内存大小
     */
    private static long getAvailableInternalMemorySize() {
        // 获取内存根目录
        File root = Environment.getDataDirectory();
        // The free size counts only the blocks available to apps, multiplied by the block size.
        StatFs statFs = new StatFs(root.getPath());
        // 获取block的SIZE
        long BlockSize = statFs.getBlockSize();
        // 获取可用的block数目
        long availableBlocks = statFs.getAvailableBlocks();
        // 计算当前可用内存大小
        long restSize = availableBlocks * BlockSize;
        return restSize;
    }

    /**
     * 使用手机系统自带邮箱发送邮件
     *
     * @param addr       邮箱地址
     * @param subject    邮件主题
     * @param dataStream 邮件内容
     */
    private static Intent getEmailIntent(String addr, String subject, String dataStream) {

        // ACTION_SENDTO with a mailto URI limits handlers to mail apps, and the address becomes
        // the recipient.
        Intent actionSend = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", addr, null));
        actionSend.putExtra(Intent.EXTRA_SUBJECT, subject);
        // A null body leaves EXTRA_TEXT unset.
        if (null != dataStream)
            actionSend.putExtra(Intent.EXTRA_TEXT, dataStream);
        return actionSend;
    }

    public static String getGoogleAdvertisingId(Context context) {
        AdvertisingIdClient.Info adInfo = null;
        try {
            // Any failure is logged and yields an empty string, including the exception the client
            // throws when it is called on the main thread.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            gDebug.e(e);
        }
        return adInfo != null ? adInfo.getId() : "";
    }

    public static String getInstallDays(Context context) {
        // Counts whole days since install plus one, so the install day is day 1; 36 hours after
        // install gives 1 + 1 = 2.
        long installDays = ((System.currentTimeMillis() - ConfigHost.getInstallTime(context)) / 1000 / 3600 / 24) + 1;
        return String.valueOf(installDays);
    }

    public static long getInstallDaysNumber(Context context) {
        // Same count as getInstallDays, returned as a number.
        long installDays = ((System.currentTimeMillis() - ConfigHost.getInstallTime(context)) / 1000 / 3600 / 24) + 1;
        return installDays;
    }

    /**
     * True only up to API 24.
     */
    public static boolean isForegroundServiceWithoutNotificationSupported(){
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.N;
    }



    /**
     * Buckets a count of seconds: 0, then exact seconds below 5, fixed ranges below 60, whole
     * minutes below 1200, then tens of minutes with a plus. For example, 125 gives 2M, and 1500
     * gives 25 / 10 * 10 = 20M+.
     */
    public static String timeDistributionNumber(long number) {
        if (number == 0){
            return "0";
        }else if(number < 5){
            return number+"s";
        }else if (number < 10) {
            return "5~10s";
        }else if (number < 30) {
            return "10~30s";
        }else if (number < 60) {
            return "30~60s";
        }else if (number < 1200) {
            return number/60 + "M";
        } else {
            return number/60/10*10 + "M+";
        }
    }

    /**
     * Buckets a count: 0 to 3 are exact, fixed ranges follow up to 100, then ranges one hundred,
     * one thousand or ten thousand wide are built by integer division. For example, 250 gives 200
     * ~ 300, 4500 gives 4k ~ 5k, and 45000 gives 40k ~ 50k.
     */
    public static String numberRange(long number) {
        if (number == 0) {
            return "0";
        } else if (number == 1) {
            return "1";
        } else if (number == 2) {
            return "2";
        } else if (number == 3) {
            return "3";
        } else if (number < 5) {
            return "4 ~ 5";
        } else if (number < 10) {
            return "5 ~ 10";
        } else if (number < 20) {
            return "10 ~ 20";
        }else if (number < 50) {
            return "20 ~ 50";
        }else if (number < 100) {
            return "50 ~ 100";
        }else if (number < 1000) {
            return number/100 + "00 ~ " + (number/100 + 1 + "00");
        }else if (number < 10000) {
            return number/1000 + "k ~ " + (number/1000 + 1 + "k");
        }else if (number < 100000) {
            return number/10000 + "0k ~ " + (number/10000 + 1 + "0k");
        } else {
            return "> 100k";
        }
    }

    /**
     * Fixed package name, version and debug flag that must be kept in step with the build by hand.
     */
    public static String getPackageName(){
        return "com.welvelix.message";
    }

    public static int getVersionCode() {
        return 3216;
    }

    public static String getVersionName() {
        return "3.2.16";
    }

    public static boolean isBuildTypeDebug() {
        return false;
    }
}
