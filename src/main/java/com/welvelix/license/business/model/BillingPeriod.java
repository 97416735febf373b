/*
 * A billing period stored as a count and a unit, parsed from short period strings. It is turned
 * into an approximate day count by multiplying the count by a fixed length per unit, where a month
 * is 30 days and a year is 365.
 */
package com.welvelix.license.business.model;

import android.support.v4.media.c;
import android.text.TextUtils;

public class BillingPeriod {
    public int periodValue;
    public PeriodType periodType;

    public BillingPeriod(PeriodType periodType, int periodValue) {
        this.periodValue = periodValue;
        this.periodType = periodType;
    }

    /*
     * 字段含义如下
     * Y for years, M for months, W for weeks, D for days.
     * each preceded by an integer, like:
     * ● P1W means one week.
     * ● P1Y means one year.
     */
    public static BillingPeriod parse(String period) {
        // Only 2 or 3 characters are accepted, so the count is a single digit: "P1W" and "1w"
        // pass, while "P12M" returns null.
        if (TextUtils.isEmpty(period) || period.length() < 2 || period.length() > 3) {
            return null;
        }
        // Lowercasing lets the unit checks below match "P1W" and "p1w" alike.
        period = period.toLowerCase();
        String value;
        if (period.length() == 2) {
            value = period.substring(0, period.length() - 1);
        } else {
            // For three characters the leading prefix and the trailing unit are dropped, so "p3m"
            // gives "3".
            value = period.substring(1, period.length() - 1);
        }
        // A non-digit count such as "pxd" makes parseInt throw NumberFormatException, and an
        // unknown unit returns null. No string yields LIFETIME.
        if (period.endsWith("d")) {
            int periodValue = Integer.parseInt(value);
            return new BillingPeriod(PeriodType.DAY, periodValue);
        } else if (period.endsWith("w")) {
            int periodValue = Integer.parseInt(value);
            return new BillingPeriod(PeriodType.WEEK, periodValue);
        } else if (period.endsWith("m")) {
            int periodValue = Integer.parseInt(value);
            return new BillingPeriod(PeriodType.MONTH, periodValue);
        } else if (period.endsWith("y")) {
            int periodValue = Integer.parseInt(value);
            return new BillingPeriod(PeriodType.YEAR, periodValue);
        } else {
            return null;
        }
    }

    public int getTotalDays() {
        // For example, P3M gives 3 * 30 = 90 and P1Y gives 1 * 365 = 365.
        return periodValue * periodType.getDays();
    }

    @Override
    public String toString() {
        return c.k("BillingPeriod{periodValue=").append(periodValue).append(", periodType=").append(periodType).append('}').toString();
    }

    /**
     * 天、周、月、年和终身
     */
    public enum PeriodType {
        DAY, WEEK, MONTH, YEAR, LIFETIME;

        public int getDays() {
            switch (this) {
                case DAY:
                    return 1;
                case WEEK:
                    return 7;
                case MONTH:
                    return 30;
                case YEAR:
                    return 365;
                case LIFETIME:
                    return Integer.MAX_VALUE;
                default:
                    return 0;
            }
        }
    }
}
