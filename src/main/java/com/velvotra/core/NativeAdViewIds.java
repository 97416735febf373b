/*
 * Carries the layout resource id of a native ad view and the ids of its image container, icon,
 * title, subtitle, body, options container and call-to-action button, all fixed once built.
 * Callers fill a Builder with the layout id plus whichever view ids they have, and build passes
 * them to the constructor in the same order.
 */
package com.velvotra.core;

public class NativeAdViewIds {
    public final int layoutResId;

    public final int mainImageViewContainerId;
    public final int iconImageViewId;
    public final int titleTextViewId;
    public final int subTitleTextViewId;
    public final int bodyTextViewId;
    public final int optionsViewContainerId;
    public final int ctaButtonId;

    /**
     * Private, so instances come only from Builder.build; the arguments are positional ints, so
     * swapping two of them here or in build would still compile and mismatch views.
     */
    private NativeAdViewIds(int layoutResId,
            int mainImageViewContainerId,
            int iconImageViewId,
            int titleTextViewId,
            int subTitleTextViewId,
            int bodyTextViewId,
            int optionsViewContainerId,
            int ctaButtonId) {

        this.layoutResId = layoutResId;

        this.mainImageViewContainerId = mainImageViewContainerId;
        this.iconImageViewId = iconImageViewId;
        this.titleTextViewId = titleTextViewId;
        this.subTitleTextViewId = subTitleTextViewId;
        this.bodyTextViewId = bodyTextViewId;
        this.optionsViewContainerId = optionsViewContainerId;
        this.ctaButtonId = ctaButtonId;
    }

    /**
     * The layout id is fixed in the constructor; every view id setter returns this so calls can be
     * chained, and a later call for the same view overwrites the earlier one.
     */
    public static class Builder {
        private final int mLayoutResId;

        private int mMainImageViewContainerId;
        private int mIconImageViewId;
        /**
         * Any id whose setter is never called stays 0, the int default; the explicit 0 on the
         * three text ids gives the same value as the other unset fields.
         */
        private int mTitleTextViewId = 0;
        private int mSubTitleTextViewId = 0;
        private int mBodyTextViewId = 0;
        private int mOptionsViewContainerId;
        private int mCtaButtonId;

        public Builder(int layoutResId) {
            mLayoutResId = layoutResId;
        }

        public Builder mainImageViewContainer(int mainImageViewContainerId) {
            mMainImageViewContainerId = mainImageViewContainerId;
            return this;
        }

        public Builder iconImageView(int iconImageViewId) {
            mIconImageViewId = iconImageViewId;
            return this;
        }

        public Builder titleTextView(int titleTextViewId) {
            mTitleTextViewId = titleTextViewId;
            return this;
        }

        public Builder subTitleTextView(int subTitleTextViewId) {
            mSubTitleTextViewId = subTitleTextViewId;
            return this;
        }

        public Builder bodyTextView(int bodyTextViewId) {
            mBodyTextViewId = bodyTextViewId;
            return this;
        }

        public Builder optionsViewContainer(int optionsViewContainerId) {
            mOptionsViewContainerId = optionsViewContainerId;
            return this;
        }

        public Builder ctaButton(int ctaButtonId) {
            mCtaButtonId = ctaButtonId;
            return this;
        }

        /**
         * May be called more than once; each call yields a new object holding the builder's
         * current ids.
         */
        public NativeAdViewIds build() {
            return new NativeAdViewIds(mLayoutResId, mMainImageViewContainerId, mIconImageViewId,
                    mTitleTextViewId, mSubTitleTextViewId, mBodyTextViewId, mOptionsViewContainerId, mCtaButtonId);
        }
    }
}
