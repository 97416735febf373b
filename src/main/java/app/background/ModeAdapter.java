/*
 * Shows a list of auto-reply modes as single-choice rows, each with an icon, a name and a status
 * mark. selectMode keeps selectedIndex and each ModeItem's selected flag in step, and
 * updateSelectedItem reaches it by mode type string. Each row's click is routed through
 * ClickListenerDispatcher with this adapter and the row's holder. The enabled flag disables and
 * dims every row as it is bound.
 */
package app.background;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.message.common.model.AutoReplyMode;

import java.util.List;

import ui.click.ClickListenerDispatcher;
import xyz.fenvaria.messenger.databinding.ItemAutoReplySettingsModeBinding;

/**
 * 自动回复模式适配器
 *
 */
public class ModeAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is held by reference, so later changes to it appear on the next count or
     * bind.
     */
    public final List<ModeItem> modes;
    public final ModeListener listener;
    public int selectedIndex = -1;
    /**
     * Read only while binding, so after a change the rows must be notified before they reflect it.
     */
    public boolean enabled;

    public ModeAdapter(List<ModeItem> mode, ModeListener listener, boolean enabled) {
        this.modes = mode;
        this.listener = listener;
        this.enabled = enabled;
    }

    @Nullable
    public ModeItem getSelectedMode() {
        if (selectedIndex >= 0 && selectedIndex < modes.size()) {
            return modes.get(selectedIndex);
        }
        return null;
    }

    /**
     * Returns true only when the selection actually moves; out-of-range and repeated indexes
     * return false with no redraw. For example, with mode 0 selected, selectMode(2) clears 0,
     * marks 2, redraws both rows, sets selectedIndex to 2 and returns true.
     */
    public boolean selectMode(int newIndex) {
        if (newIndex < 0 || newIndex >= modes.size()) return false;
        if (newIndex == selectedIndex) return false;

        // 取消原本的选中项
        if (selectedIndex >= 0 && selectedIndex < modes.size()) {
            modes.get(selectedIndex).selected = false;
            notifyItemChanged(selectedIndex);
        }

        // 设置选中项
        modes.get(newIndex).selected = true;
        notifyItemChanged(newIndex);
        selectedIndex = newIndex;
        return true;
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ModeViewHolder modeHolder = (ModeViewHolder) holder;
        ModeItem item = modes.get(position);
        if (item != null) {
            modeHolder.binding.ivAutoReplySettingsModeItemIcon.setImageResource(item.mode.getIconResId());
            modeHolder.binding.tvAutoReplySettingsModeItemName.setText(item.mode.getNameResId());
            modeHolder.binding.getRoot().setEnabled(enabled);
            // A disabled list is drawn at half opacity.
            modeHolder.binding.getRoot().setAlpha(enabled ? 1f : 0.5f);
            modeHolder.binding.ivAutoReplySettingsModeItemStatus.setSelected(item.selected);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ModeViewHolder holder = new ModeViewHolder(ItemAutoReplySettingsModeBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
        // The dispatcher receives type 3 together with this adapter and the holder.
        holder.binding.getRoot().setOnClickListener(new ClickListenerDispatcher(this, holder, 3));
        return holder;
    }

    /**
     * 更新选中的项
     *
     * @param modeType 模式
     */
    public void updateSelectedItem(@NonNull String modeType) {
        int len = modes.size();
        for (int i = 0; i < len; i++) {
            ModeItem item = modes.get(i);
            // Only the first mode whose type equals modeType is picked; with no match the
            // selection is left untouched.
            if (item != null && modeType.equals(item.mode.getType())) {
                selectMode(i);
                break;
            }
        }
    }

    public interface ModeListener {

    }

    public static final class ModeViewHolder extends RecyclerView.ViewHolder {

        public final ItemAutoReplySettingsModeBinding binding;

        public ModeViewHolder(ItemAutoReplySettingsModeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static final class ModeItem {
        public final AutoReplyMode mode;
        public boolean selected;

        public ModeItem(AutoReplyMode mode) {
            this.mode = mode;
        }
    }
}
