/*
 * Shows a three-column grid of background images, taken from ConversationBackgroundViewModel, for
 * the conversation background screen. It reads the same ConversationBackgroundSettingDataManager
 * instance as that screen; with no conversation id, the grid is preselected from the manager's
 * current uri, otherwise a background task loads the conversation. A PickVisualMedia launcher is
 * registered for choosing an image from the device. Unlike the settings screen, onDestroy here
 * cancels tasks but leaves the manager's info untouched.
 */
package com.welvelix.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.welvelix.message.common.model.ConversationBackgroundInfo;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;

import java.util.List;

import app.ads5.ActionDelegate;
import app.ads5.ConfigValueParser;
import app.vast.player.ClickDispatcher;
import app.ui.settings.LoadConversationBgTask;
import app.conversation.ConversationBackgroundViewModel;
import app.background.ConversationBgImageAdapter;

import xyz.fenvaria.messenger.activity.BaseAppActivity;
import xyz.fenvaria.messenger.databinding.ActivityConversationBgImageSelectorBinding;
import xyz.fenvaria.messenger.feature.bubble.manager.ConversationBackgroundSettingDataManager;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.util.ActivityUtils;

public class ConversationBgImageSelectorActivity extends BaseAppActivity {

    /**
     * Created lazily by getBinding and reached only through that getter.
     */
    public ActivityConversationBgImageSelectorBinding binding = null;
    public ConversationBackgroundViewModel viewModel = null;
    public ActivityResultLauncher<androidx.activity.result.PickVisualMediaRequest> activityResultLauncher = null;
    /**
     * -1 means no conversation was passed; onCreate then takes the current choice from the shared
     * manager instead of loading a conversation.
     */
    public long conversationId = -1L;
    public ThreadUtils.Task<Conversation> conversationTask = null;
    public ThreadUtils.Task<Integer> integerTask = null;
    /**
     * Holds the uri that is currently selected; onCreate sets it from the manager's info on the
     * default path.
     */
    public String selectedUri = null;
    public ThreadUtils.SimpleTask<ConversationTopicBackgroundInfo> topicTask = null;
    /**
     * Same shared instance the settings screen gets from getInstance, so the background chosen
     * there is visible here.
     */
    public final ConversationBackgroundSettingDataManager settingDataManager;
    public static final int placeholderValue = 0;

    public ConversationBgImageSelectorActivity() {
        new Gson();
        settingDataManager = ConversationBackgroundSettingDataManager.Companion.getInstance();
    }

    public final ActivityConversationBgImageSelectorBinding getBinding() {
        if (binding == null) {
            binding = ActivityConversationBgImageSelectorBinding.inflate(this.getLayoutInflater());
        }
        return binding;
    }

    @Override
    public View getTopBar() {
        return getBinding().llConversationBgImageSelectorTopBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar takes the main color for both of its color arguments.
        int mainColorSet = Settings.INSTANCE.getMainColorSet().getColor();
        ActivityUtils.INSTANCE.setStatusBarColor(this, mainColorSet, mainColorSet);
        this.setContentView(getBinding().getRoot());

        // The back and confirm clicks are handed to dispatchers built with this activity and an
        // integer code.
        getBinding().ivConversationBgImageSelectorBack.setOnClickListener(new ClickDispatcher(this, 3));
        getBinding().tvConversationBgImageSelectorConfirm.setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.b(this, 9));

        // Three columns; change animations are switched off below as in the settings screen's row.
        getBinding().rvConversationBgImageSelector.setLayoutManager(new GridLayoutManager(this, 3));
        RecyclerView.ItemAnimator animator = getBinding().rvConversationBgImageSelector.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        RecyclerView imageList = getBinding().rvConversationBgImageSelector;
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(ConversationBackgroundViewModel.class);
        }
        // Grid items come from the view model, which ViewModelProvider scopes to this activity.
        List<ConversationBgImageAdapter.BgImageItem> items = viewModel.loadBackgrounds(this);
        ActionDelegate itemListener = new ActionDelegate(this, 11);
        imageList.setAdapter(new ConversationBgImageAdapter(items, itemListener));

        // Registered in onCreate because registerForActivityResult must run before the activity
        // reaches STARTED.
        activityResultLauncher = this.registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia(), new ConfigValueParser(this, 8));

        Intent extrasIntent = this.getIntent();
        if (extrasIntent != null) {
            // -1 is the default when the extra is absent.
            conversationId = extrasIntent.getLongExtra("conversation_id", -1L);
            if (this.conversationId == -1L) {
                RecyclerView.Adapter<?> selectorAdapter = getBinding().rvConversationBgImageSelector.getAdapter();
                ConversationBackgroundInfo bgInfo = settingDataManager.getBackgroundInfo();
                // Preselection needs both a stored background and the adapter set above; otherwise
                // nothing is selected.
                if (bgInfo != null && selectorAdapter instanceof ConversationBgImageAdapter) {
                    selectedUri = bgInfo.getUri();
                    ((ConversationBgImageAdapter) selectorAdapter).updateSelectedItem(bgInfo.getUri());
                }
            } else {
                // Any earlier load is cancelled before a new one runs on ThreadUtils' cached pool.
                if (conversationTask != null) {
                    conversationTask.cancel();
                    conversationTask = null;
                }
                conversationTask = new LoadConversationBgTask(this);
                ThreadUtils.executeByCached(conversationTask);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both pending tasks are cancelled so their results are not delivered to this destroyed
        // activity.
        if (this.conversationTask != null) {
            this.conversationTask.cancel();
            this.conversationTask = null;
        }

        if (this.integerTask != null) {
            this.integerTask.cancel();
            this.integerTask = null;
        }
    }

    @Override
    public void onUpdateTopBarBgColor(int bgColor) {
        // After the base class recolors the top bar, insets are applied again and the back icon
        // and title are forced to white.
        super.onUpdateTopBarBgColor(bgColor);
        getWindowInsetHelper().apply();
        getBinding().ivConversationBgImageSelectorBack.setColorFilter(Color.WHITE);
        getBinding().tvConversationBgImageSelectorTitle.setTextColor(Color.WHITE);
    }
}
