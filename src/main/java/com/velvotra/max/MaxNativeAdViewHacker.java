/*
 * Moves the asset views out of a rendered MaxNativeAdView into a layout inflated from
 * NativeAdViewIds, then puts that layout in place of adViewContainer in its parent. For each asset
 * id, replaceView copies the placeholder's background, padding and minimum size onto the SDK view,
 * and for text views and buttons also their text and flash styling. It then swaps the SDK view
 * into the placeholder's slot with the same index, layout params and id. Ids that are 0 or not
 * found in the inflated layout are skipped, and those placeholders stay.
 */
package com.velvotra.max;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvotra.core.AdsFlashButton;
import com.velvotra.core.NativeAdViewIds;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

public class MaxNativeAdViewHacker {
    public static void replaceNativeAdView(Context context, ViewGroup adViewContainer, MaxNativeAdView maxAdView, NativeAdViewIds nativeAdViewIds) {
        // Inflating against the container's parent with attachToRoot false gives adView layout
        // params of that parent's type without attaching it, so they fit the final addView.
        View adView = LayoutInflater.from(context).inflate(nativeAdViewIds.layoutResId, (ViewGroup) adViewContainer.getParent(), false);

        replaceView(adView, nativeAdViewIds.mainImageViewContainerId, maxAdView.getMediaContentViewGroup());
        replaceView(adView, nativeAdViewIds.iconImageViewId, maxAdView.getIconImageView());
        replaceView(adView, nativeAdViewIds.titleTextViewId, maxAdView.getTitleTextView());
        replaceView(adView, nativeAdViewIds.subTitleTextViewId, maxAdView.getAdvertiserTextView());
        replaceView(adView, nativeAdViewIds.bodyTextViewId, maxAdView.getBodyTextView());
        replaceView(adView, nativeAdViewIds.optionsViewContainerId, maxAdView.getOptionsContentViewGroup());
        replaceView(adView, nativeAdViewIds.ctaButtonId, maxAdView.getCallToActionButton());

        // The container is removed, and the new layout is appended at the end of the former
        // parent's children, not at the container's old index.
        removeFromSuperView(adViewContainer).addView(adView, adView.getLayoutParams());
    }

    /**
     * The view must have a parent; that parent is returned so the caller can add into it.
     */
    private static ViewGroup removeFromSuperView(View view) {
        ViewGroup superView = (ViewGroup) view.getParent();
        superView.removeView(view);
        return superView;
    }

    private static void replaceView(View adView, int viewId, View newView) {
        // An id of 0 means the layout has no slot for this asset.
        if (viewId == 0) {
            return;
        }

        View oldView = adView.findViewById(viewId);
        if (oldView == null) {
            return;
        }

        applyStyle(oldView, newView);

        // The params are read before oldView is removed and are then reused, so the SDK view takes
        // the placeholder's size and margins.
        ViewGroup.LayoutParams layoutParams = oldView.getLayoutParams();

        ViewGroup superView = (ViewGroup) oldView.getParent();
        int index = superView.indexOfChild(oldView);
        superView.removeView(oldView);

        // The SDK view still sits inside the MaxNativeAdView and must be detached first, because
        // Android throws IllegalStateException when a view that has a parent is added elsewhere.
        removeFromSuperView(newView);
        superView.addView(newView, index);

        newView.setLayoutParams(layoutParams);
        // Taking the placeholder's id lets lookups by the NativeAdViewIds ids find the SDK view.
        newView.setId(viewId);
    }

    private static void applyStyle(View oldView, View newView) {
        applyStyle_Common(oldView, newView);
        if (oldView instanceof TextView && newView instanceof TextView) {
            applyStyle_TextView((TextView) oldView, (TextView) newView);
            // Button extends TextView, so the button styling is applied only after, and inside,
            // the text styling.
            if (oldView instanceof Button && newView instanceof Button) {
                applyStyle_Button((Button) oldView, (Button) newView);
            }
        }
    }

    private static void applyStyle_Common(View oldView, View newView) {
        newView.setBackground(oldView.getBackground());
        newView.setElevation(oldView.getElevation());
        newView.setPadding(
                oldView.getPaddingLeft(),
                oldView.getPaddingTop(),
                oldView.getPaddingRight(),
                oldView.getPaddingBottom());
        newView.setMinimumHeight(oldView.getMinimumHeight());
        newView.setMinimumWidth(oldView.getMinimumWidth());
    }

    private static void applyStyle_Button(Button oldView, Button newView) {
        // Flash settings are copied only when both buttons are AdsFlashButton; a plain placeholder
        // button turns flashing off on the SDK button.
        if (newView instanceof AdsFlashButton) {
            AdsFlashButton newFlashButton = (AdsFlashButton) newView;
            if (oldView instanceof AdsFlashButton) {
                AdsFlashButton oldFlashButton = (AdsFlashButton) oldView;
                newFlashButton.setFlashEnabled(oldFlashButton.isFlashEnabled());
                newFlashButton.setFlashColor(oldFlashButton.getFlashColor());
            } else {
                newFlashButton.setFlashEnabled(false);
            }
        }
    }

    private static void applyStyle_TextView(TextView oldView, TextView newView) {
        // getTextSize returns pixels, so the size is set in the pixel unit; setting it in sp would
        // scale it a second time.
        newView.setTextSize(TypedValue.COMPLEX_UNIT_PX, oldView.getTextSize());
        newView.setTextColor(oldView.getTextColors());
        newView.setTypeface(oldView.getTypeface());
        newView.setGravity(oldView.getGravity());
        newView.setTextAlignment(oldView.getTextAlignment());
        newView.setEllipsize(oldView.getEllipsize());
        newView.setMinLines(oldView.getMinLines());
        newView.setMaxLines(oldView.getMaxLines());
    }
}
