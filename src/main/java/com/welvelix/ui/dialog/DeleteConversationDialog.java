/*
 * Confirmation dialog for deleting a conversation that reports Cancel and Delete taps to a
 * listener and may show a native ad. Building the view wires up both buttons and decides whether
 * to load the ad. loadAds creates a single presenter, and its callback, showAd, fills the ad
 * container and reveals the native container once the ad has shown. onStart sizes the window to
 * 85% of the screen width, with height set by its content, on a transparent background.
 */
package com.welvelix.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvotra.core.model.AdType;
import ads2.LocalizedConfigKey;
import com.velvotra.core.NativeAdViewIds;
import com.velvotra.core.AdsManager;
import com.velvotra.director.NativeAdViewIdsFactory;
import com.blankj.utilcode.util.ScreenUtils;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;
import com.welvelix.message.business.ProLicenseController;

public class DeleteConversationDialog extends ThinkDialogFragment {

    private OnClickerListener mOnClickerListener;
    private LinearLayout mAdContainerView;
    private LinearLayout mNativeContainerView;
    /**
     * Created at most once per dialog instance; a non-null value also means ad loading has already
     * started.
     */
    private AdsManager.NativeAdPresenter2 mAdPresenter;

    public static DeleteConversationDialog newInstance() {
        return new DeleteConversationDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_delete_conversation, container, false);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow == null) {
                return;
            }
            // 使DialogFragment宽度为屏幕的85%
            int width = (int) (ScreenUtils.getScreenWidth() * 0.85f);
            // 使DialogFragment高度自适应
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setLayout(width, height);
            dialogWindow.setBackgroundDrawableResource(com.velvotra.director.R.color.transparent);
        }
    }

    private void initView(View contentView) {
        // Neither button dismisses the dialog itself, so closing it is up to the listener, and
        // taps do nothing if no listener is set.
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickerListener != null) {
                    mOnClickerListener.onCancel();
                }
            }
        });
        contentView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickerListener != null) {
                    mOnClickerListener.onDelete();
                }
            }
        });
        mNativeContainerView = contentView.findViewById(R.id.ll_native_container);
        mAdContainerView = contentView.findViewById(R.id.ll_ad_container);
        // The ad is loaded only for non-pro users and only when the N_ExitApp native placement is
        // available; in every other case the ad container is hidden.
        if (!ProLicenseController.getInstance(getContext()).isPro() && AdsManager.getInstance().isAdAvailable(AdType.Native, "N_ExitApp")) {
            loadAds();
        } else {
            mAdContainerView.setVisibility(View.GONE);
        }
    }

    private void loadAds() {
        // Returns early if initView has not yet found the container.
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
            // Clears any earlier content so that repeated calls do not stack ads on top of each
            // other.
            mAdContainerView.removeAllViews();

            NativeAdViewIds ids = NativeAdViewIdsFactory.native3().create();
            // Copies the view ids of the native3 ad layout into the config key, leaving its last
            // field null.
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
                    // Hides the ad container that was made visible above when showing the ad
                    // fails.
                    mAdContainerView.setVisibility(View.GONE);
                }
            });
        }
    }

    public void setOnClickerListener(OnClickerListener listener) {
        mOnClickerListener = listener;
    }

    public interface OnClickerListener {
        void onCancel();

        void onDelete();
    }
}
