/*
 * A full-screen pager that previews the media items of a message, with a banner ad at the bottom.
 * start() packs the list and the tapped item's Uri into the intent. initView reads them back,
 * fills a horizontal ViewPager2, moves to the item whose Uri matches, and then sets up the banner.
 * The banner presenter created there is destroyed in onDestroy, and initData does nothing.
 */
package xyz.fenvaria.messenger.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import java.util.ArrayList;
import java.util.Objects;

import app.account.ProRestoreChecker;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.MMSPreviewFragmentAdapter;
import xyz.fenvaria.messenger.databinding.ActivityMmsPreviewBinding;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;

/**
 * 彩信预览页面
 */
public class MMSPreviewActivity extends FragmentActivity {

    /**
     * Set in onCreate; getBinding throws NullPointerException if it is called before inflation.
     */
    private ActivityMmsPreviewBinding mBinding = null;

    private AdsManager.BannerAdPresenter mBannerAdPresenter;
    private View mBottomAdsRootContainer;

    private static final String EXTRA_MEDIA_MESSAGES = "media_messages";
    public static final String EXTRA_CURRENT_MEDIA_URI = "current_media_message";
    private FrameLayout mBottomAdsContainer;
    private View mBottomAdsPlaceHolder;

    private ActivityMmsPreviewBinding getBinding() {
        Objects.requireNonNull(mBinding);
        return mBinding;
    }

    /**
     * Each MediaMessage travels as a Parcelable in the list extra, and the Uri marks which item
     * the pager opens on.
     */
    public static void start(Context context, ArrayList<SendMessageManager.MediaMessage> mediaMessages, Uri currentMedia) {
        Intent intent = new Intent(context, MMSPreviewActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_MEDIA_MESSAGES, mediaMessages);
        intent.putExtra(EXTRA_CURRENT_MEDIA_URI, currentMedia);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initView calls getBinding.
        mBinding = ActivityMmsPreviewBinding.inflate(getLayoutInflater());
        setContentView(getBinding().getRoot());

        initView();
        initData();

    }


    @Override
    public void onDestroy() {
        // Null when initView returned early (no intent or no media) or a pro restore hid the
        // banner, because only loadAndShowBannerAdIfNeeded creates it.
        if (mBannerAdPresenter != null) {
            mBannerAdPresenter.destroy();
        }

        super.onDestroy();
    }

    private void initData() {

    }


    private void initView() {
        EdgeToEdge.enable(this, SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT));
        getBinding().ivMmsPreviewClose.setOnClickListener(this::onCloseClicked);
        getBinding().vpMmsPreviewModule.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        //从Intent中获取Preview数据
        Intent intent = getIntent();
        // These early returns also skip the banner setup and leave the ad fields null.
        if (intent == null) {
            return;
        }
        //获取所有的媒体预览数据
        ArrayList<SendMessageManager.MediaMessage> mediaMessages = intent.getParcelableArrayListExtra(EXTRA_MEDIA_MESSAGES);
        if (mediaMessages == null || mediaMessages.isEmpty()) {
            return;
        }


        getBinding().vpMmsPreviewModule.setAdapter(new MMSPreviewFragmentAdapter(this, mediaMessages));
        //获取当前展示的媒体预览数据
        Uri currentMedia;
        // API 33 added the typed getParcelableExtra; older releases use the untyped form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            currentMedia = intent.getParcelableExtra(EXTRA_CURRENT_MEDIA_URI, Uri.class);
        } else {
            currentMedia = intent.getParcelableExtra(EXTRA_CURRENT_MEDIA_URI);
        }
        //开始展示点击的媒体预览数据
        for (int i = 0; i < mediaMessages.size(); i++) {
            SendMessageManager.MediaMessage mediaMessage = mediaMessages.get(i);
            // When no item matches currentMedia, the pager stays on position 0.
            if (mediaMessage != null && mediaMessage.getUri().equals(currentMedia)) {
                // false skips the scroll animation, so the page opens directly on the tapped item.
                getBinding().vpMmsPreviewModule.setCurrentItem(i,false);
                break;
            }
        }


        // These views must be found before loadBottomAds, whose callbacks use them.
        mBottomAdsPlaceHolder = findViewById(R.id.bottom_banner_pro_place_view);
        mBottomAdsContainer = findViewById(R.id.ads_bottom_card_container);
        mBottomAdsRootContainer = findViewById(R.id.view_ad_bottom_root_container);
        loadBottomAds();
    }

    private void onCloseClicked(View view) {
        finish();
    }


    private void loadBottomAds() {
        AdsManager.getInstance().notifyAdEvent(AdType.Banner, "B_PreviewPhoto");
        ProRestoreChecker instance = ProRestoreChecker.getInstance(this);

        // An active pro restore hides the whole bottom area and logs should_not_show; no presenter
        // is created in that case.
        if (instance.isProRestoreActive()) {
            mBottomAdsRootContainer.setVisibility(View.GONE);
            AdsManager.getInstance().notifyAdEventWithExtra(AdType.Banner, "B_PreviewPhoto", "should_not_show");
        } else {
            loadAndShowBannerAdIfNeeded();
        }
    }


    private void loadAndShowBannerAdIfNeeded() {
        // The presenter is kept in a field so that onDestroy can destroy it.
        mBannerAdPresenter = AdsManager.getInstance().createBannerAdPresenter(this, mBottomAdsContainer, "B_PreviewPhoto", new AdsManager.BannerCallback() {
            @Override
            public void onAdShowed() {
                // Once shown, the root becomes visible and the placeholder is removed so only the
                // ad fills the container. On failure the placeholder stays and only the event is
                // logged.
                mBottomAdsRootContainer.setVisibility(View.VISIBLE);
                mBottomAdsContainer.removeView(mBottomAdsPlaceHolder);
            }

            @Override
            public void onAdFailedToShow() {
                AdsManager.getInstance().notifyAdEventWithExtra(AdType.Banner, "B_PreviewPhoto", "failed_to_show");
            }
        });
    }
}
