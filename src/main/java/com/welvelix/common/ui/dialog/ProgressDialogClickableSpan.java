/*
 * Styles a link inside a progress dialog's message and routes taps on it back to the owning
 * ProgressDialogFragment. The span holds both the fragment and the message text it is set on.
 */
package com.welvelix.common.ui.dialog;

import android.content.Context;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welvelix.message.R;

import theme.ThemeUtils;

/**
 * Clickable part of a progress dialog message. A tap forwards the dialog parameter's linkText to
 * its listener.
 */
public class ProgressDialogClickableSpan extends ClickableSpan {
    public final ProgressDialogFragment fragment;
    public final SpannableString message;

    public ProgressDialogClickableSpan(ProgressDialogFragment fragment, SpannableString message) {
        super();
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        ProgressDialogFragment progressDialogFragment = fragment;
        // With no listener, a tap only resets the selection.
        if (progressDialogFragment.listener != null) {
            progressDialogFragment.listener.onAction(progressDialogFragment, fragment.parameter.linkText);
        }
        // Collapses any selection in the message to its start once the tap has been handled.
        Selection.setSelection(message, 0);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);

        Context context = fragment.getContext();
        // Without an attached context, the default link drawing set by super is kept.
        if (context == null) {
            return;
        }
        // colorThSecondary is resolved from the theme, with th_clickable_span as the fallback
        // resource.
        int textColor = ContextCompat.getColor(context, ThemeUtils.getResourceIdFromAttr(context,
                R.attr.colorThSecondary, R.color.th_clickable_span));
        ds.setColor(textColor);
    }
}
