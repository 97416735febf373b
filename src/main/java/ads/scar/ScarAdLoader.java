/*
 * Load entry points for three ad formats; each takes a context, a placement and a handler or
 * listener for that format.
 */
package ads.scar;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

public interface ScarAdLoader {

  void loadInterstitial(Context context, mn.c placement, ScarInterstitialAdHandler handler);

  void loadRewarded(Context context, mn.c placement, ScarRewardedAdHandler handler);

  /**
   * Unlike the other two, a banner load also takes a RelativeLayout, a width and a height, and an
   * ImpressionAdListener.
   */
  void loadBanner(Context context, RelativeLayout bannerRoot, mn.c placement, int width, int height,
                  ImpressionAdListener impressionAdListener);

}
