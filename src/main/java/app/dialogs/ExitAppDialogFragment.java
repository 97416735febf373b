/*
 * Shows an exit confirmation sheet anchored to the bottom of the screen, which may carry a native
 * ad. onCreateView wires the exit button and decides whether the ad area is shown. The ad area is
 * hidden when ProRestoreChecker reports an active pro restore, or when the ad manager has no
 * native ad available for the N_ExitApp placement. Otherwise a placeholder view fills the ad
 * container and a native ad presenter is created once. onStart then stretches the window to full
 * width at the bottom with a transparent background.
 */
package app.dialogs;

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

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import app.account.ProRestoreChecker;
import ads.ActivityCallback;
import xyz.fenvaria.messenger.R;

public class ExitAppDialogFragment extends ThinkDialogFragment {

    public LinearLayout adContainer;
    public LinearLayout nativeContainer;
    public AdsManager.NativeAdPresenter2 nativeAdLoad;
    public ExitAppDialogFragment.ExitListener exitListener;

    public interface ExitListener {

        void onExitConfirmed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exit_main, container, false);
        view.findViewById(R.id.tv_exit_app).setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.c(this, 8));
        nativeContainer = view.findViewById(R.id.ll_native_container);
        adContainer = view.findViewById(R.id.ll_ad_container);
        // Either condition alone is enough to hide both the ad container and its native wrapper.
        if (ProRestoreChecker.getInstance(getContext()).isProRestoreActive() ||
                !AdsManager.getInstance().isAdAvailable(AdType.Native, "N_ExitApp")) {
            adContainer.setVisibility(View.GONE);
            nativeContainer.setVisibility(View.GONE);
            Log.d("NativeAd", "pro: ");
        } else {
            // The placeholder fills the container's width and wraps its own height.
            View nativeAdView = View.inflate(getContext(), R.layout.view_ads_native_3_placeholder, null);
            adContainer.addView(nativeAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            nativeContainer.setVisibility(View.VISIBLE);
            // The fragment keeps this field when its view is recreated. The null check therefore
            // stops a later onCreateView call from building a second presenter.
            if (adContainer != null && nativeAdLoad == null) {
                nativeAdLoad = AdsManager.getInstance().createNativeAdPresenter(new ActivityCallback(this, 10));
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            // setLayout repeats the size already set in the attributes. A bottom gravity with a
            // full-width layout turns the dialog into a bottom sheet.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(R.color.transparent);
        }
    }
}
