/*
 * A debug screen listing license tools: opening the demo purchase page, consuming all in-app
 * purchases, and a toggle for always checking downgrade on entering the main UI. onCreate sets up
 * the layout and title bar and then calls setupItems, which builds the rows and hands them to the
 * list as one adapter. The toggle uses its own toggle listener.
 */
package com.welvelix.license.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import app.ui4.BaseThemedActivity;
import app.billing2.PurchaseDataStore;
import app.core.PrefStore;
import app.presenter.Presenter;

import com.welvelix.common.ui.torvetor.TorveTorItemViewToggle;
import com.welvelix.common.ui.torvetor.TorveTor;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.message.R;

import elbero.LicenseDebugItemClickListener;
import elbero.AlwaysCheckToggleListener;

import torvetor.ThinkItemList;
import torvetor.TextOperationItemView;
import torvetor.ThinkItemView;

import java.util.ArrayList;
import java.util.List;

public class LicenseDebugActivity extends BaseThemedActivity<Presenter> {
    /**
     * Base for the toggle row's id: INITIAL_ID + 2 = 2, next to the action ids 3 and 1.
     */
    public static final int INITIAL_ID = 0;
    public final ThinkItemView.ThinkItemClickListener itemClickListener = new LicenseDebugItemClickListener(this);
    public final TorveTorItemViewToggle.OnToggleButtonClickListener toggleClickListener = new AlwaysCheckToggleListener(this);

    public final void setupItems() {
        List<ThinkItemView> thinkItemViewList = new ArrayList<>();

        // 打开 Demo 支付页面
        TextOperationItemView demoPurchaseItemView = new TextOperationItemView(this, 3, "Open demo purchase page");
        // Both action rows share this itemClickListener; their ids, 3 and 1, are what differ
        // between them.
        demoPurchaseItemView.setThinkItemClickListener(itemClickListener);
        thinkItemViewList.add(demoPurchaseItemView);

        // 消耗掉所有的商品
        TextOperationItemView consumeItemView = new TextOperationItemView(this, 1, "Consume all in app purchases");
        consumeItemView.setThinkItemClickListener(itemClickListener);
        thinkItemViewList.add(consumeItemView);

        PrefStore configStore = PurchaseDataStore.profile;
        // Mode 0 is Context.MODE_PRIVATE. The toggle starts from the stored flag and defaults to
        // false when it is unset.
        SharedPreferences sharedPreferences = getSharedPreferences("license_config", 0);
        boolean alwaysCheckDowngrade = sharedPreferences != null
                ? sharedPreferences.getBoolean("always_check_license_when_enter_main_ui ", false) : false;
        TorveTorItemViewToggle toggle = new TorveTorItemViewToggle(this, INITIAL_ID + 2, "Always Check Downgrade When Enter Main UI", alwaysCheckDowngrade);
        toggle.setToggleButtonClickListener(toggleClickListener);
        thinkItemViewList.add(toggle);

        TorveTor torveTorView = (TorveTor) this.findViewById(R.id.tlv_data);
        torveTorView.removeAllViews();
        torveTorView.setAdapter(new ThinkItemList(thinkItemViewList));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the title bar and list are looked up, and setupItems runs
        // last because it finds the list view by id.
        this.setContentView(R.layout.activity_license_debug);
        TitleBar.Configure configure = ((TitleBar) this.findViewById(R.id.title_bar)).getConfigure();
        configure.setTitle(TitleBar.TitleMode.View, "App License Debug");
        configure.setLeftButton(new com.applovin.mediation.nativeAds.a_2(this, 5));
        configure.build();
        this.setupItems();
    }


    /**
     * Reports the consume-all results on this screen.
     */
    public static class ConsumeListener implements app.license2.DebugCallback {
        public final LicenseDebugActivity activity;

        public ConsumeListener(LicenseDebugActivity activity) {
            this.activity = activity;
        }
    }
}
