/*
 * Handles taps on the background grid of the conversation background settings screen. Any tap
 * while the expected adapter is present sets hasChanges. Item type 0 resets the preview. Item type
 * 1 selects a color swatch, shows its drawable in the preview, hides the image layer, and hands a
 * "color" background info stamped with the current time to settingDataManager. The reset button is
 * shown after every tap.
 */
package app.ui.settings;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.message.common.model.ConversationBackgroundInfo;
import com.welvelix.ui.activity.ConversationBackgroundSettingsActivity;

import java.util.HashMap;

import analytics.Analytics;
import app.background.ConversationBgSettingsAdapter;

public final class BackgroundItemClickListener implements ConversationBgSettingsAdapter.OnItemClickListener2 {
    public final ConversationBackgroundSettingsActivity activity;

    public BackgroundItemClickListener(ConversationBackgroundSettingsActivity conversationBackgroundSettingsActivity) {
        this.activity = conversationBackgroundSettingsActivity;
    }

    @Override
    public final void onItemClick(ConversationBgSettingsAdapter.ColorSettingItem colorSettingItem, int position) {
        ConversationBgSettingsAdapter.ColorSettingItemImpl colorSettingItemImpl;
        Log.d("MessageBackgroundSettingsActivity", "item click position = " + position);
        RecyclerView.Adapter adapter = this.activity.getBinding().rvMessageBackgroundSettingsBg.getAdapter();
        // If the adapter is not a ConversationBgSettingsAdapter, the only thing that happens is
        // that the reset button is shown.
        if (adapter instanceof ConversationBgSettingsAdapter) {
            this.activity.hasChanges = Boolean.TRUE;
            int itemType = colorSettingItem.getItemType();
            // Item types other than 0 and 1 only set hasChanges.
            if (itemType == 0) {
                this.activity.resetPreview();
            } else if (itemType == 1) {
                ConversationBgSettingsAdapter conversationBgSettingsAdapter = (ConversationBgSettingsAdapter) adapter;
                // The selection is updated before getSelectedItem is read, so that the tapped
                // swatch is the one returned.
                conversationBgSettingsAdapter.updateSelectedItem(position);
                colorSettingItemImpl = (ConversationBgSettingsAdapter.ColorSettingItemImpl) conversationBgSettingsAdapter.getSelectedItem();
                // With no selected item, the preview and the stored data are left as they were,
                // although hasChanges is already true.
                if (colorSettingItemImpl != null) {
                    this.activity.getBinding().iConversationBgSettingPreview.ivConversationBackgroundSettingsBg.setImageDrawable(colorSettingItemImpl.drawable);
                    // 8 is View.GONE; it hides the photo layer so the color shows.
                    this.activity.getBinding().flConversationBackgroundSettingsImage.setVisibility(8);
                    this.activity.updatePreviewStyle();
                    // A color background carries its colors and a null image URI.
                    ConversationBackgroundInfo conversationBackgroundInfo = new ConversationBackgroundInfo("color", colorSettingItemImpl.colors, null, System.currentTimeMillis());
                    this.activity.settingDataManager.updateConversationBackgroundInfo(conversationBackgroundInfo);
                    Analytics analytics = Analytics.getInstance();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("type", "color");
                    params.put("is_user_photo", Boolean.FALSE);
                    analytics.logEvent("ACT_UseCustomizeBG", params);
                }
            }
        }
        // This runs even when the adapter check fails.
        this.activity.showResetButton();
    }
}
