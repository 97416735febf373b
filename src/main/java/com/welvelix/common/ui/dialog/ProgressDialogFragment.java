/*
 * Shows a modal progress dialog configured by a parcelable Parameter that carries the title,
 * progress counts, cancel policy and display flags. onCreateDialog reads the Parameter from the
 * arguments on first creation, or from the saved state after recreation. It inflates the layout
 * and sets the cancel behavior and progress numbers, or, when resultView is set, shows a result
 * icon instead of the progress views. onSaveInstanceState writes the same keys that onCreateDialog
 * reads back. onCancel reports onResultClosed or onCancelled to the listener, and onDismiss
 * reports onDismissed.
 */
package com.welvelix.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.applovin.mediation.nativeAds.a_2;
import com.welvelix.common.ui.ProgressState;
import com.welvelix.common.ui.view.CircularProgressBar;
import com.welvelix.message.R;

import app.listeners.ClickDispatcher;

import ads.debug.ActionRunnable;

import androidx.core.content.ContextCompat;

import theme.ThemeUtils;

/**
 * DialogFragment which can show a progress bar.
 */
@SuppressWarnings("all")
public class ProgressDialogFragment extends ThinkDialogFragment {

    /**
     * Configuration for the dialog; onCreateDialog replaces it with a default Parameter when
     * neither the arguments nor the saved state supply one.
     */
    public Parameter parameter;

    public static final int DEFAULT_VALUE = 0;

    public TextView messageView;
    public CircularProgressBar progressBar;
    public TextView percentageView;
    public TextView progressValueView;
    public FrameLayout topExtendArea;
    public FrameLayout bottomExtendArea;
    public TextView subMessageView;
    public Button cancelButton;
    public Button doneButton;
    public Button secondButton;
    public ImageView resultImageView;
    public TextView linkView;
    /**
     * Not saved with the instance state; after recreation it comes back only when the activity is
     * a ProgressHost that returns a listener for listenerId.
     */
    public ProgressDialogListener listener;
    /**
     * Key for looking the listener up again from a ProgressHost after recreation; saved under
     * "listener_id".
     */
    public String listenerId;
    /**
     * When true the dialog shows the outcome icon and Done button instead of progress, and a
     * cancel is reported as onResultClosed rather than onCancelled.
     */
    public boolean resultView;
    public AlertDialog dialog;

    // The "cancel the operation?" confirmation opened from the cancel button.
    public AlertDialog cancelConfirmDialog;
    /**
     * Chooses the result icon when resultView is true; saved as its int value under "dialog_state"
     * and decoded again with ProgressState.valueOf.
     */
    public ProgressState state = ProgressState.SUCCESS;

    /**
     * Every callback has an empty default, so a listener overrides only the ones it needs.
     */
    public interface ProgressDialogListener {
        default void onResultClosed(ProgressDialogFragment fragment) {
        }

        default void onDismissed(ProgressDialogFragment fragment) {
        }

        default void onAction(ProgressDialogFragment fragment, String action) {
        }

        default void onCancelled(ProgressDialogFragment fragment) {
        }
    }

    /**
     * Consulted only when the dialog is recreated from saved state, either to reattach the
     * listener or to learn that the task is no longer running.
     */
    public interface ProgressHost {

        /**
         * Get ProgressDialogListener from ProgressHost by the listener Id.
         */
        ProgressDialogListener getProgressDialogListener(String id);

        boolean isTaskPerforming(String taskId);
    }

    public enum CancelMode {

        /** Button display and enable */
        Button,

        /** Key BACK enable */
        BackKey,

        /** Button display and enable. Key BACK enable. */
        ButtonAndBackKey
    }

    public ProgressDialogFragment() {
    }

    /**
     * Runs only for user cancellation such as the back key, which is possible only when
     * onCreateDialog made the dialog cancelable.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (resultView) {
            if (listener != null) {
                listener.onResultClosed(ProgressDialogFragment.this);
            }
        } else {
            if (listener != null) {
                listener.onCancelled(ProgressDialogFragment.this);
            }
        }


    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closes the separate AlertDialog held in the dialog field, if one is showing, so it does
        // not outlive this fragment.
        if (null != this.dialog && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        if (null != listener) {

            listener.onDismissed(ProgressDialogFragment.this);
        }
        super.onDismiss(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Init parameter
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // A null saved state means first creation, so the Builder's arguments are used; otherwise
        // each saved value is restored, including the result-view flag and the state.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                parameter = getArguments().getParcelable("parameter");
            }
        } else {
            // Recycle dialog
            parameter = savedInstanceState.getParcelable("parameter");
            listenerId = savedInstanceState.getString("listener_id");
            resultView = savedInstanceState.getBoolean("is_result_view");
            state = ProgressState.valueOf(savedInstanceState.getInt("dialog_state"));
        }
        if (parameter == null) {
            parameter = new Parameter();
        }

        // With autoIndeterminate, a total of 0 or 1 gives no useful fraction, so spinner mode is
        // used; for example total 1 gives indeterminate and total 10 gives a determinate bar.
        if (parameter.autoIndeterminate) {
            parameter.indeterminate = parameter.total <= 1;
        }
        View contentView = View.inflate(getContext(), R.layout.th_dialog_progress, null);

        // Get views
        messageView = contentView.findViewById(R.id.tv_message);
        progressBar = contentView.findViewById(R.id.cpb_line);
        percentageView = contentView.findViewById(R.id.tv_percentage);
        progressValueView = contentView.findViewById(R.id.tv_progress_value);
        subMessageView = contentView.findViewById(R.id.tv_sub_message);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        doneButton = contentView.findViewById(R.id.btn_done);
        secondButton = contentView.findViewById(R.id.btn_second_button);
        if (parameter.progressColor != -1) {
            progressBar.setProgressColor(parameter.progressColor);
        }
        topExtendArea = contentView.findViewById(R.id.v_extend_area_top);
        bottomExtendArea = contentView.findViewById(R.id.v_extend_area_bottom);
        resultImageView = contentView.findViewById(R.id.iv_result);
        linkView = contentView.findViewById(R.id.tv_link_button);

        // KeepScreenOn
        contentView.setKeepScreenOn(parameter.keepScreenOn);

        // Cancel relative
        if (!parameter.cancelable) {
            // Cancel policy: not cancelable hides the button and ignores back; Button shows the
            // button while back and outside touches do nothing; BackKey allows back but hides the
            // button; ButtonAndBackKey allows both.
            setCancelable(false);
            cancelButton.setVisibility(View.GONE);
        } else {
            if (parameter.cancelMode == CancelMode.Button) {
                setCancelable(false);
                cancelButton.setVisibility(View.VISIBLE);
            } else {
                setCancelable(true);
                // Check show cancel button or not.
                if (parameter.cancelMode == CancelMode.BackKey) {
                    cancelButton.setVisibility(View.GONE);
                } else {
                    cancelButton.setVisibility(View.VISIBLE);
                }

            }
        }
        // The whole link text is one clickable span; LinkMovementMethod is needed for the span to
        // receive clicks, and the transparent highlight keeps the text from being tinted while
        // pressed.
        if (!TextUtils.isEmpty(parameter.linkText)) {
            linkView.setMovementMethod(LinkMovementMethod.getInstance());
            linkView.setClickable(true);
            SpannableString spannableString = new SpannableString(parameter.linkText);
            spannableString.setSpan(new ProgressDialogClickableSpan(this, spannableString), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            linkView.setText(spannableString);
            Context context = getContext();
            if (context != null) {
                linkView.setHighlightColor(ContextCompat.getColor(context, R.color.transparent));
            }
        }
        // Init views
        resultImageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(parameter.indeterminate);
        if (!parameter.indeterminate) {
            progressBar.setMax(100);
            // The percentage uses long integer division, so progress 3 of total 8 gives 300/8 =
            // 37; a total of 0 skips the division and leaves the bar at its initial value.
            if (parameter.total > 0) {
                progressBar.setProgress((int) (parameter.progress * 100 / parameter.total));
            }
        }
        percentageView.setVisibility(parameter.indeterminate ? View.GONE : View.VISIBLE);
        progressValueView.setVisibility(parameter.indeterminate ? View.GONE : View.VISIBLE);
        // Hides the "progress/total" text even in determinate mode, while the percentage stays
        // visible.
        if (parameter.hideProgressValue) {
            progressValueView.setVisibility(View.GONE);
        }
        subMessageView.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new ClickDispatcher(this, 3));
        doneButton.setVisibility(View.GONE);
        doneButton.setOnClickListener(new a_2(this, 3));

        // Recomputes indeterminate with the same rule as above, then makes the bar and the
        // percentage view follow it.
        if (parameter.autoIndeterminate) {
            parameter.indeterminate = parameter.total <= 1;
            progressBar.setIndeterminate(parameter.indeterminate);
            percentageView.setVisibility(parameter.indeterminate ? View.GONE : View.VISIBLE);
        }
        // Set texts
        if (!parameter.indeterminate && parameter.total > 0) {
            // For example, progress 5 of total 20 shows 25 in the percentage text, sets the bar to
            // 25 and shows "5/20".
            int percentage = (int) (parameter.progress * 100 / parameter.total);
            percentageView.setText(getString(R.string.th_percentage_text, percentage));
            progressBar.setProgress(percentage);
            progressValueView.setText(parameter.progress + "/" + parameter.total);
        }

        messageView.setText(parameter.title);

        // Result mode hides all the progress-related views, the link and both extra buttons,
        // leaving the message, icon and Done button; it also forces the dialog cancelable so back
        // closes it.
        if (resultView) {
            messageView.setText(parameter.title);
            doneButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            percentageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressValueView.setVisibility(View.GONE);
            subMessageView.setVisibility(View.GONE);
            linkView.setVisibility(View.GONE);
            resultImageView.setVisibility(View.VISIBLE);
            secondButton.setVisibility(View.GONE);
            int resid = R.drawable.th_ic_vector_success;
            boolean needTint = false;
            // WARNING and FAILED use their own icons without a tint; any other state shows the
            // success icon tinted with the theme's primary color.
            switch (state) {
                case WARNING:
                    resid = R.drawable.th_ic_vector_warning;
                    break;
                case FAILED:
                    resid = R.drawable.th_ic_vector_failed;
                    break;
                default:
                    resid = R.drawable.th_ic_vector_success;
                    needTint = true;
                    break;
            }
            resultImageView.setImageResource(resid);

            // getContext is null while the fragment is detached, and tinting is skipped in that
            // case.
            if (needTint && getContext() != null) {
                int colorPrimaryAttrResId = ThemeUtils.getResourceIdFromAttr(getContext(), R.attr.colorPrimary, R.color.th_primary);
                if (colorPrimaryAttrResId != 0) {
                    resultImageView.setColorFilter(ContextCompat.getColor(getContext(), colorPrimaryAttrResId));
                }
            }
            setCancelable(true);
        }

        // Recycle listener, or post an action if the task is no longer performing.
        if (savedInstanceState != null && getActivity() instanceof ProgressHost) {
            // Only after recreation: if the saved task id names a task the host no longer runs, an
            // action is posted to this thread's looper so it runs after this method returns;
            // otherwise the listener is fetched again by id. A null taskId always takes the
            // listener branch.
            ProgressHost host = (ProgressHost) getActivity();
            final String taskId = parameter.taskId;
            boolean dismiss = false;
            if (taskId != null) {
                if (!host.isTaskPerforming(taskId)) {
                    dismiss = true;
                }
            }
            if (dismiss) {
                // Run in the next loop
                Handler handler = new Handler();
                handler.post(new ActionRunnable(this, 22));
            } else {
                if (listenerId != null) {
                    listener = host.getProgressDialogListener(listenerId);
                }
            }
        }

        // The progress layout is the whole dialog content; the AlertDialog is given no title or
        // buttons of its own.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setView(contentView);
        return builder.create();
    }

    /**
     * Keys and types must match what onCreateDialog reads; state is stored through getValue and
     * decoded with ProgressState.valueOf.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("parameter", parameter);
        outState.putString("listener_id", listenerId);
        outState.putBoolean("is_result_view", resultView);
        outState.putInt("dialog_state", state.getValue());
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds an indeterminate progress dialog: the message becomes the parameter's title and the
     * given task id marks the dialog's task.
     */
    public static class Builder {
        private final Context context;
        private final Parameter parameter = new Parameter();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(int messageRes) {
            parameter.title = context.getString(messageRes);
            return this;
        }

        public Builder setMessage(String message) {
            parameter.title = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            parameter.cancelable = cancelable;
            return this;
        }

        /**
         * The task id goes into the Parameter so that a recreated dialog can ask its ProgressHost
         * whether the task is still running.
         */
        public ProgressDialogFragment create(String taskId) {
            parameter.taskId = taskId;
            ProgressDialogFragment fragment = new ProgressDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("parameter", parameter);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Parcelable so it can travel in fragment arguments and saved state; writeToParcel and the
     * Parcel constructor must keep exactly the same field order and types.
     */
    public static class Parameter implements Parcelable {

        public String taskId;

        //Data
        public String title;
        public long progress = 0;
        public long total = 0;

        //Extra text
        public String subMessage;

        //Link text
        public String linkText;

        //Cancel relative
        public boolean cancelable = false;
        public CancelMode cancelMode = CancelMode.Button;

        //Other
        public boolean indeterminate = true;
        public boolean autoIndeterminate = true;
        public boolean hideProgressValue = false;

        //keep screen on
        public boolean keepScreenOn = false;

        //自动消失延时
        public long autoDismissDelay = 1500;
        /**
         * -1 means no custom color; onCreateDialog passes any other value to setProgressColor.
         */
        public int progressColor = -1;


        public Parameter(Parcel in) {
            taskId = in.readString();
            title = in.readString();
            progress = in.readLong();
            total = in.readLong();
            cancelable = in.readByte() != 0;
            // cancelMode is stored as its ordinal, so reordering the CancelMode constants would
            // change which mode a stored parcel restores.
            cancelMode = CancelMode.values()[in.readInt()];
            indeterminate = in.readByte() != 0;
            hideProgressValue = in.readByte() != 0;
            linkText = in.readString();
            subMessage = in.readString();
            keepScreenOn = in.readByte() != 0;
            autoDismissDelay = in.readLong();
            progressColor = in.readInt();
        }

        public static final Creator<Parameter> CREATOR = new Creator<Parameter>() {
            @Override
            public Parameter createFromParcel(Parcel in) {
                return new Parameter(in);
            }

            @Override
            public Parameter[] newArray(int size) {
                return new Parameter[size];
            }
        };

        public Parameter() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(taskId);
            dest.writeString(title);
            dest.writeLong(progress);
            dest.writeLong(total);
            dest.writeByte((byte) (cancelable ? 1 : 0));
            dest.writeInt(cancelMode.ordinal());
            dest.writeByte((byte) (indeterminate ? 1 : 0));
            dest.writeByte((byte) (hideProgressValue ? 1 : 0));
            dest.writeString(linkText);
            dest.writeString(subMessage);
            dest.writeByte((byte) (keepScreenOn ? 1 : 0));
            dest.writeLong(autoDismissDelay);
            dest.writeInt(progressColor);
        }
    }
}
