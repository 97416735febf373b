/*
 * Lets the user set up account recovery either as a security question with an answer or as an
 * email address, and saves the choice through the bound presenter. The launching intent can pick a
 * mode and ask the presenter for the saved values, which come back through
 * showSecurityQuestionInfo or showEmailInfo. Every edit, mode switch or fill re-checks the input
 * in refreshToolBar and rebuilds the title bar, whose finish button saves only when that check
 * passed. The email can also be filled from an account picker or, after the accounts permission is
 * granted, from the first Google account. Unlicensed users also see a native ad at the bottom.
 */
package xyz.fenvaria.messenger.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.velvotra.core.AdsManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.message.common.model.MessageCoreConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common2.AppPrefs;
import app.common2.WindowInsetHelper;

import ads2.LocalizedConfigKey;

import app.core.ThinkLog;
import app.service.AppUtils;
import app.license.LicenseManager;
import app.permission3.PermissionCallback;
import permission.PermissionRequestCode;
import app.core.AppGlobals;
import analytics.Analytics;
import lifecycle.PresenterBinding;

import xyz.fenvaria.android.article.ArticleIntent;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.contract.SetSecurityContract;
import xyz.fenvaria.messenger.model.SecurityMode;
import xyz.fenvaria.messenger.model.SecurityQuestionInfo;
import xyz.fenvaria.messenger.presenter.SetSecurityPresenter;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.util.media.parsers.ArticleParser;
import xyz.fenvaria.messenger.view.SecurityQuestionView;

@PresenterBinding(SetSecurityPresenter.class)
public class SetSecurityActivity extends PCBaseActivity<SetSecurityContract.P> implements SetSecurityContract.V, PermissionCallback {

    private static final ThinkLog gDebug = new ThinkLog("SetSecurityActivity");

    public static final String INTENT_WAY = "security_way";
    /**
     * Request code shared by the dialog fragment's permission request and the check in
     * onPermissionsGranted, so both must stay equal.
     */
    private static final int REQUEST_CODE_GET_ACCOUNTS_PERMISSION = 1;
    /**
     * Starts as the question mode; onCreate and toggleSecurityMode are the only places shown that
     * change it.
     */
    @SecurityMode
    private int mSecurityMode = SecurityMode.QUESTION;
    @Override
    public Context getContext() {
        return SetSecurityActivity.this;
    }
    private SecurityQuestionView mSecurityQuestionView;
    private EditText mSecurityAnswerEdt;
    private TitleBar mTitleBar;
    private EditText mEmailEdt;
    private View mChooseEmailFromAccounts;
    private TextView mTipsView;
    /**
     * Result of the last validation in refreshToolBar, read by saveSecurityInfo to decide whether
     * the finish button does anything.
     */
    private boolean mIsContentCorrect = false;
    /**
     * Set only when the intent names a known mode, and then onCreate asks the presenter for the
     * saved values of that mode.
     */
    private boolean mIsInModify = false;
    private TextView mEmailIntroduce;
    private AppCompatButton mChangeWayButton;
    private LinearLayout mAdContainer;
    private ActivityResultLauncher<Intent> mGetGoogleAccountActivityResultLauncher;
    private AdsManager.NativeAdPresenter2 mAdPresenter;
    private Group mEmailLayoutGroup;
    private Group mSecurityQuestionLayoutGroup;
    /**
     * Flips to true on the first focus of the email field and then stays true.
     */
    private boolean mHasShowSelectAccount = false;
    /**
     * Created lazily by initToolBar on the first rebuild that uses the primary top-bar colour,
     * then reused on every later rebuild.
     */
    private WindowInsetHelper mWindowInsetsHelper;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_security);

        Analytics.getInstance().logEvent("ACT_EnterSetSecurityQuestion", null);

        // A missing extra reads as 0; any value matching neither mode constant keeps the default
        // question mode with mIsInModify false.
        Intent intent = getIntent();
        if (intent != null) {
            int way = intent.getIntExtra(INTENT_WAY, 0);
            if (way == SecurityMode.QUESTION) {
                mSecurityMode = SecurityMode.QUESTION;
                mIsInModify = true;
            } else if (way == SecurityMode.EMAIL) {
                mSecurityMode = SecurityMode.EMAIL;
                mIsInModify = true;
            }
        }

        // initView must come first because the toolbar, listeners and loadAds all use the fields
        // it looks up.
        initView();
        initToolBar();
        initListeners();
        // Registration happens here in onCreate because an activity-result launcher has to be
        // registered before the activity is started.
        registerActivityLauncher();

        if (mIsInModify) {
            // The presenter answers through showSecurityQuestionInfo or showEmailInfo, which also
            // switch the visible group with updateView.
            getPresenter().getSecurityInfo(mSecurityMode);
        }

        loadAds();
    }

    private void initListeners() {
        // 设备暂时不支持，隐藏邮箱一键填充。
        if (!doesSupportFillWithGoogleAccount()) {
            // The listener below is still attached, but a gone view cannot be clicked, and
            // fillWithGoogleAccount checks the same API level again.
            mChooseEmailFromAccounts.setVisibility(View.GONE);
        }
        mChooseEmailFromAccounts.setOnClickListener(view -> fillWithGoogleAccount());
        mChangeWayButton.setOnClickListener(view ->
                toggleSecurityMode());
        mEmailEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                gDebug.d("onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                gDebug.d("afterTextChanged");
                // Each keystroke re-checks the email and rebuilds the whole title bar.
                refreshToolBar();
            }
        });

        mEmailEdt.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus && !mHasShowSelectAccount) {
                mHasShowSelectAccount = true;
            }
        });

        mSecurityAnswerEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The answer is valid as soon as it is non-empty, so the first typed character
                // enables saving.
                refreshToolBar();
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void showSecurityQuestionInfo(SecurityQuestionInfo securityQuestionInfo) {
        // updateView runs first so the question group is visible before its fields are filled.
        updateView();
        if (mSecurityQuestionView != null) {
            mSecurityQuestionView.setDefaultQuestionCode(securityQuestionInfo.getCode());
        }
        if (mSecurityAnswerEdt != null) {
            mSecurityAnswerEdt.setText(securityQuestionInfo.getAnswerText());
            // Moves the cursor to the end of the restored answer so further typing appends to it.
            mSecurityAnswerEdt.setSelection(mSecurityAnswerEdt.getText().length());
        }
        refreshToolBar();
    }

    @Override
    public void showEmailInfo(String email) {
        updateView();
        // The same path is used by the account picker and the permission flow, so all fills end
        // with a validation.
        fillWithEmail(email);
    }


    private void fillWithEmail(String mail) {
        if (mEmailEdt != null) {
            mEmailEdt.setText(mail);
            mEmailEdt.setSelection(mEmailEdt.getText().length());
            refreshToolBar();
        }
    }

    @Override
    public void doAfterSaveConfigInfo() {
        // A view-contract callback: it reports success to the caller with RESULT_OK and closes the
        // screen.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private String getTitleString() {
        // Any mode other than question gets the email title.
        if (mSecurityMode == SecurityMode.QUESTION) {
            return getString(R.string.security_question);
        } else {
            return getString(R.string.security_email);
        }
    }

    private void initView() {

        mEmailIntroduce = (TextView) findViewById(R.id.tv_email_introduce);
        mTitleBar = findViewById(R.id.toolbar);
        mTipsView = findViewById(R.id.tips_tv);
        mSecurityAnswerEdt = findViewById(R.id.answer_edt);
        mSecurityQuestionView = findViewById(R.id.security_question_view);
        mEmailEdt = findViewById(R.id.email_edt);
        mChooseEmailFromAccounts = findViewById(R.id.auto_fill_email_tv);
        mChangeWayButton = findViewById(R.id.change_way_button);
        mAdContainer = findViewById(R.id.ll_ads);
        mSecurityQuestionLayoutGroup = findViewById(R.id.questions_layout_group);
        mEmailLayoutGroup = findViewById(R.id.email_group);

        // Preselects question code 1 until a saved question arrives through
        // showSecurityQuestionInfo.
        mSecurityQuestionView.setDefaultQuestionCode(1);
        setEmailSelectStyle();
        setEmailIntroduce();
        // The whole introduction text is clickable, not only the underlined policy phrase.
        mEmailIntroduce.setOnClickListener(view -> {
            openPrivacyPolicy();
        });
    }

    private void toggleSecurityMode() {
        if (mSecurityMode == SecurityMode.QUESTION) {
            mSecurityMode = SecurityMode.EMAIL;
        } else {
            mSecurityMode = SecurityMode.QUESTION;
        }
        // updateView ends with refreshToolBar, so the title and the validity of the new mode are
        // recomputed right away.
        updateView();
    }

    private void refreshToolBar() {
        // Starts from the previous result so that a mode matching neither branch keeps the old
        // validity.
        boolean isContentCorrect = mIsContentCorrect;
        if (mSecurityMode == SecurityMode.QUESTION) {
            isContentCorrect = !TextUtils.isEmpty(mSecurityAnswerEdt.getText());
        } else if (mSecurityMode == SecurityMode.EMAIL) {
            String email = mEmailEdt.getText().toString();
            isContentCorrect = !TextUtils.isEmpty(email) && checkEmail(email);
        }
        mIsContentCorrect = isContentCorrect;
        // The title bar is rebuilt from scratch instead of only toggling the finish button.
        initToolBar();
    }

    private void initToolBar() {
        String titleString = getTitleString();

        // configure the title buttons
        ArrayList<TitleBar.TitleButtonInfo> viewButtonInfos = new ArrayList<>();
        TitleBar.TitleButtonInfo finishButtonInfo;
        // Both branches build the same finish button that calls saveSecurityInfo; they differ only
        // in the tick icon.
        if (AppPrefs.isClassicStyleEnabled(this)) {
            finishButtonInfo = new TitleBar.TitleButtonInfo(new TitleBar.IconResHolder(R.drawable.ic_vector_tick_unselected), new TitleBar.NameResHolder(getString(R.string.finish)), (view, buttonInfo, position) -> saveSecurityInfo());
        } else {
            finishButtonInfo = new TitleBar.TitleButtonInfo(new TitleBar.IconResHolder(R.drawable.ic_vector_tick_dark), new TitleBar.NameResHolder(getString(R.string.finish)), (view, buttonInfo, position) -> saveSecurityInfo());
        }
        finishButtonInfo.useColorFilter = false;
        viewButtonInfos.add(finishButtonInfo);

        // configure the title bar
        TitleBar.Configure configure = mTitleBar.getConfigure();
        // reset clears the previous setup, because this method runs again on every refreshToolBar.
        configure.reset();

        configure.setTitle(TitleBar.TitleMode.View, titleString);
        mTitleBar.leftButtonInfo = new TitleBar.LeftButtonInfo(new TitleBar.IconResHolder(R.drawable.ic_search_back), view -> {
            closeActivity();
        });
        configure.setButtonColor(R.color.nativeAdTextColor);
        mTitleBar.viewButtons = viewButtonInfos;
        int black = ContextCompat.getColor(this, R.color.oldConversationTextColor);
        mTitleBar.titleTextColor = black;
        int transparent = ContextCompat.getColor(this, R.color.transparent);
        mTitleBar.titleBackgroundColor = transparent;
        mTitleBar.elevation = 0f;
        configure.build();

        MessageCoreConfig config = AppGlobals.mConfig;
        // When the app wants a primary-coloured top bar and navigation colouring is on, the
        // default colours set above are overridden by a second build.
        if (config.getCallback().isApplyTopBarWithPrimaryColor()
                && Settings.INSTANCE.getNeedShowNavigationColor()) {
            if (mWindowInsetsHelper == null) {
                mWindowInsetsHelper = new WindowInsetHelper(getWindow());
            }
            mWindowInsetsHelper.apply();

            int color = ContextCompat.getColor(this, R.color.top_bar_bg_primary);
            AppUtils.setStatusBarColor(getWindow(), color);
            TitleBar.Configure whiteConfigure = mTitleBar.getConfigure();
            mTitleBar.titleBackgroundColor = color;
            mTitleBar.buttonColor = Color.WHITE;
            mTitleBar.titleTextColor = Color.WHITE;
            // This second build gives white title text and buttons on the primary colour, matching
            // the status bar colour set just before.
            whiteConfigure.build();
        }
    }

    private void closeActivity() {
        finish();
    }

    private boolean checkEmail(String email) {
        // Uses Android's built-in email pattern, which checks only the form of the address and not
        // whether it exists.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void saveSecurityInfo() {
        // Does nothing when the input failed validation, so tapping finish on an empty or
        // malformed field is ignored.
        if (mIsContentCorrect) {
            Map<String, Object> eventMap = new HashMap<>();
            // The event logs only the chosen type, never the answer or the address.
            eventMap.put("type", mSecurityMode == SecurityMode.QUESTION ? "question" : "email");
            Analytics.getInstance().logEvent("ACT_SuccessSetSecurityQuestion", eventMap);

            if (mSecurityMode == SecurityMode.QUESTION) {
                SecurityQuestionInfo questionInfo = mSecurityQuestionView.getSelectedSecurityQuestionInfo();
                // The typed answer is set on the info object from the selected question before it
                // goes to the presenter.
                questionInfo.setAnswerText(mSecurityAnswerEdt.getText().toString());
                getPresenter().saveConfigSecurityQuestionInfo(questionInfo);
            } else if (mSecurityMode == SecurityMode.EMAIL) {
                String email = mEmailEdt.getText().toString();
                getPresenter().saveConfigSecurityEmail(email);
            }
        }
    }

    private void openPrivacyPolicy() {
        ArticleIntent.Builder builder = new ArticleIntent.Builder(this, ArticleParser.Companion.getARTICLE_API_KEY());
        // The theme value follows the app's current dark-theme setting.
        builder.setTheme(Settings.INSTANCE.isCurrentlyDarkTheme(this) ? 2 : 1);
        // The article text is one step larger than the app's medium font, for example 15 when the
        // medium font is 14.
        int fontSize = Settings.INSTANCE.getMediumFont() + 1;
        ArticleIntent intent = builder.setTextSize(fontSize).build();
        // The privacy-policy address comes from the app-wide configuration callback.
        intent.launchUrl(this, Uri.parse(AppGlobals.mConfig.getCallback().getPrivacyPolicyUrl()));
    }

    private boolean doesSupportFillWithGoogleAccount() {
        // The one-tap email fill needs Android 8.0 (API 26) or later, both for showing the chooser
        // view and in fillWithGoogleAccount.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    private void setEmailIntroduce() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 添加文字
        SpannableString firstSpan = new SpannableString(getString(R.string.email_introduce));
        int color = getColor(R.color.tv_private_empty_tip_color);
        // The plain introduction text takes the tip colour across its whole length.
        firstSpan.setSpan(new ForegroundColorSpan(color), 0, firstSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(firstSpan);

        // A space separates the introduction from the policy phrase, which is then underlined and
        // given the primary colour to look like a link.
        builder.append(" ");
        SpannableString secondSpan = new SpannableString(getString(R.string.privacy_policy_line));
        secondSpan.setSpan(new UnderlineSpan(), 0, secondSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        color = getColor(R.color.pulseColorPrimary);
        secondSpan.setSpan(new ForegroundColorSpan(color), 0, secondSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(secondSpan);
        mEmailIntroduce.setText(builder);
    }

    private void setEmailSelectStyle() {
        TextView selectEmailEdt = findViewById(R.id.tv_select_email);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 添加文字
        SpannableString firstSpan = new SpannableString(getString(R.string.select_email_account));
        // Underline and colour cover the whole label so it reads as a link.
        firstSpan.setSpan(new UnderlineSpan(), 0, firstSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int color = getColor(R.color.default_color);
        firstSpan.setSpan(new ForegroundColorSpan(color), 0, firstSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(firstSpan);
        selectEmailEdt.setText(builder);
    }

    private void registerActivityLauncher() {
        // The callback goes to the static handleSecurityResult with this activity passed in.
        mGetGoogleAccountActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> handleSecurityResult(this, result));
    }

    /** Fills the email field with the account the picker returned. */
    public static void handleSecurityResult(SetSecurityActivity activity, ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null) {
                // The account chooser returns the chosen account name under AccountManager's
                // standard account-name key.
                String selectEmail = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                // 填充邮箱
                activity.fillWithEmail(selectEmail);
            }
        }
    }

    private void updateView() {
        // Shows the group of the current mode, hides the other, points the switch button at the
        // other mode and moves focus to the field to fill.
        switch (mSecurityMode) {
            case SecurityMode.QUESTION:
                mEmailLayoutGroup.setVisibility(View.GONE);
                mSecurityQuestionLayoutGroup.setVisibility(View.VISIBLE);
                mChangeWayButton.setText(getString(R.string.set_up_security_email));
                mTipsView.setText(getString(R.string.security_mark_question));

                // 填写答案。
                mSecurityAnswerEdt.requestFocus();

                break;
            case SecurityMode.EMAIL:
                mEmailLayoutGroup.setVisibility(View.VISIBLE);
                mSecurityQuestionLayoutGroup.setVisibility(View.GONE);
                mChangeWayButton.setText(getString(R.string.set_up_security_question));
                mTipsView.setText(getString(R.string.security_mark_email));
                mEmailEdt.requestFocus();
                break;
        }
        refreshToolBar();
    }

    /**
     * Dialog that explains why the accounts permission is needed and, on OK, asks the host
     * activity for it.
     */
    public static class RequestPermissionToAutoFillAccountDialogFragment extends ThinkDialogFragment.HostedDialogFragment<SetSecurityActivity> {

        public static RequestPermissionToAutoFillAccountDialogFragment newInstance() {
            return new RequestPermissionToAutoFillAccountDialogFragment();
        }

        @Override
        public CreationExtras getDefaultViewModelCreationExtras() {
            // Returns empty creation extras instead of the default ones.
            return CreationExtras.Empty.INSTANCE;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getActivity());
            builder.setTitle(R.string.fill_google_account);
            builder.setMessage(R.string.msg_grant_permission_to_auto_fill_google_account);
            builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                requestAccountsPermission();
            });
            builder.setNegativeButton(R.string.cancel, null);
            return builder.create();
        }

        private void requestAccountsPermission() {
            // 申请GET_ACCOUNT权限
            ActivityCompat.requestPermissions(getHostActivity(), new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_CODE_GET_ACCOUNTS_PERMISSION);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        gDebug.d("==> onPermissionsGranted");
        if (requestCode == REQUEST_CODE_GET_ACCOUNTS_PERMISSION) {
            // Takes accounts of the Google account type; with none the email field stays
            // unchanged.
            Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
            if (accounts.length > 0) {
                // When several Google accounts exist, the first one returned is used.
                String selectEmail = accounts[0].name;
                // fill the view
                fillWithEmail(selectEmail);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial is only logged; the user can still type the email by hand.
        gDebug.e("==> onPermissionsDenied", null);
    }

    /** The native ad is ready: shows it in the container. */
    public static void showAdsInContainer(SetSecurityActivity activity) {
        activity.loadAdsIntoContainer();
    }

    private void loadAdsIntoContainer() {
        // Returns early when no presenter exists (licensed user or container missing), when no ad
        // is ready yet, or when the activity is closing.
        if (mAdPresenter == null) {
            return;
        }
        if (!mAdPresenter.isReady()) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        // screen width in dp
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Converts the default display width from pixels to dp, for example 1440 px at density 3.5
        // gives about 411 dp and the smaller layout.
        float adContainerWidthDp = size.x / Resources.getSystem().getDisplayMetrics().density;

        boolean isLargeNativeAd = false;
        // Only screens wider than 600 dp, such as 1600 px at density 2 giving 800 dp, get the
        // large native layout.
        if (adContainerWidthDp > 600) {
            isLargeNativeAd = true;
        }

        // The placeholder is added only when the container goes from gone to visible, so repeated
        // calls do not stack placeholders.
        if (mAdContainer.getVisibility() == View.GONE) {
            mAdContainer.setVisibility(View.VISIBLE);

            mAdContainer.removeAllViews();

            int layoutId = isLargeNativeAd ? R.layout.view_ads_native_5_placeholder : R.layout.view_ads_native_6_placeholder;
            View adViewPlaceHolder = View.inflate(this, layoutId, null);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mAdContainer.addView(adViewPlaceHolder, layoutParams);
        }

        // Both keys share the same view ids for media, icon, title, body, options and call to
        // action; only the layout differs.
        LocalizedConfigKey localizedConfigKey = isLargeNativeAd ?
                new LocalizedConfigKey(R.layout.view_ads_native_5, R.id.v_mediaViewContainer,
                        com.welvelix.message.R.id.iv_icon, com.welvelix.message.R.id.tv_title,
                        com.welvelix.message.R.id.tv_body, com.welvelix.message.R.id.v_options,
                        com.welvelix.message.R.id.btn_cta, null)
                :
                new LocalizedConfigKey(R.layout.view_ads_native_6, R.id.v_mediaViewContainer,
                        com.welvelix.message.R.id.iv_icon, com.welvelix.message.R.id.tv_title,
                        com.welvelix.message.R.id.tv_body, com.welvelix.message.R.id.v_options,
                        com.welvelix.message.R.id.btn_cta, null);

        mAdPresenter.show(mAdContainer, localizedConfigKey, "N_SetSecurity", new AdsManager.NativeAdCallback() {
            @Override
            public void onAdFailedToShow() {
                gDebug.e("==> onAdFailedToShow", null);
                // A failed show hides the container again, so a later call adds a fresh
                // placeholder.
                mAdContainer.setVisibility(View.GONE);
            }
        });
    }

    private void loadAds() {
        if (mAdContainer == null) {
            return;
        }

        // The presenter is created at most once per activity instance.
        if (mAdPresenter != null) {
            return;
        }

        // Licensed users never get a presenter, so loadAdsIntoContainer returns at once for them.
        if (LicenseManager.getInstance().isLicensed()) {
            hideAds();
            return;
        }
        // The presenter calls loadAdsIntoContainer back when it has an ad to show.
        mAdPresenter = AdsManager.getInstance().createNativeAdPresenter(this::loadAdsIntoContainer);
    }

    private void hideAds() {
        if (mAdContainer == null) {
            return;
        }
        mAdContainer.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Object[] receivers = {this};

        // split the requested permissions into granted and denied
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        // Pairs each permission with the result at the same index, relying on both arrays having
        // equal length.
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        // Only this activity is a receiver, so the granted and denied callbacks both reach this
        // class.
        for (Object receiver : receivers) {
            if (!granted.isEmpty() && receiver instanceof PermissionCallback) {
                ((PermissionCallback) receiver).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty() && receiver instanceof PermissionCallback) {
                ((PermissionCallback) receiver).onPermissionsDenied(requestCode, denied);
            }
            // Annotated methods run only when every requested permission was granted.
            if (!granted.isEmpty() && denied.isEmpty()) {
                // all granted: run the methods annotated with this request code
                Class<?> clazz = receiver.getClass();
                boolean isGeneratedSubclass;
                // A class whose simple name ends with "_" and that implements the annotation
                // library's HasViews interface is treated as a generated subclass, so the scan
                // starts at its superclass.
                if (receiver.getClass().getSimpleName().endsWith("_")) {
                    try {
                        isGeneratedSubclass = Class.forName("org.androidannotations.api.view.HasViews").isInstance(receiver);
                    } catch (ClassNotFoundException e) {
                        isGeneratedSubclass = false;
                    }
                } else {
                    isGeneratedSubclass = false;
                }
                if (isGeneratedSubclass) {
                    clazz = clazz.getSuperclass();
                }
                // Walks up the class hierarchy and runs every declared method annotated with the
                // matching request code, including private ones.
                for (; clazz != null; clazz = clazz.getSuperclass()) {
                    for (Method method : clazz.getDeclaredMethods()) {
                        PermissionRequestCode annotation = method.getAnnotation(PermissionRequestCode.class);
                        if (annotation != null && annotation.value() == requestCode) {
                            // Annotated methods with parameters cannot be called here and stop the
                            // whole callback with a runtime exception.
                            if (method.getParameterTypes().length > 0) {
                                throw new RuntimeException("Cannot execute method " + method.getName()
                                        + " because it is non-void method and/or has input parameters.");
                            }
                            try {
                                if (!method.isAccessible()) {
                                    method.setAccessible(true);
                                }
                                // Access and invocation failures are logged and the scan continues
                                // with the next method.
                                method.invoke(receiver);
                            } catch (IllegalAccessException e) {
                                Log.e("EasyPermissions", "runDefaultMethod:IllegalAccessException", e);
                            } catch (InvocationTargetException e) {
                                Log.e("EasyPermissions", "runDefaultMethod:InvocationTargetException", e);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    private void fillWithGoogleAccount() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(
                getApplicationContext());
        // 检查google设备是否能够申请账号
        if (result == ConnectionResult.SUCCESS) {
            if (doesSupportFillWithGoogleAccount()) {
                // The chooser offers Google and legacy IMAP accounts and shows the resource text
                // as the reason; the other arguments are left null.
                Intent accountChooseIntent = AccountManager.newChooseAccountIntent(
                        null,
                        null,
                        new String[]{
                                "com.google",
                                "com.google.android.legacyimap"
                        },
                        getString(R.string.permission_explain_request_account),
                        null,
                        null,
                        null);
                mGetGoogleAccountActivityResultLauncher.launch(accountChooseIntent, null);
                // Called right after launching the chooser, before the user picks an account.
                AdsManager.getInstance().recordAdShowTime();
            }
        }
    }
}
