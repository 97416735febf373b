/*
 * Hosts the screen where a conversation background is chosen from a horizontal row of colors,
 * gradients or an image, with a live preview of the choice. The pending choice is kept in the
 * ConversationBackgroundSettingDataManager instance, which the image selector screen also reads.
 * onCreate seeds that instance from the default topic when no conversation id arrives, or starts a
 * background task that loads the conversation; onDestroy clears it. When hasChanges is set, finish
 * compares the pending info with the stored one and asks before leaving if they differ. Reset
 * loads a JSON template and pushes its background into the manager and the preview, and
 * showResetButton hides the reset control while the pending info matches that template.
 */
package com.welvelix.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.google.gson.Gson;
import com.welvelix.message.common.model.ConversationBackgroundInfo;
import com.welvelix.message.common.model.ConversationTemplateBackgroundInfo;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;

import java.util.ArrayList;
import java.util.Objects;
import java.util.stream.Collectors;

import kotlin.Pair;

import ads.debug.ClickDispatcher;
import an.ColorPalettes;
import app.core.AppHelper;
import app.core.AppGlobals;
import app.record.ValueExtractor;
import ads2.ModelFileLoader;
import app.callbacks.ViewClickDispatcher;
import app.helper.ConversationTopicBackgroundHelper;
import app.ui.settings.BackgroundItemClickListener;
import app.ui.settings.LoadConversationTask;
import app.conversation.ColorBackgroundViewModel;
import app.conversation.ItemMapper;
import app.background.ConversationBgSettingsAdapter;
import dialogs.ResetBubbleSettingDialogFragment;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.BaseAppActivity;
import xyz.fenvaria.messenger.databinding.ActivityConversationsBackgroundSettingsBinding;
import xyz.fenvaria.messenger.feature.bubble.dialog.ExitThemeSettingDialogFragment;
import xyz.fenvaria.messenger.feature.bubble.manager.ConversationBackgroundSettingDataManager;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.ui.adapter.ColorDividerItemDecoration;
import xyz.fenvaria.messenger.shared.util.ActivityUtils;
import xyz.fenvaria.messenger.shared.util.DensityUtil;

/**
 * Activity for configuring conversation background settings.
 * Provides UI for color, image, and preset background selection.
 */
public class ConversationBackgroundSettingsActivity extends BaseAppActivity implements ExitThemeSettingDialogFragment.ExitThemeSettingListener, ResetBubbleSettingDialogFragment.ResetBubbleSettingListener {

    /**
     * Created lazily by getBinding; all view access in this class goes through that getter rather
     * than reading the field.
     */
    public ActivityConversationsBackgroundSettingsBinding binding = null;
    public ConversationBgSettingsAdapter backgroundAdapter;
    public ColorBackgroundViewModel viewModel = null;
    public ActivityResultLauncher<Intent> activityResultLauncher = null;
    /**
     * -1 means no conversation was passed, so the screen edits the default topic background;
     * onCreate, finish, onResetClick and showResetButton all branch on this value.
     */
    public long conversationId = -1L;
    /**
     * Chooses the template file used by reset: null selects "default.json", otherwise
     * "<uuid>.json".
     */
    public String templateUuid = null;
    public final Gson gson = new Gson();
    /**
     * The three task fields are cancelled and nulled in onDestroy.
     */
    public ThreadUtils.Task<Conversation> conversationTask = null;
    public ThreadUtils.Task<Integer> integerTask = null;
    /**
     * finish only compares backgrounds when this is true; onResetClick is where this class sets
     * it.
     */
    public Boolean hasChanges = false;
    public ThreadUtils.SimpleTask<ConversationTopicBackgroundInfo> topicTask = null;
    /**
     * Fetched from the manager's companion getInstance, so this screen and the image selector work
     * on the same pending background info.
     */
    public final ConversationBackgroundSettingDataManager settingDataManager;
    public static final int placeholderValue = 0;

    public ConversationBackgroundSettingsActivity() {
        settingDataManager = ConversationBackgroundSettingDataManager.Companion.getInstance();
    }

    public final ActivityConversationsBackgroundSettingsBinding getBinding() {
        if (binding == null) {
            this.binding = ActivityConversationsBackgroundSettingsBinding.inflate(this.getLayoutInflater());
        }
        return binding;
    }

    @Override
    public View getTopBar() {
        return this.getBinding().llConversationBackgroundToolbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar takes the main color for both of its color arguments.
        int mainColorSet = Settings.INSTANCE.getMainColorSet().getColor();
        ActivityUtils.INSTANCE.setStatusBarColor(this, mainColorSet, mainColorSet);
        this.setContentView(this.getBinding().getRoot());

        Intent intent = getIntent();
        // A missing extra leaves templateUuid null, which makes reset use "default.json".
        templateUuid = intent.getStringExtra("template_uuid");

        // Each control's click is handed to a dispatcher built with this activity and an integer
        // code; onExitDialogApplyClick relies on the apply button's handler by calling
        // performClick on it.
        getBinding().ivConversationBackgroundSettingsBack.setOnClickListener(new ClickDispatcher(ConversationBackgroundSettingsActivity.this, 7));
        getBinding().tvConversationBackgroundSettingsReset.setOnClickListener(new ViewClickDispatcher(this,5));
        getBinding().llConversationBackgroundSettingsImage.setOnClickListener(new app.listeners.ClickDispatcher(ConversationBackgroundSettingsActivity.this, 6));
        getBinding().tvConversationBgApply.setOnClickListener(new com.applovin.mediation.nativeAds.a_2(this, 6));

        // The final false keeps the row in normal left-to-right order instead of reversed.
        getBinding().rvMessageBackgroundSettingsBg.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Disable item change animations
        RecyclerView.ItemAnimator animator = getBinding().rvMessageBackgroundSettingsBg.getItemAnimator();
        if (animator instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
            ((androidx.recyclerview.widget.SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // The 8dp dimension resource is converted to pixels before it is handed to the divider
        // decoration as the spacing between items.
        int spacingSize = getResources().getDimensionPixelSize(R.dimen.dp_8);
        getBinding().rvMessageBackgroundSettingsBg.addItemDecoration(new ColorDividerItemDecoration(0, spacingSize, 1, 0));

        if (this.viewModel == null) {
            this.viewModel = new ViewModelProvider(this).get(ColorBackgroundViewModel.class);
        }
        Objects.requireNonNull(this.viewModel);
        // The reset entry is added first, so it sits at index 0; updateSelectedItem(0) elsewhere
        // passes that same index.
        ArrayList items = new ArrayList<>();
        items.add(new ConversationBgSettingsAdapter.ResetSettingItem());
        // Build the cached solid color drawables on first use
        if (ColorPalettes.solidColorItems == null) {
            // The palette lists are static, so they are built once per process and reused by later
            // instances of this screen; Color.parseColor throws IllegalArgumentException for a
            // string it cannot parse.
            ColorPalettes.solidColorItems = new ArrayList<>();
            for (String color : ColorPalettes.solidColors) {
                int parsedColor = Color.parseColor(color);
                ColorDrawable colorDrawable = new ColorDrawable(parsedColor);
                ColorPalettes.solidColorItems.add(new Pair(color, colorDrawable));
            }
        }
        // Each cached (color string, drawable) pair is mapped to an adapter item, and the raw List
        // cast lets those items join the mixed item list.
        items.addAll((java.util.List) ColorPalettes.solidColorItems.stream().map(ValueExtractor.AVATAR_MAPPER).collect(Collectors.toList()));
        // Build the cached gradient drawables on first use
        if (ColorPalettes.gradientColorItems == null) {
            ArrayList gradientItems = new ArrayList<>();
            // The list is stored in the static field before it is filled, so the loop below adds
            // through that field; clear on a new empty list changes nothing.
            ColorPalettes.gradientColorItems = gradientItems;
            gradientItems.clear();
            String[][] gradientColors = ColorPalettes.gradientColors;
            for (String[] colors : gradientColors) {
                GradientDrawable gradientDrawable = ColorPalettes.createGradientDrawable(colors);
                ColorPalettes.gradientColorItems.add(new Pair(colors, gradientDrawable));
            }
        }
        // Gradient items follow the solid colors, so the row reads reset, solid colors, then
        // gradients.
        items.addAll((java.util.List) ColorPalettes.gradientColorItems.stream().map(ItemMapper.PAIR_MAPPER).collect(Collectors.toList()));
        BackgroundItemClickListener listener = new BackgroundItemClickListener(this);
        backgroundAdapter = new ConversationBgSettingsAdapter(items, listener);
        getBinding().rvMessageBackgroundSettingsBg.setAdapter(backgroundAdapter);

        // registerForActivityResult has to be called before the activity reaches STARTED or it
        // throws IllegalStateException, which is why this happens in onCreate.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ModelFileLoader(this));

        Intent extrasIntent = this.getIntent();
        if (extrasIntent != null) {
            // Reads the id again from the same intent; -1 is the default when the extra is absent.
            conversationId = extrasIntent.getLongExtra("conversation_id", -1L);
            if (this.conversationId == -1L) {
                // Default path: the default topic seeds the shared manager (only when it has
                // background info), paints the preview and selects the matching row entry, all
                // synchronously.
                ConversationTopicBackgroundInfo topicInfo = ConversationTopicBackgroundHelper.getDefaultTopicInfo(this);
                if (topicInfo.getConversationBackgroundInfo() != null) {
                    settingDataManager.updateConversationBackgroundInfo(topicInfo.getConversationBackgroundInfo());
                }
                ConversationTopicBackgroundHelper.applyTopicPreview(this, getBinding().iConversationBgSettingPreview.ivConversationBackgroundSettingsBg, topicInfo);
                applyBackgroundInfo(topicInfo.getConversationBackgroundInfo());
            } else {
                // Any earlier load is cancelled before a new one starts, so at most one
                // conversation task is held in this field.
                if (conversationTask != null) {
                    conversationTask.cancel();
                    conversationTask = null;
                }
                conversationTask = new LoadConversationTask(this);
                // executeByCached runs the task on ThreadUtils' cached thread pool, off the main
                // thread.
                ThreadUtils.executeByCached(conversationTask);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling the pending tasks stops their results from being delivered to this destroyed
        // activity.
        if (this.conversationTask != null) {
            this.conversationTask.cancel();
            this.conversationTask = null;
        }

        if (this.integerTask != null) {
            this.integerTask.cancel();
            this.integerTask = null;
        }

        if (topicTask != null) {
            topicTask.cancel();
            topicTask = null;
        }
        // Clearing the shared manager means the next time a background screen opens it does not
        // see this screen's unsaved choice.
        settingDataManager.clearInfoData();
    }

    @Override
    public void onUpdateTopBarBgColor(int bgColor) {
        super.onUpdateTopBarBgColor(bgColor);
        // After the base class recolors the top bar, insets are applied again and the back icon
        // and title are forced to white.
        getWindowInsetHelper().apply();
        getBinding().ivConversationBackgroundSettingsBack.setColorFilter(Color.WHITE);
        getBinding().tvConversationBackgroundSettingsTitle.setTextColor(Color.WHITE);
    }

    @Override
    public void finish() {
        // With no recorded change the screen closes at once and the stored background is never
        // read.
        if (!ConversationBackgroundSettingsActivity.this.hasChanges) {
            super.finish();
            return;
        }
        ConversationBackgroundInfo pendingInfo = settingDataManager.getBackgroundInfo();
        boolean isEqual;
        // Default topic path: the pending info is compared with the default topic's background.
        if (conversationId == -1L) {
            ConversationTopicBackgroundInfo defaultTopicInfo = ConversationTopicBackgroundHelper.getDefaultTopicInfo(ConversationBackgroundSettingsActivity.this);
            isEqual = ConversationBackgroundInfo.areEqual(defaultTopicInfo.getConversationBackgroundInfo(), pendingInfo);
        } else {
            DataSource dataSource = DataSource.INSTANCE;

            long convId = conversationId;
            // The conversation is read synchronously through DataSource at the moment finish is
            // called.
            Conversation conversation = dataSource.getConversation(ConversationBackgroundSettingsActivity.this, convId);
            if (conversation != null) {
                ConversationTopicBackgroundInfo originalInfo = ConversationTopicBackgroundHelper.getConversationTopicInfo(ConversationBackgroundSettingsActivity.this, conversation);
                isEqual = ConversationBackgroundInfo.areEqual(originalInfo != null ? originalInfo.getConversationBackgroundInfo() : null, pendingInfo);
            } else {
                // A conversation that cannot be found counts as unchanged, so the screen closes
                // without the dialog.
                isEqual = true;
            }
        }
        if (!isEqual) {
            // Differences keep the screen open; the dialog reports back through
            // onExitDialogApplyClick or onExitDialogQuitClick.
            ExitThemeSettingDialogFragment.Companion.show(getSupportFragmentManager(), true);
        } else {
            super.finish();
        }
    }

    @Override
    public void onExitDialogApplyClick() {
        // Replaying a click on the apply button runs the same handler a user tap would, instead of
        // duplicating the save logic here.
        getBinding().tvConversationBgApply.performClick();
    }

    @Override
    public void onExitDialogQuitClick() {
        // Calls the base finish directly; going through this class's finish would compare again
        // and show the dialog a second time.
        super.finish();
    }

    /**
     * Syncs the row and the preview with a stored background: color types select the entry whose
     * colors match, image types show the image frame, and null info or info without a uri falls
     * back to index 0. It does nothing if the adapter is not attached yet or a color type has no
     * colors. The type check ignores case, so "Color" also takes the color branch.
     */
    public final void applyBackgroundInfo(ConversationBackgroundInfo bgInfo) {
        RecyclerView.Adapter<?> adapter = getBinding().rvMessageBackgroundSettingsBg.getAdapter();
        if (!(adapter instanceof ConversationBgSettingsAdapter)) {
            return;
        }
        if (bgInfo != null && "color".equalsIgnoreCase(bgInfo.getType())) {
            String[] colors = bgInfo.getColors();
            if (colors == null) {
                return;
            }
            ((ConversationBgSettingsAdapter) adapter).selectByColors(colors);
            updatePreviewStyle();
        } else {
            if (bgInfo == null || bgInfo.getUri() == null) {
                ((ConversationBgSettingsAdapter) adapter).updateSelectedItem(0);
            } else {
                if (bgInfo.getUri() != null) {
                    getBinding().flConversationBackgroundSettingsImage.setVisibility(View.VISIBLE);
                    // The signature keyed on updatedTime makes Glide miss its cache when the image
                    // behind the same uri was replaced, so a new picture shows instead of a stale
                    // cached one.
                    Glide.with(this).load(bgInfo.getUri())
                            .signature(new ObjectKey(bgInfo.getUpdatedTime()))
                            .into(getBinding().ivConversationBackgroundSettingsImage);
                    updatePreviewStyle();
                }
            }
        }
    }

    /**
     * Clears the current row selection; with resetPreview true it then selects index 0, the reset
     * entry.
     */
    public final void refreshAdapterSelection(boolean resetPreview) {
        RecyclerView.Adapter<?> adapter = getBinding().rvMessageBackgroundSettingsBg.getAdapter();
        if (adapter instanceof ConversationBgSettingsAdapter) {
            ConversationBgSettingsAdapter bgAdapter = (ConversationBgSettingsAdapter) adapter;
            bgAdapter.clearSelection();
            if (resetPreview) {
                bgAdapter.updateSelectedItem(0);
            }
        }
    }

    public final void updatePreviewStyle() {
        // #BFFFFFFF is white with alpha 0xBF (191 of 255, roughly 75% opacity), used on the two
        // preview labels so they stay readable over a custom background.
        int textColor = Color.parseColor("#BFFFFFFF");
        DensityUtil densityUtil = DensityUtil.INSTANCE;
        // Sizes are in dp and converted to pixels; setPadding takes left, top, right, bottom, so
        // each label gets 10dp at the sides, 2dp on top and 4dp at the bottom.
        int horizontalPadding = densityUtil.toPx(this, 10);
        int verticalPadding = densityUtil.toPx(this, 2);
        int padding = densityUtil.toPx(this, 4);
        getBinding().iConversationBgSettingPreview.tvConversationBackgroundSettingsSend.setTextColor(textColor);
        getBinding().iConversationBgSettingPreview.tvConversationBackgroundSettingsSend.setPadding(horizontalPadding, verticalPadding, horizontalPadding, padding);
        getBinding().iConversationBgSettingPreview.tvConversationBackgroundSettingsSend.setBackgroundResource(R.drawable.shape_message_item_timestamp_bg);
        getBinding().iConversationBgSettingPreview.tvConversationBackgroundSettingsTo.setTextColor(textColor);
        getBinding().iConversationBgSettingPreview.tvConversationBackgroundSettingsTo.setPadding(horizontalPadding, verticalPadding, horizontalPadding, padding);
        getBinding().iConversationBgSettingPreview.tvConversationBackgroundSettingsTo.setBackgroundResource(R.drawable.shape_message_item_timestamp_bg);
    }

    /**
     * Undoes updatePreviewStyle and any loaded background: it selects the reset entry, hides the
     * image frame, restores the label colors, padding and background, and empties the shared
     * manager.
     */
    public final void resetPreview() {
        refreshAdapterSelection(true);
        // Clearing Glide's request on the preview view first stops a load still in flight from
        // painting over the cleared drawable.
        Glide.with(this).clear(getBinding().iConversationBgSettingPreview.ivConversationBackgroundSettingsBg);
        getBinding().iConversationBgSettingPreview.ivConversationBackgroundSettingsBg.setImageDrawable(null);
        getBinding().iConversationBgSettingPreview.ivConversationBackgroundSettingsBg.setBackgroundColor(ContextCompat.getColor(this, R.color.create_new_bg_color));
        getBinding().flConversationBackgroundSettingsImage.setVisibility(View.GONE);
        getBinding().iConversationBgSettingPreview.tvConversationBackgroundSettingsSend.setTextColor(ContextCompat.getColor(this, R.color.quick_popup_input));
        getBinding().iConversationBgSettingPreview.tvConversationBackgroundSettingsSend.setPadding(0, 0, 0, 0);
        getBinding().iConversationBgSettingPreview.tvConversationBackgroundSettingsSend.setBackground(null);
        getBinding().iConversationBgSettingPreview.tvConversationBackgroundSettingsTo.setTextColor(ContextCompat.getColor(this, R.color.quick_popup_input));
        getBinding().iConversationBgSettingPreview.tvConversationBackgroundSettingsTo.setPadding(0, 0, 0, 0);
        getBinding().iConversationBgSettingPreview.tvConversationBackgroundSettingsTo.setBackground(null);
        settingDataManager.clearInfoData();
    }

    @Override
    public void onResetClick() {
        // For example, templateUuid "abc" loads "abc.json", and a null uuid loads "default.json".
        String fileName = templateUuid == null ? "default.json" : (templateUuid + ".json");
        ConversationTemplateBackgroundInfo config = AppHelper.INSTANCE.loadGlobalTemplate(this, fileName);
        if (config != null) {
            ConversationBackgroundInfo backgroundInfo = null;

            // For a specific conversation, the updated topic info is used when it has a uuid and
            // the original one otherwise; the default topic path always uses the original.
            if (conversationId != -1L) {
                if (config.getUpdateConversationTopicInfo().getUuid() != null) {
                    backgroundInfo = config.getUpdateConversationTopicInfo().getConversationBackgroundInfo();
                } else {
                    backgroundInfo = config.getOriginalConversationTopicInfo().getConversationBackgroundInfo();
                }
            } else {
                backgroundInfo = config.getOriginalConversationTopicInfo().getConversationBackgroundInfo();
            }
            if (backgroundInfo != null) {
                settingDataManager.updateConversationBackgroundInfo(backgroundInfo);
                // A color background is drawn straight from its colors and the image frame is
                // hidden; any other type clears the row selection and loads its uri into both the
                // small image and the preview.
                if (backgroundInfo.getType().equals("color")) {
                    getBinding().flConversationBackgroundSettingsImage.setVisibility(View.GONE);
                    Drawable drawable = AppGlobals.createColorsDrawable(backgroundInfo.getColors());
                    getBinding().iConversationBgSettingPreview.ivConversationBackgroundSettingsBg.setImageDrawable(drawable);
                } else {
                    backgroundAdapter.clearSelection();
                    getBinding().flConversationBackgroundSettingsImage.setVisibility(View.VISIBLE);
                    Glide.with(this).load(backgroundInfo.getUri())
                            .into(getBinding().ivConversationBackgroundSettingsImage);
                    Glide.with(this).load(backgroundInfo.getUri())
                            .into(getBinding().iConversationBgSettingPreview.ivConversationBackgroundSettingsBg);
                }
            } else {
                // A template with no background falls back to the full preview reset, which also
                // empties the shared manager.
                resetPreview();
            }
        }
        // The reset control is hidden because the preview now matches the template, and hasChanges
        // is set so finish compares the result against the stored background.
        getBinding().tvConversationBackgroundSettingsReset.setVisibility(View.GONE);
        hasChanges = true;
    }

    /**
     * Shows the reset control only when the pending info differs from the template's background.
     * If no template loads, isSame stays false and the control is shown; if the chosen topic info
     * is null, it counts as the same and the control is hidden. Template selection follows the
     * same uuid rule as onResetClick.
     */
    public final void showResetButton() {
        TextView tvReset = getBinding().tvConversationBackgroundSettingsReset;
        String fileName = templateUuid == null ? "default.json" : (templateUuid + ".json");
        ConversationTemplateBackgroundInfo config = AppHelper.INSTANCE.loadGlobalTemplate(this, fileName);
        boolean isSame = false;
        if (config != null) {
            if (conversationId != -1L) {
                ConversationTopicBackgroundInfo info1 = null;

                if (config.getUpdateConversationTopicInfo().getUuid() != null) {
                    info1 = config.getUpdateConversationTopicInfo();
                } else {
                    info1 = config.getOriginalConversationTopicInfo();
                }

                if (info1 == null) {
                    isSame = true;
                } else {
                    isSame = ConversationBackgroundInfo.areEqual(info1.getConversationBackgroundInfo(), settingDataManager.getBackgroundInfo());
                }
            } else {
                isSame = ConversationBackgroundInfo.areEqual(config.getOriginalConversationTopicInfo().getConversationBackgroundInfo(), settingDataManager.getBackgroundInfo());
            }
        }
        tvReset.setVisibility(isSame ? View.GONE : View.VISIBLE);
    }
}
