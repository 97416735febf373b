// Stand-in for the AppLovin MAX SDK, which no registry here serves: no ad service is reached; loads
// answer through the caller's listeners and ads show a plain placeholder with the ad unit id.
package com.applovin.adview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The full-screen placeholder: the ad unit id, and a button that closes it. */
public class AppLovinFullscreenActivity extends Activity {

    public interface Session {
        void onShown();
        void onClicked();
        void onClosed();
    }

    private static final String EXTRA_AD_UNIT_ID = "ad_unit_id";
    private static final String EXTRA_SESSION = "session";
    private static final Map<String, Session> sessions = new HashMap<>();

    private Session session;

    /** Starts the placeholder over the given activity; returns false when it can't be shown. */
    public static boolean show(Activity activity, String adUnitId, Session session) {
        if (activity == null || activity.isFinishing()) return false;
        String key = UUID.randomUUID().toString();
        sessions.put(key, session);
        try {
            activity.startActivity(new Intent(activity, AppLovinFullscreenActivity.class)
                    .putExtra(EXTRA_AD_UNIT_ID, adUnitId).putExtra(EXTRA_SESSION, key));
            return true;
        } catch (RuntimeException e) {
            sessions.remove(key);
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = sessions.remove(getIntent().getStringExtra(EXTRA_SESSION));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.DKGRAY);
        TextView text = new TextView(this);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setText("Test Ad\n" + getIntent().getStringExtra(EXTRA_AD_UNIT_ID));
        text.setOnClickListener(v -> {
            if (session != null) session.onClicked();
        });
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        layout.addView(text);
        layout.addView(close);
        setContentView(layout);
        if (session != null && savedInstanceState == null) session.onShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && session != null) {
            Session s = session;
            session = null;
            s.onClosed();
        }
    }

    public static void b(AppLovinFullscreenActivity owner) { }
}
