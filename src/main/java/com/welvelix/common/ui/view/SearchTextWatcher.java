/*
 * Watches the title bar's search field and reacts only after each edit, reading TitleBar's
 * package-private fields for the clear button and the listener.
 */
package com.welvelix.common.ui.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * The title bar's search field: the clear button shows while there is text, and the search
 * listener hears every change.
 */
final class SearchTextWatcher implements TextWatcher {

    private final TitleBar titleBar;

    SearchTextWatcher(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable is treated as empty text, so the listener never gets null.
        String text = s == null ? "" : s.toString();
        titleBar.searchModeViews.clearButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // The listener hears every edit, including the one that empties the field. With no
        // listener, only the clear button changes.
        if (titleBar.searchListener != null) {
            titleBar.searchListener.onSearchTextChanged(text);
        }
    }
}
