/*
 * Builds a developer screen for testing Pro status. Text rows reset the stored purchase or open
 * the upgrade and free-trial pages, and one toggle writes the Pro-enable flag to AppPrefs. Every
 * row carries a numeric id, and the two listener fields switch on that id, so the ids given in
 * onCreate must match their case labels. The toggle starts from the stored flag, and the list is
 * handed to the view only after all five rows are added.
 */
package com.welvelix.ui.activity.developer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welvelix.common.ui.torvetor.TorveTor;
import com.welvelix.common.ui.torvetor.TorveTorItemViewToggle;
import com.welvelix.common.ui.torvetor.TorveTorItemViewToggle.OnToggleButtonClickListener;
import com.welvelix.ui.activity.ProLicenseUpgradeActivity;
import com.welvelix.ui.activity.ProPromotionActivity;

import app.billing2.PurchaseDataStore;
import app.license.LicenseManager;
import app.common2.AppPrefs;
import app.service.AppUtils;
import torvetor.TextOperationItemView;
import torvetor.ThinkItemList;
import torvetor.ThinkItemView;
import torvetor.ThinkItemView.ThinkItemClickListener;

import java.util.ArrayList;
import java.util.List;

import xyz.fenvaria.messenger.R;

public class DeveloperProSettingActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Shared by every text row. The id passed in is the one given to the row's constructor in
     * onCreate, and any id without a matching case is ignored.
     */
    public final ThinkItemClickListener proItemClickListener = new ThinkItemClickListener() {
        @Override
        public void onThinkItemClick(ThinkItemView itemView, int pos, int id) {
            switch (id) {
                case 2: {
                    // Writes null under the "default" key to the license manager and then to the
                    // previous-purchase store, and only then shows the toast. Nothing on this
                    // screen is rebuilt afterwards.
                    LicenseManager.getInstance().savePurchase("default", null);
                    PurchaseDataStore.setPreviousActivePurchaseData("default", null);
                    Toast.makeText(getApplicationContext(), "Reset Pro Successfully!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Cases 4 and 5 both start a new activity from this one. Case 4 goes through a
                // Context variable, but the effect is the same as calling startActivity directly
                // as case 5 does.
                case 4: {
                    Context context = DeveloperProSettingActivity.this;
                    context.startActivity(new Intent(context, ProLicenseUpgradeActivity.class));
                    break;
                }
                case 5: {
                    startActivity(new Intent(DeveloperProSettingActivity.this, ProPromotionActivity.class));
                    break;
                }
            }
        }
    };

    /**
     * Handles the single toggle row. Both callbacks receive that row's id, and only id 1 leads to
     * any action.
     */
    public final OnToggleButtonClickListener toggleClickListener = new OnToggleButtonClickListener() {
        @Override
        public boolean beforeToggleButtonSwitched(View itemView, int pos, int id, boolean toggleState) {
            // Gives the same answer for every row and state, without looking at any of its
            // arguments.
            return true;
        }

        @Override
        public void afterToggleButtonSwitched(View itemView, int pos, int id, boolean isChecked) {
            // Id 1 is the Pro-enable toggle, and isChecked is its new state, which is written
            // straight to AppPrefs.
            if (id == 1) {
                AppPrefs.setEnableProStatus(DeveloperProSettingActivity.this, isChecked);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_developer_online);

        TextView titleTextView = findViewById(R.id.tv_title);
        titleTextView.setText(getString(R.string.developer_mode_fun_pro_setting));

        ImageView ivBack = findViewById(R.id.iv_settings_back);
        ivBack.setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.c(this, 7));

        // init think list
        List<ThinkItemView> customItemViewList = new ArrayList<>();
        TorveTor torveTorView = findViewById(R.id.tlv_online);
        ThinkItemList thinkItemList = new ThinkItemList(customItemViewList);

        TextOperationItemView resetPro2 = new TextOperationItemView(this, 2, getResources().getString(R.string.developer_pro_reset));
        resetPro2.setThinkItemClickListener(proItemClickListener);
        customItemViewList.add(resetPro2);

        TextOperationItemView unSubscribe3 = new TextOperationItemView(this, 3, getResources().getString(R.string.developer_pro_Open_Unsubscribe_Restore));
        unSubscribe3.setThinkItemClickListener(proItemClickListener);
        customItemViewList.add(unSubscribe3);

        // The initial toggle state is read from AppPrefs each time the activity is created, so it
        // matches what afterToggleButtonSwitched last stored.
        TorveTorItemViewToggle proEnable = new TorveTorItemViewToggle(this, 1, getResources().getString(R.string.developer_pro_enable), AppPrefs.isEnableProStatus(this));
        proEnable.setToggleButtonClickListener(toggleClickListener);
        customItemViewList.add(proEnable);

        TextOperationItemView mShowProUpgradePage1 = new TextOperationItemView(this, 4, "Show Pro Upgrade Page");
        mShowProUpgradePage1.setThinkItemClickListener(proItemClickListener);
        customItemViewList.add(mShowProUpgradePage1);

        TextOperationItemView mProFreeTrial1 = new TextOperationItemView(this, 5, "Open Pro Free Trial Page");
        mProFreeTrial1.setThinkItemClickListener(proItemClickListener);
        customItemViewList.add(mProFreeTrial1);

        // Set after all five rows are in customItemViewList, in the order reset, unsubscribe,
        // toggle, upgrade page, free trial.
        torveTorView.setAdapter(thinkItemList);

        Window window = getWindow();
        int statusBarColor = getResources().getColor(R.color.gray_F4F6F5);

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(statusBarColor);
        AppUtils.setLightStatusBar(getWindow(), false);

        //set status bar
        View decorView = getWindow().getDecorView();
        // Replaces every system UI flag on the decor view with the light-status-bar flag, so this
        // last call decides the icon style shown over the color set above.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
