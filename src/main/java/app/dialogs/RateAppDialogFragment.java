/*
 * Builds a bottom rating dialog with five star rows, a list of reasons and a submit button. Each
 * star row gets a StarClickListener that carries its 1-based index and its ReasonGroup.
 * ReasonAdapter shows the reasons of the group at selectedStar - 1, or none while selectedStar is
 * 0. ReasonClickListener toggles entries in selectedReasons, and updateSubmitButton enables submit
 * only while that map is non-empty. The issue lists come from FeedbackHelper's LowRate, MediumRate
 * and HighRate categories and are read in the constructor. binding exists only after
 * onCreateDialog has run.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.ui.utils.FeedbackHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callbacks.ViewClickDispatcher;
import app.conversation.WeakContextViewModel;
import ads.debug.ClickDispatcher;
import ads.debug.DispatchingCallback;
import android.util.Pair;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.databinding.DialogFragmentAppRateBinding;

public class RateAppDialogFragment extends ThinkDialogFragment.HostedDialogFragment<FragmentActivity> {
    public static final int DEFAULT_INDEX = 0;

    public DialogFragmentAppRateBinding binding;
    public final List<Pair<String, Integer>> lowRateIssues;
    public final List<Pair<String, Integer>> mediumRateIssues;
    public final List<Pair<String, Integer>> highRateIssues;
    /**
     * 0 means no star has been picked; the values 1 to 5 select the group at index selectedStar -
     * 1.
     */
    public int selectedStar = 0;

    /**
     * Keyed by the reason's first element, so toggling the same reason a second time removes it
     * rather than adding a duplicate.
     */
    public final Map<String, Pair<String, Integer>> selectedReasons = new HashMap<>();
    public RateListener listener;

    public RateAppDialogFragment() {
        // All three categories must already be present in FeedbackHelper.feedbackCategories when
        // the fragment is constructed, because each lookup is dereferenced right away.
        lowRateIssues = FeedbackHelper.feedbackCategories.get("LowRate").issuePairList;
        mediumRateIssues = FeedbackHelper.feedbackCategories.get("MediumRate").issuePairList;
        highRateIssues = FeedbackHelper.feedbackCategories.get("HighRate").issuePairList;
    }


    public final void updateSubmitButton() {
        // Called after every reason toggle. Selecting one reason enables submit with
        // rate_btn_text_color, and deselecting the last one disables it and switches the text to
        // text_bg_color.
        binding.btnSubmit.setEnabled(!selectedReasons.isEmpty());
        binding.btnSubmit.setTextColor(!selectedReasons.isEmpty() ? getResources().getColor(R.color.rate_btn_text_color, null) : getResources().getColor(R.color.text_bg_color, null));
    }

    @SuppressLint("StringFormatInvalid")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = DialogFragmentAppRateBinding.inflate(LayoutInflater.from(getContext()));

        binding.tvTitle.setText(getString(R.string.rate_experience, getString(R.string.app_name)));
        binding.ivClose.setOnClickListener(new ClickDispatcher(this, 8));

        binding.btnSubmit.setOnClickListener(new ViewClickDispatcher(this, 7));
        // Starts disabled because selectedReasons stays empty until a reason is tapped.
        binding.btnSubmit.setEnabled(false);

        binding.lavRateEmoji.setAnimation(R.raw.emoji_4);
        binding.lavRateEmoji.playAnimation();

        FragmentActivity hostActivity = getHostActivity();
        WeakContextViewModel viewModel = new ViewModelProvider(hostActivity,
                new WeakContextViewModel.WeakContextViewModelFactory(getHostActivity())).get(WeakContextViewModel.class);


        binding.rvRateReasons.setVisibility(View.GONE);
        // Stars 1 and 2 share the low-rate issues, star 3 uses the medium ones, and stars 4 and 5
        // share the high ones. The order of this list drives both the click indices and the
        // adapter lookups.
        List<ReasonGroup> groups = Arrays.asList(
                new ReasonGroup(binding.ivStar1, R.string.rate_txt_1, R.raw.emoji_1, lowRateIssues),
                new ReasonGroup(binding.ivStar2, R.string.rate_txt_2, R.raw.emoji_2, lowRateIssues),
                new ReasonGroup(binding.ivStar3, R.string.rate_txt_3, R.raw.emoji_3, mediumRateIssues),
                new ReasonGroup(binding.ivStar4, R.string.rate_txt_4, R.raw.emoji_4, highRateIssues),
                new ReasonGroup(binding.ivStar5, R.string.rate_txt_5, R.raw.emoji_5, highRateIssues)
        );

        for (int i = 0; i < groups.size(); i++) {

            // Indices are 1-based so that 0 can keep meaning no selection; the first row gets 1.
            final int index = i + 1;
            ReasonGroup group = groups.get(i);
            group.rowView.setOnClickListener(new StarClickListener(this, index, group));
        }


        binding.scrollView.setOnScrollChangeListener(new DispatchingCallback(this, 8));
        binding.scrollView.addOnLayoutChangeListener(new ScrollLayoutChangeListener(this));


        binding.rvRateReasons.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvRateReasons.setAdapter(new ReasonAdapter(groups));

        // The dialog is an AlertDialog built around the binding root, using the DialogBottom
        // style.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogBottom);
        builder.setView(binding.getRoot());
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.getDecorView().setPadding(0, 0, 0, 0);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and a height that
            // fits the content. ADJUST_RESIZE resizes the window when the soft keyboard opens, for
            // example while the Others field is being typed into.
            window.setLayout(-1, -2);
        }
    }

    public interface RateListener {
        void onRatingFinished();
    }

    /**
     * Lists the reasons that belong to the currently selected star rating.
     */
    public class ReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final RateAppDialogFragment fragment = RateAppDialogFragment.this;
        private final List<ReasonGroup> groups;

        ReasonAdapter(List<ReasonGroup> groups) {
            this.groups = groups;
        }

        @Override
        public int getItemCount() {
            // With selectedStar at 0 the list is empty; with 3 it returns the size of the
            // medium-rate issue list.
            return selectedStar > 0 ? groups.get(selectedStar - 1).reasons.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ReasonViewHolder reasonViewHolder = (ReasonViewHolder) holder;
            // This is reached only while getItemCount is positive, so selectedStar - 1 is a valid
            // group index here.
            Pair<String, Integer> reason = groups.get(selectedStar - 1).reasons.get(position);
            reasonViewHolder.label.setText(reason.second);
            // The selected state is read from selectedReasons, so a rebind after a toggle shows
            // the new state.
            reasonViewHolder.itemView.setSelected(selectedReasons.containsKey(reason.first));

            // A new listener is created on each bind to capture this holder and reason; kind 0
            // selects the reason-toggle branch.
            ReasonClickListener clickListener = new ReasonClickListener(this, reasonViewHolder, reason, 0);
            reasonViewHolder.label.setOnClickListener(clickListener);
            reasonViewHolder.icon.setOnClickListener(clickListener);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ReasonViewHolder(parent);
        }
    }

    public static class ReasonGroup {
        public final View rowView;
        public final int textRes;
        public final int emojiRes;
        /**
         * Each pair holds a reason key and the string resource id shown as the row's label.
         */
        public final List<Pair<String, Integer>> reasons;


        public ReasonGroup(View view, int textRes, int emojiRes, List<Pair<String, Integer>> reasons) {
            this.rowView = view;
            this.textRes = textRes;
            this.emojiRes = emojiRes;
            this.reasons = reasons;
        }
    }

    public static class ReasonViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public ReasonViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rate_options, parent, false));
            icon = itemView.findViewById(R.id.iv_icon);
            label = itemView.findViewById(R.id.tv_name);
        }
    }
}
