/*
 * Shows a single-choice list of pattern options as rows with a check box, where only the row at
 * mCurrentPosition is drawn checked. A tap on the row or on its check box records that row's
 * position, reports its model to the listener if one is set, and redraws the whole list so the old
 * row is unchecked.
 */
package xyz.fenvaria.messenger.adapter.conversation;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.model.PattenModel;

public class PrivateSelectPatternAdapter extends RecyclerView.Adapter<PrivateSelectPatternAdapter.ViewHolder> {
    /**
     * Starts at 0, so the first option shows checked before any tap; setData does not reset it.
     */
    private int mCurrentPosition = 0;
    private OnItemClickListener listener;
    private final List<PattenModel> modelList = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_pattern, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<PattenModel> modelLists) {
        modelList.clear();
        modelList.addAll(modelLists);
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull PrivateSelectPatternAdapter.ViewHolder holder, int position) {
        PattenModel model = modelList.get(position);
        if (model != null) {
            holder.checkBox.setChecked(model.isCheck());
            holder.tvContent.setText(model.getStringRes());
            // This runs after the model's own check flag is applied, so the shown state follows
            // mCurrentPosition.
            holder.checkBox.setChecked(mCurrentPosition == position);
        }
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvContent;
        private final CheckBox checkBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            checkBox = itemView.findViewById(R.id.cb_select);
            itemView.setOnClickListener(this::onPatternSelected);
            // Check-box taps are routed through the row's click, so both paths run
            // onPatternSelected the same way.
            checkBox.setOnClickListener(view -> {
                clickView(itemView, view);
            });
        }

        private static void clickView(View itemView, View it) {
            itemView.performClick();
        }

        private void onPatternSelected(View view) {
            // The position is stored before the listener runs, so the new choice is already
            // recorded when the listener is called.
            mCurrentPosition = getAbsoluteAdapterPosition();
            if (listener != null) {
                listener.onItemClick(modelList.get(mCurrentPosition));
            }
            // A full redraw is used because the previously checked row is not tracked separately.
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PattenModel model);
    }
}
