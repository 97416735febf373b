/*
 * Modal dialog that shows the preparing-ads layout, used by InterstitialAdHelper's built-in
 * progress callback.
 */
package com.velvotra.director;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

/**
 * A simple {@link ThinkDialogFragment} subclass.
 */
public class LoadingDialogFragment extends ThinkDialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for it to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PreparingAdsDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_preparing_ads, viewGroup);
    }
}
