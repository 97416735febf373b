/*
 * Bottom-anchored dialog that confirms leaving the app and, for users without a pro license, may
 * show a native ad. The exit button calls the listener and then dismisses the dialog. While the ad
 * loads, a placeholder fills the ad container. loadAds creates a single presenter, and its
 * callback, showAd, replaces the placeholder with the ad and reveals the native container once the
 * ad has shown. onStart stretches the window to full width with height set by its content, on a
 * transparent background.
 */
package com.welvelix.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvotra.core.model.AdType;
import ads2.LocalizedConfigKey;
import com.velvotra.core.NativeAdViewIds;
import com.velvotra.core.AdsManager;
import com.velvotra.director.NativeAdViewIdsFactory;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;
import com.welvelix.message.business.ProLicenseController;

public class ExitMessageConfirmDialog extends ThinkDialogFragment {

    private OnClickerListener mOnClickerListener;
    private LinearLayout mAdContainerView;
    private LinearLayout mNativeContainerView;
    /**
     * Created at most once per dialog instance; a non-null value also means ad loading has already
     * started.
     */
    private AdsManager.NativeAdPresenter2 mAdPresenter;

    public static ExitMessageConfirmDialog newInstance() {
        return new ExitMessageConfirmDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exit_main, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();

            // Full width combined with BOTTOM gravity pins the dialog along the bottom edge of the
            // screen.
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);

            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, // 宽度填充父容器
                    WindowManager.LayoutParams.WRAP_CONTENT); // 高度根据内容自适应
            window.setBackgroundDrawableResource(com.velvotra.director.R.color.transparent); // 设置背景透明
        }
    }

    private void initView(View view) {
        // The listener runs before dismiss, and both happen only when a listener is set; without
        // one the tap does nothing and the dialog stays open.
        view.findViewById(R.id.tv_exit_app).setOnClickListener(v -> {
            if (mOnClickerListener != null) {
                mOnClickerListener.exit();
                dismiss();
            }
        });

        mNativeContainerView = view.findViewById(R.id.ll_native_container);
        mAdContainerView = view.findViewById(R.id.ll_ad_container);
        // The ad is loaded only for non-pro users and only when the N_ExitApp native placement is
        // available; in every other case the ad container is hidden.
        if (!ProLicenseController.getInstance(getContext()).isPro() && AdsManager.getInstance().isAdAvailable(AdType.Native, "N_ExitApp")) {
            // The placeholder holds the space until showAd clears the container with
            // removeAllViews and shows the real ad.
            View adPlaceholder = View.inflate(getContext(), R.layout.view_ads_native_3_placeholder, null);
            mAdContainerView.addView(adPlaceholder, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            loadAds();
        } else {
            mAdContainerView.setVisibility(View.GONE);
            Log.d("NativeAd", "pro: ");
        }
    }

    public void setOnClickerListener(OnClickerListener listener) {
        mOnClickerListener = listener;
    }

    private void loadAds() {
        if (mAdContainerView == null) {
            return;
        }

        if (mAdPresenter != null) {
            return;
        }

        // Passes showAd as the presenter's callback; showAd checks readiness itself, so a call
        // made before the ad is ready does nothing.
        mAdPresenter = AdsManager.getInstance().createNativeAdPresenter(this::showAd);
    }

    private void showAd() {
        if (mAdPresenter != null && mAdPresenter.isReady()) {
            mAdContainerView.setVisibility(View.VISIBLE);
            // Removes the placeholder, and any earlier ad, before the new ad is shown.
            mAdContainerView.removeAllViews();

            NativeAdViewIds ids = NativeAdViewIdsFactory.native3().create();
            LocalizedConfigKey configKey = new LocalizedConfigKey(ids.layoutResId, ids.mainImageViewContainerId,
                    ids.iconImageViewId, ids.titleTextViewId, ids.bodyTextViewId, ids.optionsViewContainerId,
                    ids.ctaButtonId, null);
            mAdPresenter.show(mAdContainerView, configKey, "N_ExitApp", new AdsManager.NativeAdCallback() {
                @Override
                public void onAdShowed() {
                    // The outer native container is revealed only after the ad has actually been
                    // shown.
                    mNativeContainerView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToShow() {
                }
            });
        }
    }

    public interface OnClickerListener {
        void exit();
    }
}
