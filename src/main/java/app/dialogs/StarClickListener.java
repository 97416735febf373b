/*
 * Handles a tap on one of the five rating stars. It stores the star's index on the fragment,
 * redraws the stars, title and emoji from the star's ReasonGroup, and resets the reason selection
 * and free text. It then asks the fragment to refresh its submit button.
 */
package app.dialogs;

import android.view.View;
import android.widget.ImageView;

import xyz.fenvaria.messenger.databinding.DialogFragmentAppRateBinding;

/**
 * A star of the rating dialog: picking star index (1 to 5) lights it and the stars before it, shows
 * the group's words and emoji, and lists the group's reasons with none selected.
 */
public final class StarClickListener implements View.OnClickListener {
    public final RateAppDialogFragment fragment;
    public final int index;
    public final RateAppDialogFragment.ReasonGroup group;

    public StarClickListener(RateAppDialogFragment fragment, int index, RateAppDialogFragment.ReasonGroup group) {
        this.fragment = fragment;
        this.index = index;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        DialogFragmentAppRateBinding binding = fragment.binding;
        fragment.selectedStar = index;
        ImageView[] stars = {binding.ivStar1, binding.ivStar2, binding.ivStar3, binding.ivStar4, binding.ivStar5};
        for (int i = 0; i < stars.length; i++) {
            // Star i (0-based) is selected when i < index. So index 3 lights the first three stars
            // and clears the last two, and index 0 would clear all five.
            stars[i].setSelected(i < index);
        }
        binding.tvTitle.setText(group.textRes);
        binding.lavRateEmoji.setAnimation(group.emojiRes);
        binding.lavRateEmoji.playAnimation();
        // Another star shows other reasons, so earlier choices and the free text are dropped.
        fragment.selectedReasons.clear();
        binding.setIsOthersSelected(false);
        binding.etOthers.setText("");
        binding.rvRateReasons.setVisibility(View.VISIBLE);
        // The reason list may not have an adapter yet. Only an attached adapter is told to rebind
        // against the now empty selection.
        if (binding.rvRateReasons.getAdapter() != null) {
            binding.rvRateReasons.getAdapter().notifyDataSetChanged();
        }
        fragment.updateSubmitButton();
    }
}
