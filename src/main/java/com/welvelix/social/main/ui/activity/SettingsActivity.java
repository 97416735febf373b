/*
 * Builds the settings screen: a title bar whose left button is handled by SettingsLeftListener,
 * and a general section whose item list is passed to the TorveTor view through a ThinkItemList
 * adapter.
 */
package com.welvelix.social.main.ui.activity;

import android.os.Bundle;

import com.welvelix.common.ui.torvetor.TorveTor;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.message.R;
import com.welvelix.social.main.ui.presenter.SettingsPresenter;

import java.util.ArrayList;
import java.util.List;

import app.ui4.BaseThemedActivity;
import lifecycle.PresenterBinding;
import torvetor.ThinkItemList;
import torvetor.ThinkItemView;
import ui.SettingsLeftListener;

@PresenterBinding(SettingsPresenter.class)
public class SettingsActivity extends BaseThemedActivity<SettingsPresenter> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        TitleBar.Configure configure = ((TitleBar) findViewById(R.id.title_bar)).getConfigure();
        configure.setTitleRes(TitleBar.TitleMode.View, R.string.settings);
        configure.setLeftButton(new SettingsLeftListener(this));
        configure.build();

        // Nothing is added to this list, so the general section is given no rows.
        List<ThinkItemView> generalItemList = new ArrayList<>();

        TorveTor generalTorveTor = findViewById(R.id.tl_general);
        generalTorveTor.setAdapter(new ThinkItemList(generalItemList));

    }
}
