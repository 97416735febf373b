/*
 * Click handler shared by two screens, with the branch chosen by kind. Kind 0 toggles a rating
 * reason in RateAppDialogFragment's selectedReasons, updates the Others field, refreshes the
 * submit button and redraws the tapped row. Any other kind forwards to
 * HDMMSEnableDialogFragment.onEnableClicked, with target and extra cast to a View and an
 * AppCompatTextView.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import android.util.Pair;
import xyz.fenvaria.messenger.shared.feature.hdmms.HDMMSEnableDialogFragment;
import xyz.fenvaria.messenger.shared.util.KeyBoardUtils;

public final class ReasonClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object holder;
    public final Object extra;

    public ReasonClickListener(Object target, Object holder, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.holder = holder;
        this.extra = extra;
    }


    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                RateAppDialogFragment.ReasonAdapter adapter = (RateAppDialogFragment.ReasonAdapter) target;
                RateAppDialogFragment.ReasonViewHolder holder = (RateAppDialogFragment.ReasonViewHolder) this.holder;
                Pair<String, Integer> reason = (Pair<String, Integer>) extra;
                // By the time the click arrives, the holder may be detached or waiting for a
                // layout. In that case the position is NO_POSITION and the tap is ignored.
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // A reason that was not selected yet becomes selected, otherwise it is deselected
                    boolean isSelected = adapter.fragment.selectedReasons.remove(reason.first) == null;
                    if (isSelected) {
                        adapter.fragment.selectedReasons.put(reason.first, reason);
                    }

                    // Choosing Others sets the binding's isOthersSelected flag and clears the text
                    // field. Deselecting it clears the flag and hides that field's keyboard.
                    if (Objects.equals(reason.first, "Others")) {
                        adapter.fragment.binding.setIsOthersSelected(isSelected);
                        if (isSelected) {
                            adapter.fragment.binding.etOthers.setText("");
                        } else {
                            KeyBoardUtils.hideKeyboard(adapter.fragment.binding.etOthers);
                        }
                    }
                    adapter.fragment.updateSubmitButton();
                    // Only the tapped row is rebound, and the rebind reads selectedReasons again
                    // to set its selected state.
                    adapter.notifyItemChanged(position);
                }
                break;
            }

            default: {
                ((HDMMSEnableDialogFragment) this.holder).onEnableClicked((View) this.target, (AppCompatTextView) this.extra);
                break;
            }
        }
    }
}
