/*
 * Shows two four-column grids of web apps. The first is built from the parallel arrays in
 * SocialAppConstants, leaving out any entry whose address also appears among OnlineAppController's
 * email apps. The second lists those email apps. Item taps in both grids go to an
 * OnlineAppItemListener. openLiteApp starts WebViewActivity with the address and name, and sets
 * returnedFromLiteApp so the next onResume logs a return event once and clears the flag.
 */
package com.welvelix.social.main.ui.activity;

import androidx.recyclerview.widget.GridLayoutManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvelix.common.ui.view.ThinkRecyclerView;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.message.R;
import com.welvelix.social.main.ui.presenter.SocialAppPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.usage.OnlineAppAdapter;
import analytics.Analytics;
import app.ui4.BaseThemedActivity;
import model.OnlineApp;
import lifecycle.PresenterBinding;
import app.social.OnlineAppController;
import app.social.SocialAppConstants;
import ui.OnlineAppItemListener;
import ui.SocialAppBackListener;

@PresenterBinding(SocialAppPresenter.class)
public class SocialAppActivity extends BaseThemedActivity<SocialAppPresenter> {
    public Context context;

    /**
     * Set when a lite app is opened and cleared on the next resume, so back_to_messenger is logged
     * once per opened app.
     */
    public boolean returnedFromLiteApp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTheme();
        setContentView(R.layout.activity_social_app);
        context = this;
        returnedFromLiteApp = false;
        TitleBar.Configure configure = ((TitleBar) findViewById(R.id.title_bar)).getConfigure();
        configure.setTitleRes(TitleBar.TitleMode.View, R.string.text_lite_apps);
        configure.setLeftButton(new SocialAppBackListener(this));
        configure.build();

        ThinkRecyclerView appRlv = findViewById(R.id.rlv_social_media);
        GridLayoutManager appGridLayoutManager = new GridLayoutManager(this, 4);
        OnlineAppController onlineAppController= OnlineAppController.getInstance();
        Objects.requireNonNull(onlineAppController);
        // The icon, url and label arrays are read by the same index, so urls and labels must be at
        // least as long as iconResIds.
        List iconResIdList= Arrays.asList(SocialAppConstants.iconResIds);
        List urlList=Arrays.asList(SocialAppConstants.urls);
        List labelList=Arrays.asList(SocialAppConstants.labels);
        List emailList=onlineAppController.getEmailApps();
        ArrayList<OnlineApp> onlineAppList=new ArrayList<>();
        for(int i=0;i<iconResIdList.size();i++){
            OnlineApp onlineApp=new OnlineApp();
            onlineApp.iconResId = (Integer) iconResIdList.get(i);
            onlineApp.url = (String) urlList.get(i);
            onlineApp.label = (String) labelList.get(i);
            boolean flag=true;
            // The cast requires getEmailApps to return an ArrayList. An entry is dropped if any
            // email app has an equal url. Example: if the third url matches an email app, that
            // site appears only in the email grid.
            for(OnlineApp onlineApp1:(ArrayList<OnlineApp>) emailList){
                if(onlineApp1.url.equals(urlList.get(i))) {
                    flag=false;
                }
            }
            if(flag){
                onlineAppList.add(onlineApp);
            }
        }
        OnlineAppAdapter onlineAppAdapter =new OnlineAppAdapter(onlineAppList);
        OnlineAppItemListener onlineAppItemListener =new OnlineAppItemListener(this);
        onlineAppAdapter.listener = onlineAppItemListener;
        appRlv.setLayoutManager(appGridLayoutManager);
        appRlv.setAdapter(onlineAppAdapter);

        appRlv = findViewById(R.id.rlv_email);
        GridLayoutManager emailGridLayoutManager = new GridLayoutManager(this, 4);
        // The email list is fetched from the singleton again rather than reusing the list read
        // above.
        emailList=OnlineAppController.getInstance().getEmailApps();
        onlineAppAdapter =new OnlineAppAdapter(emailList);
        OnlineAppItemListener emailItemListener =new OnlineAppItemListener(this);
        onlineAppAdapter.listener = emailItemListener;
        appRlv.setLayoutManager(emailGridLayoutManager);
        appRlv.setAdapter(onlineAppAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (returnedFromLiteApp) {
            Analytics.getInstance().logEvent("back_to_messenger", null);
            returnedFromLiteApp = false;
        }
    }

    public static void openLiteApp(SocialAppActivity activity,String url,String siteName){
        Objects.requireNonNull(activity);
        // The stored context is this activity, set in onCreate; it is used to start the web
        // screen.
        Intent intent=new Intent(activity.context, WebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("name",siteName);
        // The flag is set before the web screen starts, so the resume that follows the return logs
        // the event.
        activity.returnedFromLiteApp = true;
        activity.context.startActivity(intent);
        Analytics.getInstance().logEvent("open_lite_app",null);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

}
