/*
 * Click handler that shows a fresh test banner in a container it adds once below the activity's
 * page. The container and the current presenter stay in fields across clicks, so each later click
 * destroys the earlier banner before AdsManager makes a new one. A banner that fails to show is
 * reported with a toast.
 */
package devtools;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velvotra.core.AdsManager;
import com.welvelix.ui.activity.developer.DeveloperAdsTestActivity;

import torvetor.ThinkItemView;

/**
 * The "Show Test Banner" row of the developer ads page: shows a banner under the page's list.
 */
public class AdsTestItemClickListener implements ThinkItemView.ThinkItemClickListener {
    private static final String SCENE_TEST_BANNER = "B_DeveloperTest";

    private final DeveloperAdsTestActivity activity;
    private FrameLayout bannerContainer;
    private AdsManager.BannerAdPresenter bannerPresenter;

    public AdsTestItemClickListener(DeveloperAdsTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThinkItemClick(ThinkItemView itemView, int itemPos, int itemId) {
        if (bannerContainer == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The content frame's first child is taken as the page root, and the container goes
            // after its existing children, full width and as tall as its banner.
            ViewGroup root = (ViewGroup) content.getChildAt(0);
            bannerContainer = new FrameLayout(activity);
            root.addView(bannerContainer, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The old banner is destroyed and the container emptied before the new presenter is made,
        // so only one test banner shows at a time.
        if (bannerPresenter != null) {
            bannerPresenter.destroy();
        }
        bannerContainer.removeAllViews();
        bannerPresenter = AdsManager.getInstance().createBannerAdPresenter(activity, bannerContainer, SCENE_TEST_BANNER,
                new AdsManager.BannerCallback() {
                    @Override
                    public void onAdFailedToShow() {
                        Toast.makeText(activity, "Banner failed to show", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
