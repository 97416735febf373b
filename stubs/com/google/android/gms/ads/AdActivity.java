// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: no ad service is
// reached; loads answer through the caller's callbacks and ads show a plain placeholder with the unit id.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The full-screen placeholder: the ad unit id, and a button that closes it. Also the stand-in's
 * helpers for answering loads on the main thread.
 */
public class AdActivity extends Activity {

    /** What the showing ad object is told. */
    public interface Session {
        void onShown();
        void onClicked();
        void onClosed();
    }

    private static final String EXTRA_AD_UNIT_ID = "ad_unit_id";
    private static final String EXTRA_SESSION = "session";
    private static final Map<String, Session> sessions = new HashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Session session;

    static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Answers a load: an empty unit id is an invalid request, anything else loads the placeholder. */
    static LoadAdError checkUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request: empty ad unit id", "com.google.android.gms.ads", null);
        }
        return null;
    }

    /** Starts the placeholder; returns the error when it can't be shown. */
    static AdError show(Activity activity, String adUnitId, Session session) {
        if (activity == null || activity.isFinishing()) {
            return new AdError(1, "The ad can not be shown when app is not in foreground.", "com.google.android.gms.ads");
        }
        String key = UUID.randomUUID().toString();
        sessions.put(key, session);
        try {
            activity.startActivity(new Intent(activity, AdActivity.class)
                    .putExtra(EXTRA_AD_UNIT_ID, adUnitId).putExtra(EXTRA_SESSION, key));
        } catch (RuntimeException e) {
            sessions.remove(key);
            return new AdError(0, "Failed to show ad: " + e.getMessage(), "com.google.android.gms.ads");
        }
        return null;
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
}
