/*
 * Shows an HTML interstitial in a full-screen activity. launch() passes the HTML body and an
 * AdOrientation through the intent. onCreate then asks InterstitialManager for a controller view
 * for that HTML and finishes at once if none comes back. The view is centred on a black container,
 * with a 30dp close image in the top-left corner that finishes the activity. The controller's
 * AdShownListener gets onAdShown once the layout and orientation are applied, and onAdDismissed
 * when the activity is destroyed.
 */
package com.tornerel.ads.exchange.inner.interstitial.html;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tornerel.ads.exchange.R;
import com.tornerel.ads.exchange.inner.AdOrientation;
import com.tornerel.ads.exchange.inner.OrientationHelper;
import com.tornerel.ads.exchange.inner.util.AdViewUtils;
import com.tornerel.ads.exchange.util.DensityUtils;

import java.io.Serializable;

/**
 * 插屏广告的容器
 */
public class InterstitialActivity extends Activity {
  private InterstitialAdController adController;
  private FrameLayout container;
  private InterstitialAdController.AdShownListener adShownListener;

  public static void launch(Context context, String htmlData, AdOrientation adOrientation) {
    Intent intent = createIntent(context, htmlData, adOrientation);
    try {
      // A failed start is only logged, and the caller gets no indication that nothing was shown.
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Log.d("MoPubActivity",
          "MoPubActivity not found - did you declare it in AndroidManifest.xml?");
    }
  }

  public static Intent createIntent(Context context, String htmlData,
      AdOrientation adOrientation) {
    Intent intent = new Intent(context, InterstitialActivity.class);
    intent.putExtra("html-response-body", htmlData);
    intent.putExtra("com_mopub_orientation", adOrientation);
    // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context, such as the
    // application context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }

  /**
   * Leaves adController null when the manager has no controller for this HTML. onCreate checks for
   * this.
   */
  public void initAd() {
    String html = getIntent().getStringExtra("html-response-body");
    adController = InterstitialManager.getInstance().createAdController(html);
    if (adController == null)
      return;
    adController.setCloseable(true);
    adShownListener = adController.getAdShownListener();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // requestWindowFeature must come before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    initAd();
    // Finishing here happens before any view exists, so container stays null. onDestroy relies on
    // that null check.
    if (adController == null) {
      finish();
      return;
    }


    container = new FrameLayout(this);
    container.setBackgroundColor(0xff000000);
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.CENTER;
    // A View can have only one parent, so the controller is detached from any earlier parent
    // before addView. Without this, addView would throw IllegalStateException.
    AdViewUtils.removeFromParent(adController);
    container.addView(adController, lp);

    ImageView close = new ImageView(this);
    close.setImageResource(R.drawable.ic_tornerel_ads_exchange_close);
    // 4dp of padding on every side of the 30dp close square keeps the icon inset from its touch
    // area.
    int padding = DensityUtils.dpToPx(this, 4.0F);
    close.setPadding(padding, padding, padding, padding);
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(this, 30.0F), DensityUtils.dpToPx(this, 30.0F));
    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    container.addView(close, layoutParams);

    setContentView(container);

    Serializable o = getIntent().getSerializableExtra("com_mopub_orientation");
    // A missing extra or one of the wrong type falls back to UNDEFINED.
    AdOrientation adOrientation = (o != null && o instanceof AdOrientation) ? (AdOrientation) o : AdOrientation.UNDEFINED;
    OrientationHelper.applyOrientation(this, adOrientation);
    // Reported only after the content view and orientation are set, so "shown" means the ad is
    // actually on screen.
    if (adShownListener != null)
      adShownListener.onAdShown();
  }

  @Override
  protected void onDestroy() {
    // Paired with onAdShown: it fires on every destroy where a controller was obtained, whether
    // the close button, back navigation or the system ended the activity.
    if (adShownListener != null)
      adShownListener.onAdDismissed();
    // container is never created when the activity finishes early without an ad
    if (container != null)
      container.removeAllViews();
    super.onDestroy();
  }
}
