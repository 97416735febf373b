/*
 * Sends a verification code to the safety email stored in AppPrefs and checks the six-character
 * code the user types back. onCreate builds the screen and sends the first code at once. The
 * presenter then calls back: a start callback shows a progress dialog, success starts a 30-second
 * countdown before the code can be resent, and failure shows an error dialog and allows a resend
 * right away. Text typed into mCodeText is copied one character per box into six TextViews, and
 * reaching six characters sends the code to the presenter. The resend control's enabled state is
 * kept only as its alpha, which sendCodeOnClick reads back.
 */
package xyz.fenvaria.messenger.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.common2.AppPrefs;

import com.welvelix.common.ui.dialog.ProgressDialogFragment;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.common.ui.view.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

import lifecycle.PresenterBinding;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.contract.VerificationCodeContract;
import xyz.fenvaria.messenger.presenter.VerificationCodePresenter;

@PresenterBinding(VerificationCodePresenter.class)
public class VerifyEmailActivity extends PCBaseActivity<VerificationCodeContract.P> implements VerificationCodeContract.V {
    /**
     * Both the send and the verify progress dialogs are shown under this one tag.
     */
    private static final String DIALOG_TAG_SENDING_VERIFICATION_CODE_PROGRESS = "SendVerificationCodeDialog";
    public TextView mSendVerificationCodeAgainTv;
    private TextView mTitleText;
    private TextView mErrorText;
    private EditText mCodeText;
    private TextView[] mTextViews;
    /**
     * Counts the seconds that have passed in the current resend countdown. It is changed only
     * inside runOnUiThread blocks and goes back to 0 when the countdown ends.
     */
    public int mTimerCount = 0;
    /**
     * Set while a countdown is running and nulled by the final tick.
     */
    public Timer mTimer;
    /**
     * Holds the progress dialog shown most recently, by either the send or the verify flow. The
     * matching result callback dismisses it.
     */
    private ProgressDialogFragment dialogFragment;

    /**
     * Alpha is the only record of whether resending is enabled: 1.0 means enabled and 0.5 means
     * disabled. sendCodeOnClick treats alpha above 0.95 as enabled, so the two values have to stay
     * on either side of that threshold.
     */
    public final void setButtonEnable(boolean enable) {
        if (enable) {
            mSendVerificationCodeAgainTv.setAlpha(1.0f);
        } else {
            mSendVerificationCodeAgainTv.setAlpha(0.5f);
        }
    }

    /**
     * Copies the typed text into the six boxes and highlights each filled box plus the next empty
     * one. For example, "123" fills boxes 0 to 2, highlights boxes 0 to 3 and leaves boxes 4 and 5
     * with the default background. Characters past the sixth are not shown.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void codeTextDidChange() {
        String code = mCodeText.getText().toString();
        for (int i = 0; i < 6; i++) {
            if (i <= code.length() - 1) {
                String value = code.substring(i, i + 1);
                mTextViews[i].setText(value);
            } else {
                mTextViews[i].setText("");
            }
            // The test uses `<=` rather than `<`, so the box right after the last character is
            // also highlighted. An empty code therefore highlights only box 0, and a full code
            // highlights all six.
            if (i <= code.length()) {
                mTextViews[i].setBackground(getDrawable(R.drawable.verify_code_light));
            } else {
                mTextViews[i].setBackground(getDrawable(R.drawable.verify_code_bg));
            }
        }
        // Verification starts automatically only when the length is exactly six. Clearing the
        // field after a failed check leaves the length at 0, so it does not start again.
        if (code.length() == 6) {
            verifyCodeAction();
        }
    }

    private void initView() {
        TitleBar titleBar = findViewById(R.id.toolbar);
        RelativeLayout layout = (RelativeLayout) titleBar.findViewById(R.id.mode_view);
        TextView titleTv = layout.findViewById(R.id.th_tv_title);
        TitleBar.Configure configure = titleBar.getConfigure();
        configure.reset();
        configure.setTitle(TitleBar.TitleMode.View, getString(R.string.verify_email));
        configure.setLeftButton((v) -> {
            finish();
        });
        // The title bar's colour fields are set before configure.build(), so the build applies
        // them.
        titleBar.titleTextColor = getColor(R.color.titleBarBtnColor);
        configure.setButtonColor(R.color.titleBarBtnColor);
        titleBar.titleBackgroundColor = ContextCompat.getColor(this, R.color.transparent);
        titleBar.elevation = 0.0F;
        configure.build();
        mTitleText = findViewById(R.id.titleText);
        TextView emailText = findViewById(R.id.emailText);
        TextView textView1 = findViewById(R.id.textView1);
        TextView textView2 = findViewById(R.id.textView2);
        TextView textView3 = findViewById(R.id.textView3);
        TextView textView4 = findViewById(R.id.textView4);
        TextView textView5 = findViewById(R.id.textView5);
        TextView textView6 = findViewById(R.id.textView6);
        mTextViews = new TextView[]{textView1, textView2, textView3, textView4, textView5, textView6};
        mSendVerificationCodeAgainTv = findViewById(R.id.tv_send_verification_again);
        mErrorText = findViewById(R.id.errorText);
        mCodeText = findViewById(R.id.editText);

        // The heading stays empty until a send has started or succeeded.
        mTitleText.setText(null);
        // If no safety email is stored, the activity closes, because every send and verify call
        // reads this same value.
        String email = AppPrefs.getSafetyEmail(this);
        if (email != null) {
            emailText.setText(email);
        } else {
            finish();
        }

        mSendVerificationCodeAgainTv.setText(getString(R.string.send_verification_code));
        mErrorText.setText(getString(R.string.verify_code_failed));
        mErrorText.setVisibility(View.GONE);
        mCodeText.setText("");
        // Resending starts disabled because onCreate sends a code right after this setup.
        setButtonEnable(false);

        mCodeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit redraws the boxes and may trigger verification.
                codeTextDidChange();
            }
        });
        // 初始化校验码之间文本框
        codeTextDidChange();
    }

    /**
     * Runs 30 ticks one second apart, with the first tick after one second. After tick 1 the text
     * shows 29 seconds left. On tick 30 the timer is cancelled and resending is enabled with the
     * "again" text.
     */
    private void startCountDownTimer() {
        mSendVerificationCodeAgainTv.setText(getString(R.string.send_verification_code));
        setButtonEnable(false);
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so the counter and view updates are
                // posted to the UI thread.
                runOnUiThread(() -> {
                    mTimerCount++;
                    if (mTimerCount >= 30) {
                        // When the time is up, restore the status and release related resources
                        mTimerCount = 0;
                        mTimer.cancel();
                        mTimer = null;
                        setButtonEnable(true);
                        mSendVerificationCodeAgainTv.setText(getString(R.string.send_verification_code_again));
                    } else {
                        // The remaining time is 30 minus the ticks so far; for example, 12 ticks
                        // gives 18.
                        int time = 30 - mTimerCount;
                        mSendVerificationCodeAgainTv.setText(getString(R.string.send_code_after_some_times, time));
                    }
                });

            }
        };
        mTimer.schedule(task, 1000, 1000);   // 启动计时器
    }

    // 校验验证码
    private void verifyCodeAction() {
        // The email is read again from AppPrefs on every verify, not cached from initView.
        String code = mCodeText.getText().toString();
        getPresenter().verifyCode(AppPrefs.getSafetyEmail(this), code);
    }

    // 发送验证码
    private void sendCodeAction() {
        String email = AppPrefs.getSafetyEmail(this);
        getPresenter().sendVerificationEmail(email);
    }

    /**
     * Moves focus to the single code field, so taps on the box row reach mCodeText and bring up
     * the keyboard.
     */
    public void codesViewOnClick(View view) {
        showSoftKeyboard(mCodeText);
    }

    public void sendCodeOnClick(View view) {
        // Resending happens only while the control is drawn at full alpha, meaning no countdown is
        // running and no send is in progress.
        if (mSendVerificationCodeAgainTv.getAlpha() > 0.95) {
            sendCodeAction();
        }

    }

    public void hideSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showSoftKeyboard(View view) {
        // The keyboard is requested only if the field actually took focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email);
        initView();
        // Each time the activity is created, a new code is sent straight away.
        sendCodeAction();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onStop() {
        // Hides the keyboard before the activity goes into the background.
        hideSoftKeyboard(mCodeText);
        super.onStop();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Shows a progress dialog tied to the presenter's task id and keeps it in dialogFragment so
     * the result callback can dismiss it.
     */
    @Override
    public void showSendVerificationStartDialog(String taskId) {
        mTitleText.setText(getString(R.string.did_send_code_to));
        Context applicationContext = getApplicationContext();
        ProgressDialogFragment.Parameter parameter = new ProgressDialogFragment.Parameter();
        parameter.title = applicationContext.getString(R.string.dialog_send_verify_code);
        parameter.taskId = taskId;
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("parameter", parameter);
        fragment.setArguments(bundle);
        fragment.listener = null;
        dialogFragment = fragment;
        dialogFragment.show(getSupportFragmentManager(), DIALOG_TAG_SENDING_VERIFICATION_CODE_PROGRESS);
    }

    @Override
    public void showSendVerificationSuccessfulResult() {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
        // The countdown starts only after a confirmed send. Keyboard focus goes to the code field
        // so the user can type the code right away.
        mTitleText.setText(getString(R.string.did_send_code_to));
        showSoftKeyboard(mCodeText);
        startCountDownTimer();
    }

    @Override
    public void showSendVerificationFailedResult(boolean isNetworkError, int errorCode) {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
        String errMessage;
        if (isNetworkError) {
            errMessage = getString(R.string.msg_network_error);
        } else {
            errMessage = getString(R.string.toast_send_email_failed) + "(" + getString(R.string.error_code, String.valueOf(errorCode)) + ")";
        }
        SendVerifyCodeErrorDialogFragment.newInstance(errMessage).showSafely(this, "SendVerifyCodeErrorDialogFragment");
        mTitleText.setText(getString(R.string.toast_send_email_failed));
        mSendVerificationCodeAgainTv.setText(getString(R.string.get_verification_code_again));
        setButtonEnable(true);
    }

    @Override
    public void showVerifyCodeStartDialog(String taskId) {
        mErrorText.setVisibility(View.INVISIBLE);
        Context applicationContext = getContext().getApplicationContext();
        ProgressDialogFragment.Parameter parameter = new ProgressDialogFragment.Parameter();
        parameter.title = applicationContext.getString(R.string.verifying_your_code);
        parameter.taskId = taskId;
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("parameter", parameter);
        fragment.setArguments(bundle);
        fragment.listener = null;
        dialogFragment = fragment;
        dialogFragment.show(getSupportFragmentManager(), DIALOG_TAG_SENDING_VERIFICATION_CODE_PROGRESS);
    }

    @Override
    public void showVerifyCodeFailedResult(boolean isNetworkError, String errorM) {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
        String errMessage;
        if (isNetworkError) {
            errMessage = getString(R.string.verify_code_failed);
        } else {
            if (errorM == null) {
                errMessage = getString(R.string.msg_network_error);
            } else {
                errMessage = errorM;
            }
        }
        Toast.makeText(getContext(), errMessage, Toast.LENGTH_LONG).show();
        mErrorText.setVisibility(View.VISIBLE);
        mCodeText.setText("");
        // 校验码边框恢复默认
        codeTextDidChange();

    }

    /**
     * Returns RESULT_OK with an empty Intent to the caller and closes.
     */
    @Override
    public void showVerifyCodeSuccessfulResult() {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Dialog that shows a message passed in through newInstance, with an OK button that dismisses
     * it.
     */
    public static class SendVerifyCodeErrorDialogFragment extends ThinkDialogFragment {
        private static final String FRAGMENT_TAG = "SendVerifyCodeErrorDialogFragment";
        public static final String ARGS_MESSAGE = "message";


        @NonNull
        @Override
        public androidx.lifecycle.viewmodel.CreationExtras getDefaultViewModelCreationExtras() {
            return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_dialog_send_verify_code_error, container, false);
        }

        @Override
        public void onStart() {
            Dialog dialog = getDialog();
            if (dialog == null) {
                return;
            }
            if (dialog.getWindow() != null) {
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(layoutParams);
                super.onStart();
            }
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // If the fragment has no arguments, the message and button are left unbound.
            Bundle bundle = getArguments();
            if (bundle == null) {
                return;
            }

            TextView tvMessage = view.findViewById(R.id.tv_message);
            Button okBtn = view.findViewById(R.id.btn_ok);
            String tipMsg = bundle.getString(ARGS_MESSAGE);
            tvMessage.setText(tipMsg);
            okBtn.setOnClickListener((v) -> {
                dismiss();
            });
        }

        /**
         * The message is stored under ARGS_MESSAGE, which onViewCreated reads back.
         */
        public static SendVerifyCodeErrorDialogFragment newInstance(String message) {
            SendVerifyCodeErrorDialogFragment fragment = new SendVerifyCodeErrorDialogFragment();

            Bundle bundle = new Bundle();
            bundle.putString(ARGS_MESSAGE, message);
            fragment.setArguments(bundle);

            return fragment;
        }

    }


}
