/*
 * Read-only helpers for prompt counters. Launch times and the Pro promotion count come from
 * AppPrefs. The rate, battery and floating-dialog values are read from the private "app_config"
 * preferences on every call.
 */
package common

import android.content.Context
import app.common2.AppPrefs

// Counters of the one-off prompts on the main page, kept in the "app_config" preferences that
// MainRequestController writes after each show.

private fun appConfig(context: Context) = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)

fun getLaunchTimes(context: Context): Int = AppPrefs.getLaunchTimes(context)

fun getShowProPromotionPageCount(context: Context): Long = AppPrefs.getShowProPromotionPageCount(context)

/**
 * A key that was never written reads as 0, so a fresh install counts as never shown.
 */
fun getRequestRateDialogTimes(context: Context): Long =
    appConfig(context).getLong("request_rate_dialog_times", 0L)

fun getRequestBatteryDialogTimes(context: Context): Long =
    appConfig(context).getLong("request_battery_dialog_times", 0L)

fun getShowRequestFloatingDialogTimes(context: Context): Long =
    appConfig(context).getLong("show_request_floating_dialog_times", 0L)

/**
 * The default of 0 stands for "no timestamp recorded yet".
 */
fun getShowRequestFloatingDialogTimestamp(context: Context): Long =
    appConfig(context).getLong("show_request_floating_dialog_timestamp", 0L)
