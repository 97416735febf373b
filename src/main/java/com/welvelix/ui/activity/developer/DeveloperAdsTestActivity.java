/*
 * Builds a developer screen that lists ad settings. One row shows which mediation backend the ad
 * loader uses, and another row has a test-banner click listener attached. After the list is
 * filled, the status bar color and icon style are set.
 */
package com.welvelix.ui.activity.developer;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velvotra.core.AdsManager;
import com.welvelix.common.ui.torvetor.TorveTor;

import devtools.AdsTestItemClickListener;
import app.ads.MaxAdapter2;
import app.service.AppUtils;
import torvetor.TextOperationItemView;
import torvetor.ThinkItemList;
import torvetor.ThinkItemView;
import torvetor.ThinkItemView.ThinkItemClickListener;

import java.util.ArrayList;
import java.util.List;

import xyz.fenvaria.messenger.R;

public class DeveloperAdsTestActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Created with this activity when the activity object is constructed. It is attached only to
     * the row with id 7, and its behavior is defined in AdsTestItemClickListener.
     */
    public final ThinkItemClickListener testBannerClickListener = new AdsTestItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_developer_ads_test);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.developer_test_ads));

        ImageView ivBack = findViewById(R.id.iv_settings_back);
        ivBack.setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.b(this, 11));

        // init think list
        List<ThinkItemView> customItemViewList = new ArrayList<>();
        TorveTor torveTorView = findViewById(R.id.tlv_ads);
        ThinkItemList thinkItemList = new ThinkItemList(customItemViewList);

        // Shows "Max" only when the current ad loader is a MaxAdapter2 instance. Any other loader
        // shows "Admob", including a null one, because instanceof is false for null.
        String mode = AdsManager.getInstance().adLoader instanceof MaxAdapter2 ? "Max" : "Admob";
        TextOperationItemView mediationItem = new TextOperationItemView(this, 1, "Mediation");
        mediationItem.setValue(mode);
        customItemViewList.add(mediationItem);

        ThinkItemView testBannerItem = new TextOperationItemView(this, 7, "Show Test Banner");
        testBannerItem.setThinkItemClickListener(testBannerClickListener);

        customItemViewList.add(testBannerItem);

        // Runs after both rows, mediation first and test banner second, have been added to
        // customItemViewList, the list ThinkItemList was built from.
        torveTorView.setAdapter(thinkItemList);

        Window window = getWindow();
        int statusBarColor = getResources().getColor(R.color.gray_F4F6F5);

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(statusBarColor);
        AppUtils.setLightStatusBar(getWindow(), false);

        //set status bar
        View decorView = getWindow().getDecorView();
        // setSystemUiVisibility replaces the decor view's whole flag set. After this last call
        // only the light-status-bar flag (dark icons) is set there, whatever earlier calls wrote
        // into those flags.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
