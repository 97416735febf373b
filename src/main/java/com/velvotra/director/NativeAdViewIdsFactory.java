/*
 * Static factories that pair a native ad layout with its placeholder layout in a new
 * NativeAdViewIdsGenerator. There are nine fixed presets, native1 to native9, each using matching
 * layout and placeholder resources with the same number. customNative accepts caller-supplied IDs,
 * with or without a placeholder.
 */
package com.velvotra.director;

public class NativeAdViewIdsFactory {

    /**
     * Each call returns a new generator rather than a shared instance.
     */
    public static NativeAdViewIdsGenerator native1() {
        return new NativeAdViewIdsGenerator(
                R.layout.view_ads_native_1,
                R.layout.view_ads_native_1_placeholder);
    }

    public static NativeAdViewIdsGenerator native2() {
        return new NativeAdViewIdsGenerator(
                R.layout.view_ads_native_2,
                R.layout.view_ads_native_2_placeholder);
    }

    public static NativeAdViewIdsGenerator native3() {
        return new NativeAdViewIdsGenerator(
                R.layout.view_ads_native_3,
                R.layout.view_ads_native_3_placeholder);
    }

    public static NativeAdViewIdsGenerator native4() {
        return new NativeAdViewIdsGenerator(
                R.layout.view_ads_native_4,
                R.layout.view_ads_native_4_placeholder);
    }

    public static NativeAdViewIdsGenerator native5() {
        return new NativeAdViewIdsGenerator(
                R.layout.view_ads_native_5,
                R.layout.view_ads_native_5_placeholder);
    }

    public static NativeAdViewIdsGenerator native6() {
        return new NativeAdViewIdsGenerator(
                R.layout.view_ads_native_6,
                R.layout.view_ads_native_6_placeholder);
    }

    public static NativeAdViewIdsGenerator native7() {
        return new NativeAdViewIdsGenerator(
                R.layout.view_ads_native_7,
                R.layout.view_ads_native_7_placeholder);
    }

    public static NativeAdViewIdsGenerator native8() {
        return new NativeAdViewIdsGenerator(
                R.layout.view_ads_native_8,
                R.layout.view_ads_native_8_placeholder);
    }

    public static NativeAdViewIdsGenerator native9() {
        return new NativeAdViewIdsGenerator(
                R.layout.view_ads_native_9,
                R.layout.view_ads_native_9_placeholder);
    }

    /**
     * Passes 0 as the placeholder. Zero is never a valid Android resource ID, so it stands for "no
     * placeholder"; how that is handled is up to NativeAdViewIdsGenerator.
     */
    public static NativeAdViewIdsGenerator customNative(int nativeLayoutId) {
        return customNative(nativeLayoutId, 0);
    }

    /**
     * The IDs are not checked here and go to the generator as given.
     */
    public static NativeAdViewIdsGenerator customNative(int nativeLayoutId, int placeholderLayoutId) {
        return new NativeAdViewIdsGenerator(nativeLayoutId, placeholderLayoutId);
    }

}
