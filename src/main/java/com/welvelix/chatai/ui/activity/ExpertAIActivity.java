/*
 * Hosts an ExpertFragment in its container after setting the status bar to the top bar color with
 * light-mode icons and inflating the layout.
 */
package com.welvelix.chatai.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.welvelix.message.R;

import chat.ui.ExpertFragment;

public class ExpertAIActivity extends FragmentActivity {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.blankj.utilcode.util.BarUtils.setStatusBarColor(getWindow(), androidx.core.content.ContextCompat.getColor(this, R.color.top_bar_bg_color));
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(getWindow(), true);
        setContentView(R.layout.activity_expert_ai);
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        Fragment fragment = new ExpertFragment();
        fragment.setArguments(bundle);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            transaction.replace(R.id.fcv_expert_ai_container, fragment, null);
            transaction.commit();
        }
    }

}
