/*
 * Sends Huawei permission requests to the matching system settings screen and then launches an
 * in-app guide activity. getCaredPermissionTypes picks type ids by Android release and
 * PermissionHelper checks. performItem maps each id to a perform method through doPerformItem, and
 * getPermissionStatus reports whatever can be checked. The EMUI main version is parsed once in the
 * constructor from the system version name. It chooses between the ProtectActivity screen and the
 * HSM_BOOTAPP_MANAGER action, and selects guide indices.
 */
package com.welvelix.common.permissionguide.permissionutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.welvelix.common.ThLog;
import com.welvelix.common.permissionguide.PermissionHelper;
import com.welvelix.common.permissionguide.PermissionUtil;
import com.welvelix.common.permissionguide.R;
import com.welvelix.common.permissionguide.activity.CommonAnimGuideEnableDialogActivity;
import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.welvelix.common.permissionguide.activity.HuaweiAntiKilledGuideDialogActivity;
import com.welvelix.common.permissionguide.activity.MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity;
import com.welvelix.common.permissionguide.model.PermissionItem;
import com.welvelix.common.util.roms.HuaweiUtils;

import java.util.HashSet;
import java.util.Set;

public class HuaweiPermissionUtil extends PermissionUtil {

	private static final ThLog gDebug = ThLog.createCommonLogger(HuaweiPermissionUtil.class.getSimpleName());

	private static final String PACKAGE_NAME_HUAWEI_SYSTEM_MANAGER = "com.huawei.systemmanager";

	/**
	 * Main version from getMainVersionNumber, or -1 when it cannot be read; -1 is below both 5 and
	 * 8, so such devices take the lowest-version branches.
	 */
	private final float mMainVersion;

	public static boolean isHuaWei() {
		return HuaweiUtils.isEmui();
	}

	private static String getVersionName() {
		return HuaweiUtils.getVersionName();
	}

	public HuaweiPermissionUtil() {
		mMainVersion = getMainVersionNumber();
	}

	@Override
	public Set<Integer> getCaredPermissionTypes() {
		Set<Integer> caredPermissionTypeItems = new HashSet<>();

		caredPermissionTypeItems.add(1);
		caredPermissionTypeItems.add(4);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			caredPermissionTypeItems.add(2);
			caredPermissionTypeItems.add(3);
		} else {
			caredPermissionTypeItems.add(12);
		}

		if (PermissionHelper.shouldCareUsageAccess()) {
			caredPermissionTypeItems.add(8);
		}

		if (PermissionHelper.shouldCareBindNotification()) {
			caredPermissionTypeItems.add(5);
		}
		if (PermissionHelper.shouldCareAccessibility()) {
			caredPermissionTypeItems.add(9);
		}

		caredPermissionTypeItems.add(13);

		if (PermissionHelper.shouldCareAppAllFilesAccess()) {
			caredPermissionTypeItems.add(15);
		}

		return caredPermissionTypeItems;
	}

	@Override
	public void performItem(Activity activity, PermissionItem item) {
		// Types 9 and 15 can be cared for but have no case here, so they go to the superclass, as
		// any unknown id does. Only type 4 passes 1 instead of 0 to doPerformItem.
		int permissionType = item.getTypeId();

		switch (permissionType) {
			case 1:
				doPerformItem(item, 0, () -> performFloatWindowItem(activity));
				break;
			case 4:
				doPerformItem(item, 1, () -> performAntiKilledItem(activity));
				break;
			case 2:
				doPerformItem(item, 0, () -> performAutoStartItem(activity));
				break;
			case 3:
				doPerformItem(item, 0, () -> performBackgroundRunningItem(activity));
				break;
			case 12:
				doPerformItem(item, 0, () -> performBackgroundRunningAndAutoStartItem(activity));
				break;
			case 5:
				doPerformItem(item, 0, () -> jumpToBindNotificationPermissionActivity(activity));
				break;
			case 8:
				doPerformItem(item, 0,  () -> performUsageAccess(activity));
				break;
			case 13:
				doPerformItem(item, 0, () -> performNotificationChannel(activity));
				break;
			default:
				super.performItem(activity, item);
				break;
		}
	}

	@Override
	public int getPermissionStatus(Context context, int permissionType) {
		if (permissionType == 1) {
			return isFloatWindowAllowed(context);
		} else if (permissionType == 4) {
			return -1;
		} else if (permissionType == 2) {
			return -1;
		} else if (permissionType == 3) {
			return -1;
		} else if (permissionType == 12) {
			return -1;
		} else if (permissionType == 5) {
			return PermissionHelper.isBindNotificationGranted(context);
		} else if (permissionType == 8) {
			return PermissionHelper.isUsageAccessGranted(context);
		} else if (permissionType == 9) {
			return PermissionHelper.isAccessibilityGranted(context);
		} else if (permissionType == 15) {
			return PermissionHelper.isAppAllFilesAccessGranted(context);
		} else {
			return 1;
		}
	}

	/**
	 * 防止被杀
	 */
	private void performAntiKilledItem(Activity activity) {
		Intent dialogIntent;
		// Strictly greater than O, so API 26 still gets HuaweiAntiKilledGuideDialogActivity and
		// the other activity starts at API 27.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
			dialogIntent = new Intent(activity, MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity.class);
		} else {
			dialogIntent = new Intent(activity, HuaweiAntiKilledGuideDialogActivity.class);
		}

		activity.startActivity(dialogIntent);
	}

	/**
	 * 使用情况访问
	 */
	private void performUsageAccess(Activity activity) {
		// Below API 22 neither the settings screen nor the guide is shown.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
			return;
		}

		try {
			Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
			intent.setData(Uri.parse("package:" + activity.getPackageName()));
			activity.startActivity(intent);
		} catch (Exception e) {
			gDebug.e("Exception", e);
		}

		// Launched whether or not the settings screen started, since that exception is only
		// logged.
		CommonAnimGuideEnableDialogActivity.launch(
			activity,
			true,
			activity.getString(R.string.dialog_msg_find_and_enable, activity.getString(R.string.app_name)),
			activity.getString(R.string.app_name));
	}

	/**
	 * 通知使用权
	 */
	private void jumpToBindNotificationPermissionActivity(Activity activity) {
		boolean jumpSuccess = true;
		// Only ActivityNotFoundException from the action leads to the explicit
		// com.android.settings component with a fragment extra; the guide appears only if one of
		// the two starts.
		try {
			Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			try {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity"));
				intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
				activity.startActivity(intent);
			} catch (Exception ex) {
				jumpSuccess = false;
				gDebug.e("Device not support Notification Access Settings, e: ", e);
			}
		}

		if (jumpSuccess) {
			CommonAnimGuideEnableDialogActivity.launch(
				activity,
				true,
				activity.getString(R.string.dialog_msg_find_and_enable, activity.getString(R.string.app_name)),
				activity.getString(R.string.app_name));
		}
	}

	@SuppressLint("NewApi")
	private void performFloatWindowItem(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The guide is posted 500 ms later on the main looper, after the overlay settings
			// screen for this package has been started.
			activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(() -> CommonAnimGuideEnableDialogActivity.launch(
				activity,
				false,
				activity.getString(R.string.dialog_msg_single_option_enable),
				activity.getString(R.string.text_show_top_of_other_apps)), 500);
		} else {
			// 华为 Android 6.0 以下
			if (openFloatWindowPermissionActivity(activity)) {
				// Reached only when the system manager's AddViewMonitorActivity started.
				CommonGuideDialogActivity.launchWithSayWhat(activity, 18);
			}
		}
	}

	private boolean openFloatWindowPermissionActivity(Activity activity) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(PACKAGE_NAME_HUAWEI_SYSTEM_MANAGER, "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
		try {
			activity.startActivity(intent);
			return true;
		} catch (Exception e) {
			gDebug.e("Exception", e);
			return false;
		}
	}

	private void performBackgroundRunningItem(Activity activity) {
		// Guide index by version: below 5, including -1, uses 16; 5 up to below 8 uses 17; 8 and
		// up uses 21. From 8 on, this call goes through performAutoStartItem, which also posts
		// index 20 after 500 ms, so two guides are launched.
		openBackgroundRunningManagerActivity(activity);

		// 根据 EMUI 主版本号选择引导框
		if (mMainVersion < 5) {
			CommonGuideDialogActivity.launchWithSayWhat(activity, 16);
		} else if (mMainVersion >= 8) {
			CommonGuideDialogActivity.launchWithSayWhat(activity, 21);
		} else {
			CommonGuideDialogActivity.launchWithSayWhat(activity, 17);
		}
	}

	private void performBackgroundRunningAndAutoStartItem(Activity activity) {
		// EMUI 8.0 及以上跳转到启动管理界面，否则跳转到受保护应用界面
		openBackgroundRunningManagerActivity(activity);

		// Index 21 for every version; from EMUI 8 on, it is followed by performAutoStartItem's
		// delayed index 20.
		CommonGuideDialogActivity.launchWithSayWhat(activity, 21);
	}

	private void openBackgroundRunningManagerActivity(Activity activity) {
		// A failed ProtectActivity start is only logged, and callers still launch their guide
		// afterwards.
		if (mMainVersion >= 8) {
			// EMUI 8.0 及以上, 把自启动跳转的界面放到这里
			performAutoStartItem(activity);
		} else {
			// EMUI 8.0 以下
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName(PACKAGE_NAME_HUAWEI_SYSTEM_MANAGER,
					"com.huawei.systemmanager.optimize.process.ProtectActivity"));

			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				gDebug.e(e);
			}
		}
	}

	// VersionName: EmotionUI_5.1.1, EmotionUI_9.0.0
	private static float getMainVersionNumber() {
		// Example: "EmotionUI_5.1.1" has '_' at 9, leaving "5.1.1"; the first dot is at 1, so "5"
		// gives 5.0. "EmotionUI_10" has no dot and gives 10.0.
		float result = -1.0f;
		String versionName = getVersionName();
		if (versionName == null) {
			return result;
		}

		try {
			int versionStartPos = versionName.indexOf('_');
			// With no underscore, or one in the last place as in "EmotionUI_", there is no version
			// text, so -1 is returned.
			if (versionStartPos < 0 || versionStartPos > versionName.length() - 2) {
				return result;
			}
			String versionStr = versionName.substring(versionStartPos + 1);
			int firstDotPos = versionStr.indexOf('.');
			String mainVersionStr;
			// A leading dot leaves an empty main part, so -1 is returned. Non-numeric text throws
			// NumberFormatException, caught below, which keeps -1.
			if (0 == firstDotPos) {
				return result;
			} else if (firstDotPos > 0) {
				mainVersionStr = versionStr.substring(0, firstDotPos);
			} else {
				mainVersionStr = versionStr;
			}

			result = Float.valueOf(mainVersionStr);
		} catch (Exception e) {
			gDebug.e(e);
		}

		return result;
	}

	@SuppressLint("InlinedApi")
	private void performNotificationChannel(Activity activity) {
		// "android.settings.APP_NOTIFICATION_SETTINGS"
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
		intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
		// Nothing is caught here, so if no activity handles this action, the exception leaves the
		// method before the guide launches.
		activity.startActivity(intent);

		CommonGuideDialogActivity.launchWithSayWhat(activity, 36);
	}

	/**
	 * 自动启动
	 */
	private void performAutoStartItem(Activity activity) {
		try {
			// Only ActivityNotFoundException is caught; if the action has no handler, no guide is
			// posted. The version check runs when the delayed task runs, picking 20 from EMUI 8
			// and 1 below.
			activity.startActivity(new Intent("huawei.intent.action.HSM_BOOTAPP_MANAGER"));

			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(() -> {
				// EMUI 8.0 及以上使用不同的引导框
				if (mMainVersion >= 8) {
					CommonGuideDialogActivity.launchWithSayWhat(activity, 20);
				} else {
					CommonGuideDialogActivity.launchWithSayWhat(activity, 1);
				}
			}, 500);
		} catch (ActivityNotFoundException e) {
			gDebug.e("huawei.intent.action.HSM_BOOTAPP_MANAGER", e);
		}
	}

	private int isFloatWindowAllowed(Context context) {
		// Returns 1 or 0. API 23 and up asks Settings.canDrawOverlays, API 19 to 22 checks op 24
		// through PermissionHelper, and older releases test this app's ApplicationInfo flags
		// against 134217728.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return Settings.canDrawOverlays(context) ? 1 : 0;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return PermissionHelper.checkOp(context, 24) ? 1 : 0;
		} else {
			int flag = context.getApplicationInfo().flags;
			gDebug.d("Huawei ApplicationInfo flag: " + flag);
			return (context.getApplicationInfo().flags & 134217728) != 0 ? 1 : 0;
		}
	}

}
