package com.android.mms.notificationclean.ui.activity;

import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.mms.notificationclean.ui.view.CleanFragment;
import com.welvelix.common.Logger;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import app.license.LicenseManager;
import com.welvelix.message.R;

/**
 * Base for clean-task screens: it hosts a CleanFragment in R.id.main and checks the result-page ad
 * at most once before finishing.
 */
public abstract class PerformCleanActivity extends AppCompatActivity implements CleanFragment.CleanFragmentListener {

    private static final Logger logger = Logger.forClass(PerformCleanActivity.class);

    CleanFragment fragment;
    boolean adShown = false;
    private boolean adHandled = false;
    private String adPlacement;

    @Override
    public void onBackPressed() {
        // With no fragment, back keeps its default behaviour. While the fragment is cleaning, back
        // is ignored. Otherwise it goes through finish() so the ad check runs.
        if (fragment == null) {
            super.onBackPressed();
        } else if (fragment.cleaning) {
            // do nothing, let user to wait
        } else {
            finish();
        }
    }

    protected final void showResultAd(String placement) {
        adPlacement = placement;
        // The placement is shown only when the shared result-page ad is not loaded. It is stored
        // first because tryShowResultAd also checks it.
        if (!AdsManager.getInstance().isInterstitialReady()) {
            AdsManager.getInstance().showInterstitialAd(this, placement, new AdsManager.InterstitialCallback() {
            });
        }
    }

    /**
     * 检查结果页广告是否可以显示
     *
     * @return 是否可以显示
     */
    protected final boolean tryShowResultAd() {
        boolean show = false;
        // Pro users count as shown without any ad lookup. adPlacement is still null here if
        // showResultAd never ran.
        if (LicenseManager.getInstance().isLicensed()) {
            show = true;
        } else {
            // 结果页的placement广告准备好了
            if (isAdReady("I_NotiCleanTaskResult")) {
                show = true;
            } else {
                // 自己的placement广告准备好了
                if (isAdReady(adPlacement)) {
                    show = true;
                }
            }
        }
        // The flags are set only on a true result, so a false result lets a later finish() check
        // again.
        if (show) {
            adShown = true;
            adHandled = true;
        }

        return show;
    }

    /** An interstitial is loaded and may be shown at this placement. */
    private static boolean isAdReady(String placement) {
        return AdsManager.getInstance().isInterstitialReady()
                && AdsManager.getInstance().isAdAvailable(AdType.Interstitial, placement);
    }

    protected final void showCleanFragment(final String hint,
                                           final ImageView roundIcon) {
        showCleanFragment(hint, roundIcon, 0);
    }

    protected final void showCleanFragment(final String hint,
                                           final ImageView roundIcon,
                                           int delay) {
        // Zero or a negative delay adds the fragment at once. commitAllowingStateLoss lets the add
        // go through after state has been saved.
        if (delay <= 0) {
            fragment = CleanFragment.newInstance(hint, roundIcon);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.main, fragment)
                    .commitAllowingStateLoss();
        } else {
            // A new Handler binds to the calling thread's looper, so this must be called from a
            // looper thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity may have started finishing during the delay; adding a fragment
                    // then would be useless.
                    if (isFinishing()) {
                        return;
                    }

                    // Each call replaces the field, and onDestroy removes only the fragment held
                    // here.
                    fragment = CleanFragment.newInstance(hint, roundIcon);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.main, fragment)
                            .commitAllowingStateLoss();
                }
            }, delay);
        }
    }

    @Override
    public void finish() {
        // Skipped once tryShowResultAd has returned true, so the ad check happens at most once per
        // successful result.
        if (!adHandled) {
            tryShowResultAd();
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            fragment = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onFinishRequested() {
        // Routed through finish() so the fragment's request also gets the result-ad check.
        finish();
    }
}
