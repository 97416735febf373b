/*
 * Asks the user to answer a security question and passes the answer to the presenter to check.
 * initView asks the presenter for the question, and showSecurityQuestionInfo copies the question
 * code and text into mSecurityQuestionInfo. The verify button is enabled only while the answer
 * field is non-empty. A click puts the answer into the same object and sends it to
 * checkSecurityQuestionInfo. On failure the answer is cleared and an error is shown; on success
 * RESULT_OK is returned and the activity closes.
 */
package xyz.fenvaria.messenger.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.welvelix.common.ui.view.TitleBar;

import lifecycle.PresenterBinding;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.contract.VerifySecurityQuestionContract;
import xyz.fenvaria.messenger.model.SecurityQuestionInfo;
import xyz.fenvaria.messenger.presenter.VerifySecurityQuestionPresenter;

@PresenterBinding(VerifySecurityQuestionPresenter.class)
public class VerifySecurityQuestionActivity extends PCBaseActivity<VerifySecurityQuestionContract.P> implements VerifySecurityQuestionContract.V {
    private EditText mAnswerEdt;
    private TextView mErrorTextView;
    private Button mVerifyButton;
    private TextView mQuestionTextView;
    /**
     * Holds the question's code and text from the presenter, plus the user's answer. Each place
     * that writes to it first creates it if it is still null, so the order of the presenter
     * callback and onCreate does not matter.
     */
    private SecurityQuestionInfo mSecurityQuestionInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_security_question);
        // initView must run first: it looks up the views that initTitleBar does not need but
        // initListeners does.
        initView();
        initTitleBar();
        initListeners();

        if (mSecurityQuestionInfo == null) {
            mSecurityQuestionInfo = new SecurityQuestionInfo();
        }
    }

    private void initListeners() {
        mAnswerEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String answer = mAnswerEdt.getText().toString();
                // Any non-empty answer, even whitespace, enables the button.
                updateVerifyButton(!TextUtils.isEmpty(answer));
            }
        });
        mVerifyButton.setOnClickListener((view) -> {
            String answer = mAnswerEdt.getText().toString();
            if (mSecurityQuestionInfo == null) {
                mSecurityQuestionInfo = new SecurityQuestionInfo();
            }
            // The answer is copied into the shared object only when the button is clicked, not on
            // every keystroke.
            mSecurityQuestionInfo.setAnswerText(answer);

            getPresenter().checkSecurityQuestionInfo(mSecurityQuestionInfo);
        });
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.tool_bar);
        RelativeLayout layout = (RelativeLayout) titleBar.findViewById(R.id.mode_view);
        TextView titleTv = layout.findViewById(R.id.th_tv_title);
        TitleBar.Configure configure = titleBar.getConfigure();
        configure.reset();
        configure.setTitle(TitleBar.TitleMode.View, "");
        configure.setLeftButton((v) -> {
            finish();
        });
        configure.setButtonColor(R.color.nativeAdTextColor);

        titleBar.titleBackgroundColor = ContextCompat.getColor(this, R.color.transparent);
        titleBar.elevation = 0.0F;
        configure.build();
    }

    private void initView() {
        mQuestionTextView = findViewById(R.id.question_tv);
        mAnswerEdt = findViewById(R.id.answer_edt);
        mErrorTextView = findViewById(R.id.error_tv);
        mVerifyButton = findViewById(R.id.verify_btn);

        // The question arrives later through showSecurityQuestionInfo. Until then the button is
        // disabled.
        getPresenter().getSecurityQuestionInfo();
        updateVerifyButton(false);
    }

    /**
     * Enabled state and background are switched together: primary style when enabled, grey when
     * disabled.
     */
    private void updateVerifyButton(boolean hasAnswer) {
        if (mVerifyButton == null) {
            return;
        }
        if (hasAnswer) {
            mVerifyButton.setEnabled(true);
            mVerifyButton.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_bg_button_primary));
        } else {
            mVerifyButton.setEnabled(false);
            mVerifyButton.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_bg_button_grey));
        }
    }

    @Override
    public void confirmFailure() {
        String errMsg = getString(R.string.verify_answer_failed);
        if (mErrorTextView != null) {
            mErrorTextView.setVisibility(View.VISIBLE);
            mErrorTextView.setText(errMsg);
        }
        if (mAnswerEdt != null) {
            // Clearing the field also fires the text watcher, which disables the button. The call
            // below repeats this for the case where the field is null.
            mAnswerEdt.setText("");
        }
        updateVerifyButton(false);
        Toast.makeText(getBaseContext(), errMsg, Toast.LENGTH_LONG).show();

    }

    @Override
    public void confirmSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showSecurityQuestionInfo(SecurityQuestionInfo securityQuestionInfo) {
        if (mQuestionTextView != null) {
            mQuestionTextView.setText(securityQuestionInfo.getQuestionText());
            if (mSecurityQuestionInfo == null) {
                mSecurityQuestionInfo = new SecurityQuestionInfo();
            }
            mSecurityQuestionInfo.setCode(securityQuestionInfo.getCode());
            mSecurityQuestionInfo.setQuestionText(securityQuestionInfo.getQuestionText());
        }

    }

    @Override
    public Context getContext() {
        return this;
    }
}
