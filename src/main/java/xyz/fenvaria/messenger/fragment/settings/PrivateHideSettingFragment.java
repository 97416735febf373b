/*
 * Shows a full-screen dialog with one switch that turns the private-box setting on or off. The
 * switch starts from AppPrefs.isPrivateBox. Each change writes "is_private_box" to the
 * "app_config" preferences, notifies the optional listener and logs an analytics event. Releasing
 * the back key or tapping the back icon dismisses the dialog with state loss. The top bar view is
 * handed to the base class through getTopBar, and on each top-bar colour update the back icon and
 * title are tinted white.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;
import app.common2.AppPrefs;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.fragment.BaseAppDialogFragment;

public class PrivateHideSettingFragment extends BaseAppDialogFragment implements DialogInterface.OnKeyListener {
    
    /**
     * Optional callback set through setListener; it may stay null, and it is called after every
     * switch change.
     */
    private OnPrivateSwitchedListener listener;
    
    /**
     * These three views are looked up at the end of initView, so they are null until onCreateView
     * has run; onUpdateTopBarBgColor checks for that.
     */
    private TextView tvTitle;
    private ImageView ivBack;
    private View vTopBar;
    
    public static PrivateHideSettingFragment newInstance() {
        Bundle bundle = new Bundle();
        PrivateHideSettingFragment fragment = new PrivateHideSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    
    /**
     * View-model factories used by this fragment receive no creation extras, not the default ones.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
    
    @Override
    public View getTopBar() {
        return vTopBar;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_private_hide, container, false);
        initView(view);
        return view;
    }
    
    /**
     * Consumes only the release of the back key and dismisses the dialog. Key-downs and all other
     * keys return false so normal handling goes on. Because onStart makes the dialog
     * non-cancelable, this listener is the only way the back key closes it.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        
        dismissAllowingStateLoss();
        
        return true;
    }
    
    /**
     * If the dialog has no window, the method returns before setCancelable and the key listener
     * are set. Bottom gravity with MATCH_PARENT in both directions fills the screen, and a dim
     * amount of 0 leaves no shade behind it.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            dialog.setCancelable(false);
            dialog.setOnKeyListener(this);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0);
        }
    }
    
    @Override
    public void onUpdateTopBarBgColor(int topBarBgColor) {
        super.onUpdateTopBarBgColor(topBarBgColor);
        if (ivBack != null) {
            ivBack.setColorFilter(Color.WHITE);
        }
        if (tvTitle != null) {
            tvTitle.setTextColor(Color.WHITE);
        }
    }
    
    public void setListener(OnPrivateSwitchedListener listener) {
        this.listener = listener;
    }
    
    /**
     * Tapping the row container calls performClick on the switch, which toggles it and so fires
     * the checked-change listener below. The initial setChecked runs before that listener is
     * attached, so filling in the stored value writes no preference and logs no event.
     */
    private void initView(View rootView) {
        View settingBtn = rootView.findViewById(R.id.rl_setting_container);
        Switch toggleSwitch = rootView.findViewById(R.id.toggle_button);
        settingBtn.setOnClickListener(v -> clickSwitch(toggleSwitch, v));
        
        rootView.findViewById(R.id.iv_back).setOnClickListener(v -> dismissFromClick(this, v));
        
        toggleSwitch.setChecked(AppPrefs.isPrivateBox(rootView.getContext()));
        
        toggleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The editor is only built when the preferences object is non-null; otherwise nothing
            // is saved, but the listener and analytics still run.
            SharedPreferences sharedPrefs = buttonView.getContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = (sharedPrefs == null) ? null : sharedPrefs.edit();
            if (prefEditor != null) {
                prefEditor.putBoolean("is_private_box", isChecked);
                prefEditor.apply();
            }
            
            if (listener != null) {
                listener.onPrivateSwitched();
            }
            
            Analytics analytics = Analytics.getInstance();
            Map<String, Object> params = new HashMap<>();
            // The event carries the new state as a boolean under "status".
            params.put("status", isChecked);
            analytics.logEvent("CLK_HidePrivateBox", params);
        });
        vTopBar = rootView.findViewById(R.id.ll_private_hide_top_bar);
        ivBack = rootView.findViewById(R.id.iv_back);
        tvTitle = rootView.findViewById(R.id.tv_private_hide_title);
    }
    
    public interface OnPrivateSwitchedListener {
        void onPrivateSwitched();
    }
    
    public static void clickSwitch(Switch toggleSwitch, View view) {
        toggleSwitch.performClick();
    }
    
    public static void dismissFromClick(PrivateHideSettingFragment privateHideSettingFragment, View view) {
        privateHideSettingFragment.dismissAllowingStateLoss();
    }
}
