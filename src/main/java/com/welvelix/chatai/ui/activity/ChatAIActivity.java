/*
 * Hosts a single ChatFragment. On every onCreate it styles the status bar, then replaces whatever
 * sits in the chat container with a new ChatFragment that has an empty argument bundle and no tag.
 */
package com.welvelix.chatai.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvelix.message.R;

import chat.ui.ChatFragment;

import androidx.core.content.ContextCompat;

public class ChatAIActivity extends FragmentActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_ai);
        com.blankj.utilcode.util.BarUtils.setStatusBarColor(this.getWindow(), ContextCompat.getColor(this, R.color.top_bar_bg_color));
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(getWindow(), true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        int viewId = R.id.fcv_chat_ai_container;
        int initialState = ChatFragment.INITIAL_STATE;
        Bundle args = new Bundle();
        final Fragment fragment = new ChatFragment();
        fragment.setArguments(args);
        final String tag = null;
        // replace first removes any fragment already in the container, so after recreation the
        // container holds only the new fragment; with a null tag it can be looked up by container
        // id only.
        fragmentTransaction.replace(viewId, fragment, tag);
        fragmentTransaction.commit();
    }
}
