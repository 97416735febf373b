/*
 * Builds the app update dialog from a LatestVersionInfo passed in the arguments under versionInfo.
 * onCreateDialog inflates the layout, wires the update, not-now and skip buttons, and sets the
 * title. It picks the header image from a cached file, a download, the config cover or the default
 * cover, and lists the release notes. With no arguments, activity or version info it returns
 * emptyDialogAndDismiss instead. The layout rules and the header image depend on whether the
 * screen is at least 500 dp wide and are recomputed on configuration changes. After showing,
 * OnDialogShowListener takes over, and image results arrive through ImageLoadCallback.
 */
package app.update;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.y0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.common.appupdate.model.LatestVersionInfo;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.common.ui.view.AspectRatioImageView;
import com.welvelix.message.R;

import java.io.File;
import java.util.Objects;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.vast.player.ClickDispatcher;
import task.dispatch.DispatchTask;
import ui.click.ClickListenerDispatcher;
import ads.debug.DispatchRunnable;
import app.service.AppUtils;
import app.service.DensityUtils;

public class UpdateDialogFragment extends ThinkDialogFragment {

    public static final int initialFlag = 0;
    /**
     * Assigned in onCreateDialog and clicked by OnDialogShowListener when auto update is enabled;
     * it stays null until then.
     */
    public Button positiveButton;
    public View buttonsLayout;
    /**
     * ImageLoadCallback sets its bitmap when a load succeeds.
     */
    public AspectRatioImageView indicatorImage;

    public RecyclerView updateList;
    public TextView titleView;

    public static class NoteViewHolder extends RecyclerView.ViewHolder {
        public final TextView contentView;
        public final ImageView dotView;

        public NoteViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_list_item_update_content);
            dotView = itemView.findViewById(R.id.dot_view);
        }
    }

    public class UpdateNotesAdapter extends RecyclerView.Adapter<NoteViewHolder> {

        /**
         * Never empty here, since the dialog creates this adapter only for a non-empty description
         * array.
         */
        public final String[] notes;

        public UpdateNotesAdapter(String[] notes) {
            this.notes = notes;
        }

        @Override
        public int getItemCount() {
            return notes.length;
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the note text's hash, so two identical notes get the same id.
            return notes[position].hashCode();
        }

        @Override
        public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout parameters on the item root from XML are not
            // applied.
            View view = View.inflate(getContext(), R.layout.dialog_update_item, null);
            return new NoteViewHolder(view);
        }

        @Override
        public void onBindViewHolder(NoteViewHolder viewHolder, int position) {
            TextView view = viewHolder.contentView;
            view.setText(notes[position]);
            Objects.requireNonNull(UpdateController.getInstance().config);
        }
    }

    /**
     * A width of at least 500 from AppUtils.getScreenDp counts as wide, and with no activity
     * attached the screen counts as narrow.
     */
    public final boolean isWideScreen() {
        if (getActivity() == null) {
            return false;
        } else {
            float screenDp = AppUtils.getScreenDp(getActivity());
            return screenDp >= 500;
        }
    }

    public final void updateLayoutRules() {
        // Narrow screens pin the buttons to the bottom with the list above them, while wide
        // screens place the buttons right below the list. Each branch removes the rules set by the
        // other, so switching between widths leaves no conflicting rule.
        if (!isWideScreen()) {
            ((RelativeLayout.LayoutParams) buttonsLayout.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            ((RelativeLayout.LayoutParams) buttonsLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((RelativeLayout.LayoutParams) updateList.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.ll_buttons);
        } else {
            ((RelativeLayout.LayoutParams) updateList.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
            ((RelativeLayout.LayoutParams) buttonsLayout.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((RelativeLayout.LayoutParams) buttonsLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.rv_update);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The width class can change with the configuration, so the rules are applied again here.
        updateLayoutRules();
        // indicatorImage is null if onCreateDialog found no version info.
        if (indicatorImage != null) {
            if (!isWideScreen()) {
                indicatorImage.setVisibility(View.GONE);
            } else {
                indicatorImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = null;
        Bundle args = getArguments();
        if (args != null && getActivity() != null) {
            // OnDialogShowListener reads the same versionInfo key.
            LatestVersionInfo versionInfo = args.getParcelable("versionInfo");
            if (versionInfo != null) {
                dialogView = View.inflate(getActivity(), R.layout.dialog_update, null);

                positiveButton = dialogView.findViewById(R.id.btn_positive);
                // update positive button
                Objects.requireNonNull(UpdateController.getInstance().config);
                positiveButton.setText(R.string.update);
                // The text color comes from the controller's config, so config must be set before
                // the dialog is created.
                positiveButton.setTextColor(UpdateController.getInstance().config.thirdValue);
                Objects.requireNonNull(UpdateController.getInstance().config);
                positiveButton.setOnClickListener(new ClickListenerDispatcher(this, versionInfo, 1));

                TextView notNowButton = dialogView.findViewById(R.id.btn_not_now);
                notNowButton.setOnClickListener(new ClickDispatcher(this, 2));

                TextView skipButton = dialogView.findViewById(R.id.btn_skip);
                skipButton.setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.b(this, 7));
                // Forced updates hide both negative buttons, leaving only the update button;
                // otherwise skip is shown only when isVersionSkippable allows it.
                if (versionInfo.forceUpdateEnabled) {
                    LinearLayout buttonsLayout = dialogView.findViewById(R.id.ll_negative_buttons);
                    buttonsLayout.setVisibility(View.GONE);
                } else {
                    if (!UpdateController.getInstance().isVersionSkippable()) {
                        skipButton.setVisibility(View.GONE);
                    }
                }
                titleView = dialogView.findViewById(R.id.tv_title);
                Context context = getActivity();
                // A missing or empty remote title falls back to a string formatted with the
                // version name.
                String titleText = !TextUtils.isEmpty(versionInfo.title) ? versionInfo.title : context.getString(R.string.update_title_with_version, versionInfo.latestVersionName);
                titleView.setText(titleText);
                buttonsLayout = dialogView.findViewById(R.id.ll_buttons);
                indicatorImage = dialogView.findViewById(R.id.iv_indicate_image);
                // Runs whenever neither a remote image nor a config cover is used, and again
                // through ImageLoadCallback when loading fails.
                Runnable showDefaultCover = new y0_2(this, 14);
                // Header images are loaded only on wide screens.
                if (isWideScreen()) {
                    if (!TextUtils.isEmpty(versionInfo.imageUrl)) {
                        indicatorImage.setVisibility(View.VISIBLE);
                        indicatorImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ((ViewGroup.MarginLayoutParams) indicatorImage.getLayoutParams()).setMargins(0, 0, 0, DensityUtils.dpToPx(5.0f));
                        indicatorImage.requestLayout();
                        // load image
                        String imageUrl = versionInfo.imageUrl;
                        // Uses the same resolver as the preload in UpdateController, so an image
                        // fetched there is picked up from disk here.
                        CachePathResolver resolver = UpdateController.getInstance().cacheResolver;
                        ImageLoadCallback callback = new ImageLoadCallback(this, showDefaultCover);
                        final UpdateController.CacheFilePathResolver cacheFileResolver = (UpdateController.CacheFilePathResolver) resolver;
                        Objects.requireNonNull(cacheFileResolver);
                        // try to load image from cache disk.
                        if (imageUrl == null) callback.runFailure();

                        String filePath = cacheFileResolver.getCachePath(imageUrl);
                        File file = new File(filePath);
                        // An existing cached path goes to one background task, otherwise the URL
                        // goes to another, and both report through the same callback.
                        if (file.exists()) {
                            new Thread(new DispatchTask(filePath, callback, 29)).start();
                        } else {
                            new Thread(new DispatchRunnable(imageUrl, callback, 11)).start();
                        }
                    } else {
                        // With no image URL the config's cover resource is used; 0 means none, in
                        // which case the default cover runs.
                        int cover = UpdateController.getInstance().config.firstValue;
                        if (cover != 0) {
                            indicatorImage.setImageResource(cover);
                            indicatorImage.setVisibility(View.VISIBLE);
                        } else {
                            showDefaultCover.run();
                        }
                    }
                } else {
                    showDefaultCover.run();
                }
                updateList = dialogView.findViewById(R.id.rv_update);
                String[] updateNotes = versionInfo.descriptions;
                // The notes list is hidden when there are no descriptions.
                if (updateNotes != null && updateNotes.length > 0) {
                    updateList.setAdapter(new UpdateNotesAdapter(updateNotes));
                    updateList.setVisibility(View.VISIBLE);
                } else {
                    updateList.setVisibility(View.GONE);
                }
            }
        }
        if (dialogView == null) {
            return emptyDialogAndDismiss();
        }
        // Applied once before the dialog is built so the first layout matches the current width.
        updateLayoutRules();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext(), R.style.MyRounded_MaterialComponents_MaterialAlertDialog);
        builder.setView(dialogView);
        Dialog d = builder.create();
        // The show listener may click the update button at once for auto updates.
        d.setOnShowListener(new OnDialogShowListener(this));
        return d;
    }
}
