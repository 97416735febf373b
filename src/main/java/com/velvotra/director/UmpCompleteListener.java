/*
 * When a consent update finishes, shows a short toast and rebuilds the debug activity's list so
 * the consent details on its items are read again.
 */
package com.velvotra.director;

import android.widget.Toast;

import app.consent.ConsentCallback;

public class UmpCompleteListener implements ConsentCallback {

    private final AdsDebugActivity activity;

    public UmpCompleteListener(AdsDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        Toast.makeText(activity, "Update UMP complete", Toast.LENGTH_SHORT).show();
        activity.buildDiagnosticList();
    }

}
