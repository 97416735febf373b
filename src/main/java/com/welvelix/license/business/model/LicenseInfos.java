/*
 * Models the user's license as a small class tree: a base holding source type and status, a dated
 * period base, and leaf types for free, trial, Pro subscription and Pro lifetime. Each leaf
 * reports its LicenseType and whether it grants Pro. equals chains through super, so two licenses
 * match only when every level agrees and both objects share the same leaf type.
 */
package com.welvelix.license.business.model;

public interface LicenseInfos {
    //----------------------------------------------------------------------------------------------------------------------------------------
    //                                                    Base Implement
    //----------------------------------------------------------------------------------------------------------------------------------------
    @SuppressWarnings("EqualsAndHashcode")
    abstract class ThinkLicenseInfo {
        /**
         * This field is set directly by callers, and LicenseManagerImpl only downgrades infos
         * whose source is PLAY_PRO_IAB.
         */
        public LicenseSourceType licenseSourceType;
        private LicenseStatus mLicenseStatus;

        public abstract LicenseType getLicenseType();

        public abstract boolean isProLicense();

        public LicenseStatus getLicenseStatus() {
            return mLicenseStatus;
        }

        public void setLicenseStatus(LicenseStatus licenseStatus) {
            this.mLicenseStatus = licenseStatus;
        }

        /**
         * 判断是否与指定的 ThinkLicenseInfo 相等
         *
         * @param obj ThinkLicenseInfo 对象
         * @return 相等吗
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == null)
                return false;
            if (obj == this)
                return true;
            if (obj instanceof ThinkLicenseInfo) {
                ThinkLicenseInfo target = (ThinkLicenseInfo) obj;
                // Enums are compared with ==. An instance of any subclass passes this level, and
                // each override then narrows the match by its own fields and type.
                return target.licenseSourceType == licenseSourceType
                        && target.mLicenseStatus == mLicenseStatus;
            }

            return false;
        }
    }

    @SuppressWarnings("EqualsAndHashcode")
    abstract class PeriodThinkLicenseInfo extends ThinkLicenseInfo {
        /**
         * beginDate and endDate are compared as raw longs, and LicenseManagerImpl checks endDate
         * against System.currentTimeMillis.
         */
        public long beginDate;
        public long endDate;            // 过期时间
        public int licensePeriodMonth;

        @Override
        public boolean equals(final Object obj) {
            // super
            if (!super.equals(obj))
                return false;

            // super.equals has already shown obj is a ThinkLicenseInfo, but it may be a leaf
            // without a period, such as FreeThinkLicenseInfo, which fails here.
            if (obj instanceof PeriodThinkLicenseInfo) {
                PeriodThinkLicenseInfo target = (PeriodThinkLicenseInfo) obj;
                return target.licensePeriodMonth == licensePeriodMonth
                        && target.beginDate == beginDate
                        && target.endDate == endDate;
            }

            return false;
        }
    }

    //----------------------------------------------------------------------------------------------------------------------------------------
    //                                                    Free
    //----------------------------------------------------------------------------------------------------------------------------------------
    class FreeThinkLicenseInfo extends ThinkLicenseInfo {
        /**
         * This flag takes part in Free equality: two free licenses with the same source and status
         * still differ when only one has it set.
         */
        public boolean isTrialLicenseCreated;

        @Override
        public boolean isProLicense() {
            return false;
        }

        @Override
        public LicenseType getLicenseType() {
            return LicenseType.Free;
        }

        @Override
        public boolean equals(Object obj) {
            if (!super.equals(obj)) {
                return false;
            }

            if (obj instanceof FreeThinkLicenseInfo) {
                FreeThinkLicenseInfo target = (FreeThinkLicenseInfo) obj;
                return target.isTrialLicenseCreated == isTrialLicenseCreated;
            }

            return false;
        }
    }

    //----------------------------------------------------------------------------------------------------------------------------------------
    //                                                    Trial
    //----------------------------------------------------------------------------------------------------------------------------------------
    class TrialThinkLicenseInfo extends PeriodThinkLicenseInfo {
        @Override
        public LicenseType getLicenseType() {
            return LicenseType.Trial;
        }

        @Override
        public boolean equals(Object obj) {
            if (!super.equals(obj)) {
                return false;
            }

            // The trailing instanceof keeps a trial unequal to a ProSubsThinkLicenseInfo with
            // identical dates, since that passes the period-level check.
            return obj instanceof TrialThinkLicenseInfo;
        }

        @Override
        public boolean isProLicense() {
            return false;
        }
    }

    //----------------------------------------------------------------------------------------------------------------------------------------
    //                                                    Pro 订阅
    //----------------------------------------------------------------------------------------------------------------------------------------
    class ProSubsThinkLicenseInfo extends PeriodThinkLicenseInfo {
        public String subscriptionId;    // 订阅 Id
        public String purchaseToken;     // 产品 Token
        /**
         * Defaults to false. LicenseManagerImpl saves a fetched subscription only when this is
         * true and otherwise falls back to a free license.
         */
        public boolean isPaymentStateValid = false; // 支付是否有效
        public boolean isPaused = false; // Subscription 是否暂停

        @Override
        public LicenseType getLicenseType() {
            return LicenseType.ProSubs;
        }

        @Override
        public boolean equals(Object obj) {
            if (!super.equals(obj)) {
                return false;
            }

            // Equality ignores subscriptionId, purchaseToken, isPaymentStateValid and isPaused, so
            // two subscriptions with the same dates, source and status compare equal even with
            // different tokens.
            return obj instanceof ProSubsThinkLicenseInfo;
        }

        @Override
        public boolean isProLicense() {
            return true;
        }
    }

    //----------------------------------------------------------------------------------------------------------------------------------------
    //                                                    Pro 永久
    //----------------------------------------------------------------------------------------------------------------------------------------
    class ProLifetimeThinkLicenseInfo extends ThinkLicenseInfo {

        @Override
        public LicenseType getLicenseType() {
            return LicenseType.ProLifetime;
        }

        @Override
        public boolean equals(Object obj) {
            if (!super.equals(obj)) {
                return false;
            }

            // Lifetime licenses have no fields of their own, so any two with the same source type
            // and status are equal.
            return obj instanceof ProLifetimeThinkLicenseInfo;
        }

        @Override
        public boolean isProLicense() {
            return true;
        }
    }
}
