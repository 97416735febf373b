// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.utils;

/** Converts a VAST tracking offset ("25%" or "HH:MM:SS[.mmm]") into a percentage of the duration, or -1. */
public class VastVideoPlayerTimeConverterUtils {
    public static int convertOffsetStringToPercentage(String offset, long durationMillis, com.smaato.sdk.core.log.Logger logger) {
        if (offset == null || durationMillis <= 0) {
            return -1;
        }
        String value = offset.trim();
        try {
            if (value.endsWith("%")) {
                int percent = Integer.parseInt(value.substring(0, value.length() - 1).trim());
                return percent >= 0 && percent <= 100 ? percent : -1;
            }
            String[] parts = value.split(":");
            if (parts.length != 3) {
                return -1;
            }
            long millis = Math.round((Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60
                    + Double.parseDouble(parts[2])) * 1000);
            return millis <= durationMillis ? (int) (millis * 100 / durationMillis) : -1;
        } catch (NumberFormatException e) {
            if (logger != null) {
                logger.error(com.smaato.sdk.core.log.LogDomain.VAST, "Invalid offset: %s", offset);
            }
            return -1;
        }
    }
}
