/*
 * Shows a sheet of actions for the link in the ARG_LINK argument and carries out the one chosen.
 * Each of the three rows gets a ClickDispatcher built the same way. The static onLinkOptionClick
 * finds the tapped row by comparing the view with the binding's views, then closes the sheet; the
 * other two static entry points forward to it.
 */
package xyz.fenvaria.messenger.fragment.bottom_sheet;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.listeners.ClickDispatcher;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.databinding.BottomSheetLinkBinding;
import xyz.fenvaria.messenger.utils.ToastUtils;

/**
 * The options for a long-pressed link (bottom_sheet_link): copy it, open it in another app, or open
 * it in a browser tab over the messenger. The link comes in the "link" argument.
 */
public class LinkLongClickFragment extends BottomSheetDialogFragment {

    public static final String ARG_LINK = "link";

    private BottomSheetLinkBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetLinkBinding.inflate(inflater, container, false);
        binding.copyText.setOnClickListener(new ClickDispatcher(this, 23));
        binding.openExternal.setOnClickListener(new ClickDispatcher(this, 23));
        binding.openInternal.setOnClickListener(new ClickDispatcher(this, 23));
        return binding.getRoot();
    }

    /** Runs the option whose row was tapped, then closes the sheet. */
    public static void onLinkOptionClick(LinkLongClickFragment fragment, View view) {
        // With no arguments, no link or no binding, no action runs, but the sheet still closes
        // below.
        String link = fragment.getArguments() == null ? null : fragment.getArguments().getString(ARG_LINK);
        Context context = view.getContext();
        if (link != null && fragment.binding != null) {
            // Rows are told apart by identity with the binding's views, not by view id.
            if (view == fragment.binding.copyText) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
                ToastUtils.makeToast(context, context.getString(R.string.message_copied));
            } else if (view == fragment.binding.openExternal) {
                try {
                    // The text is not checked before parsing, so a link that no app handles ends
                    // in the catch below and the tap simply closes the sheet.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    // No app on the device handles this link.
                }
            } else if (view == fragment.binding.openInternal) {
                // Opens the link in a default custom tab over the current screen.
                new CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(link));
            }
        }
        // This runs on every path, including when nothing was done.
        fragment.dismissAllowingStateLoss();
    }

    /** The same option tap, as the ad debug click dispatcher names it. */
    public static void onLinkOptionClicked(LinkLongClickFragment fragment, View view) {
        onLinkOptionClick(fragment, view);
    }

    /** The same option tap, as the media action click listener hands it over (row, sheet, view). */
    public static void onOptionClick(View row, LinkLongClickFragment fragment, View view) {
        // The row argument is what gets matched against the option rows; the third argument is not
        // used.
        onLinkOptionClick(fragment, row);
    }
}
