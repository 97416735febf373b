/*
 * Runs a four-digit numeric passcode screen that sets a new passcode, checks the stored one, or
 * checks it and then replaces it. The lock action type picks a starting UI stage. Digits from a
 * custom dial pad are appended to a masked password field, and that field's text watcher starts
 * verification or the next stage once four digits are in. handleNext moves through the Verify, Set
 * and ConfirmSet stages, and handleSuccess decides whether to save, ask for a safety email first,
 * or return a result. Failed checks are counted in shared preferences and, from the fifth on, lock
 * the dial pad for a doubling wait that a timer counts down each second, while a forgot-passcode
 * path clears the lockout and restarts in setup mode.
 */
package xyz.fenvaria.messenger.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.account.ProRestoreChecker;
import app.common2.AppPrefs;
import app.core.ThinkLog;
import app.listeners.ClickDispatcher;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.common.ui.view.dialpad.DialPadView;
import dialpad.DialPadCellView;
import ui.themed.Theme;
import analytics.Analytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.utils.PasswordUtils;

public class PasscodeLockActivity extends BaseAppActivity  {

    private static final ThinkLog gDebug = new ThinkLog("PasscodeLockActivity");

    /**
     * Read in onCreate as an int and mapped through LockActionType.valueOf(int); when the extra is
     * absent, the mode depends on whether a passcode is already stored.
     */
    public static final String EXTRA_KEY_TYPE = "type";
    public static final String EXTRA_KEY_FROM = "from";
    /**
     * Exact passcode length: the Set stage refuses further digits, handleNext rejects fewer in the
     * setting stages, and reaching it starts automatic verification or the next setup step.
     */
    private static final int PASSWORD_LENGTH = 4;
    /**
     * 输入密码错误超过 5 次
     */
    private static final int MAX_FAIL_COUNT = 5;
    /**
     * Alpha of the delete button while the entry is empty; the text watcher switches it to fully
     * opaque as soon as one digit is present.
     */
    private static final float REMOVE_BUTTON_ALPHA_UNENABLE = 0.5f;
    private LockActionType mType;

    private TitleBar titleBar;

    private TextView mHeaderText;
    private EditText mPinCodeEntry;
    private ImageButton mRemove;
    private DialPadView mDialPadView;
    private TextView mErrorText;
    private Button mForgotButton;

    /**
     * Current step of the input flow; together with mType it decides the header text, what four
     * digits trigger and what handleNext does.
     */
    private PasscodeLockActivity.UiStage mUiStage;
    /**
     * First passcode entered in the Set stage, compared with the ConfirmSet entry and later
     * written by PasswordUtils once setup or modification succeeds; set to an empty string when
     * the two entries differ.
     */
    private String mPendingPinCode;

    private ActivityResultLauncher<Intent> mSetEmailActivityResultLauncher;
    private ActivityResultLauncher<Intent> mOpenVerifyEmailActivityResultLauncher;

    /**
     * Moment the dial pad becomes usable again after too many failures; timerTick compares the
     * current time against it every second.
     */
    private Date mKeyboardEnableTime;
    /**
     * Non-null only while a lockout countdown runs; showErrorMessage checks it to skip the shake
     * animation during the countdown.
     */
    private Timer mTimer;

    private @Nullable FrameLayout mBottomAdsContainer;
    private View mBottomAdsPlaceHolder;
    private View mBottomAdsRootContainer;

    private AdsManager.BannerAdPresenter mBannerAdPresenter;

    /**
     * Set true when the screen opens in Verify mode and after a new passcode is saved through the
     * safety-email flow.
     */
    private boolean mSetPasswordSuccess = false;

    public enum LockActionType {
        /**
         * First set lock
         */
        Setup(0),
        /**
         * True unlock. Verify  PIN which matches the current PIN.
         */
        Verify(1),
        /**
         * Modify password, the same as verify.
         */
        Modify(2);

        private final int mValue;

        LockActionType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Maps a stored int back to its constant by linear search; any value other than 0, 1 or 2
         * falls back to Setup, so an unknown value opens the setup flow.
         */
        public static LockActionType valueOf(int value) {
            LockActionType[] types = values();
            for (LockActionType type : types) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return Setup;
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initViews() {
        String title = "";
        switch (mType) {
            case Verify:
                // Verify mode titles the screen with the name from Settings instead of a fixed
                // string; Modify also starts by checking the existing passcode.
                title = Settings.INSTANCE.getPrivateTitleName();
                mUiStage = PasscodeLockActivity.UiStage.Verify;
                break;
            case Modify:
                title = getString(R.string.modify_password);
                mUiStage = PasscodeLockActivity.UiStage.Verify;
                break;
            case Setup:
                title = getString(R.string.set_password);
                mUiStage = PasscodeLockActivity.UiStage.Set;
                break;
        }

        titleBar = findViewById(R.id.toolbar);

        final RelativeLayout titleView = (RelativeLayout) titleBar.findViewById(R.id.mode_view);
        final TextView textView = titleView.findViewById(R.id.th_tv_title);

        final TitleBar.Configure configure = titleBar.getConfigure();
        configure.reset();
        configure.setTitle(TitleBar.TitleMode.View, title);
        configure.setLeftButton(v -> finish());
        // The title bar is transparent with no elevation; onUpdateTopBarBgColor repaints it later.
        titleBar.titleBackgroundColor = ContextCompat.getColor(this, R.color.transparent);
        titleBar.elevation = 0.0F;
        configure.build();

        mHeaderText = findViewById(R.id.tv_header);
        mRemove = findViewById(R.id.btn_remove);
        mPinCodeEntry = findViewById(R.id.passwordEntry);
        mErrorText = findViewById(R.id.tv_error_tip);
        mForgotButton = findViewById(R.id.btn_forgot);
        mForgotButton.setOnClickListener(new ClickDispatcher(this, 11));
        mErrorText.setVisibility(View.INVISIBLE);
        mForgotButton.setVisibility(View.INVISIBLE);

        mBottomAdsPlaceHolder = findViewById(R.id.bottom_banner_pro_place_view);
        mBottomAdsContainer = findViewById(R.id.ads_bottom_card_container);
        mBottomAdsRootContainer = findViewById(R.id.view_ad_bottom_root_container);

        // Passing null hides the error line; the delete button starts dimmed because the entry is
        // empty.
        showErrorMessage(null);
        mRemove.setAlpha(REMOVE_BUTTON_ALPHA_UNENABLE);

        initDialPadView();
        // stageChanged sets the header for the chosen stage and clears the entry; with the watcher
        // already attached by initDialPadView, that clear also resets the delete button's alpha.
        stageChanged();
        loadBottomAds();
    }

    private void loadAndShowBannerAdIfNeeded() {
        // Creates the banner presenter for the bottom container; when an ad shows, the root
        // container is made visible and the placeholder is removed from the container, and a
        // failure only reports an ad event.
        mBannerAdPresenter = AdsManager.getInstance().createBannerAdPresenter(this,
                mBottomAdsContainer, "B_SetPrivatePassword", new AdsManager.BannerCallback() {
                    @Override
                    public void onAdShowed() {
                        mBottomAdsRootContainer.setVisibility(View.VISIBLE);
                        mBottomAdsContainer.removeView(mBottomAdsPlaceHolder);
                    }

                    @Override
                    public void onAdFailedToShow() {
                        AdsManager.getInstance().notifyAdEventWithExtra(AdType.Banner, "B_SetPrivatePassword", "failed_to_show");
                    }
                });
    }

    private void loadBottomAds() {
        // The placement event is reported before the pro check, so it is logged whether or not an
        // ad follows; with an active pro restore the whole ad area is set to GONE and a
        // should_not_show event is sent instead of creating a presenter.
        AdsManager.getInstance().notifyAdEvent(AdType.Banner, "B_SetPrivatePassword");

        if (ProRestoreChecker.getInstance(this).isProRestoreActive()) {
            mBottomAdsRootContainer.setVisibility(View.GONE);
            AdsManager.getInstance().notifyAdEventWithExtra(AdType.Banner, "B_SetPrivatePassword",
                    "should_not_show");
            return;
        }

        loadAndShowBannerAdIfNeeded();
    }

    /**
     * Code given to the OK cell of the dial pad, so the dial listener can tell it apart from the
     * digit codes and call handleNext.
     */
    private static final int DIAL_PAD_CELL_CODE_OK = 100;

    /**
     * Shows a message in red, or hides the line when the message is null. The shake runs only for
     * a non-empty message while no lockout timer is running, so the countdown text that timerTick
     * refreshes each second does not shake on every tick.
     */
    private void showErrorMessage(@Nullable String message) {
        mErrorText.setTextColor(ContextCompat.getColor(this, R.color.tips_color_red));
        mErrorText.setText(message);
        mErrorText.setVisibility(message == null ? View.INVISIBLE : View.VISIBLE);

        if(!TextUtils.isEmpty(message) && message.length() > 0 && mTimer == null) {
            this.shake(mErrorText);
        }
    }

    /**
     * Uses the same line as the error, in the secondary text color and without shaking, for the
     * neutral too-short hint while typing.
     */
    private void showTipMessage(String tip) {
        mErrorText.setTextColor(ContextCompat.getColor(this, R.color.th_text_secondary));
        mErrorText.setText(tip);
        mErrorText.setVisibility(tip == null ? View.INVISIBLE : View.VISIBLE);
    }

    private void initDialPadView() {
        // The numeric password input type keeps the field masked, and IME_FLAG_NO_EXTRACT_UI stops
        // a full-screen editor from opening in landscape.
        mPinCodeEntry.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mPinCodeEntry.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mPinCodeEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the programmatic setText calls from the dial
                // pad, the delete button and stageChanged, so each appended digit is checked here.
                int length = mPinCodeEntry.getText().toString().length();
                mRemove.setAlpha(length > 0 ? 1.0F : REMOVE_BUTTON_ALPHA_UNENABLE);
                // In the Set stage a partial entry of one to three digits shows the length hint;
                // an empty entry leaves the line as it is.
                if (mUiStage == PasscodeLockActivity.UiStage.Set && length > 0 && length < PASSWORD_LENGTH) {
                    showTipMessage(getString(R.string.lockpassword_passcode_too_short, PASSWORD_LENGTH));
                }

                // 首次进入且为输入状态，当输入四位时，自动解锁
                if (mType == LockActionType.Verify && mUiStage == UiStage.Verify && length == PASSWORD_LENGTH) {
                    // Modify mode never verifies here; it waits for the OK cell, checks in
                    // handleNext and then moves to Set.
                    unlockIfVerifyCorrect();
                }

                // Setup mode advances without an OK press: the fourth digit in Set stores the
                // first entry, and the fourth digit in ConfirmSet compares it. For example, 1234
                // then 1234 ends in handleSuccess, while 1234 then 1243 shows the mismatch error
                // and returns to Set.
                if (mType == LockActionType.Setup && (mUiStage == UiStage.Set || mUiStage == UiStage.ConfirmSet)
                        && length == PASSWORD_LENGTH) {
                    handleNext();
                }
            }
        });

        mDialPadView = findViewById(R.id.dialpad);
        // Digits and subtitles use the native-ad text color, and every cell shares this Theme with
        // the primary select background.
        int textColor = R.color.nativeAdTextColor;
        int bgSelect = R.drawable.th_bg_dialpad_cell_primary_select;

        Theme t = new Theme(this);
        t.titleColor = ContextCompat.getColor(this, textColor);
        t.subtitleColor = ContextCompat.getColor(this, textColor);
        t.backgroundRes = bgSelect;
        // The clear cell gets code -1, which later skips its click and touch listeners, so it
        // fills its grid slot without reacting.
        DialPadView.SortableEntry clearEntry = new DialPadView.SortableEntry();
        clearEntry.count = -1;
        int okRes = R.drawable.ic_vector_done_circle;
        // SortableEntry fields are reused here: count carries the cell code, rank the icon
        // resource drawn instead of a title, and selected whether that icon is tinted white. The
        // OK cell shows the done icon untinted with code 100.
        DialPadView.SortableEntry okEntry = new DialPadView.SortableEntry();
        okEntry.rank = okRes;
        okEntry.selected = false;
        okEntry.count = DIAL_PAD_CELL_CODE_OK;

        // Rebuild the cells: the ten digits plus the clear and OK cells
        List<DialPadCellView> oldCells = mDialPadView.cellViews;
        // Existing cells are removed from the view and the list first, so a second call through
        // onResetResult does not stack another set of twelve cells.
        if (oldCells != null && !oldCells.isEmpty()) {
            for (DialPadCellView cell : mDialPadView.cellViews) {
                mDialPadView.removeView(cell);
            }
            mDialPadView.cellViews.clear();
        }
        Context context = mDialPadView.getContext();
        // Indices 0 to 9 hold the ten digit entries in DialPadView order. Inserting the clear
        // entry at 9 pushes the tenth digit to index 10, and adding OK at 11 makes twelve entries
        // whose last three slots are clear, the tenth digit and OK.
        List<DialPadView.SortableEntry> entries = new ArrayList<>(12);
        for (int i = 0; i < 10; i++) {
            String digitTitle = DialPadView.DIGIT_TITLES[i];
            String digitSubtitle = DialPadView.DIGIT_SUBTITLES[i];
            int digitCode = DialPadView.DIGIT_CODES[i];
            DialPadView.SortableEntry entry = new DialPadView.SortableEntry();
            entry.title = digitTitle;
            entry.subtitle = digitSubtitle;
            entry.count = digitCode;
            entries.add(entry);
        }
        entries.add(9, clearEntry);
        entries.add(11, okEntry);
        for (int i = 0; i < 12; i++) {
            DialPadCellView cell = new DialPadCellView(context);
            cell.setTheme(t);
            DialPadView.SortableEntry entry = entries.get(i);
            cell.setCode(entry.count);
            int iconRes = entry.rank;
            // A non-zero rank marks an icon cell: the ImageView is created and added only once per
            // cell, then its image is set, while other cells show the digit title instead.
            if (iconRes != 0) {
                boolean tintIcon = entry.selected;
                if (cell.iconView == null) {
                    cell.iconView = new ImageView(cell.getContext());
                    cell.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    if (tintIcon) {
                        cell.iconView.setColorFilter(ContextCompat.getColor(cell.getContext(),
                                com.welvelix.message.R.color.white));
                    }
                    cell.addView(cell.iconView);
                }
                cell.iconView.setImageResource(iconRes);
            } else {
                cell.setTitle(entry.title);
            }
            // Subtitles are shown only when the shared theme's visible flag is true.
            if (t.visible) {
                cell.setSubtitle(entry.subtitle);
            }
            // Only cells with a real code get the dial pad itself as click and touch listener.
            if (entry.count != -1) {
                cell.setOnClickListener(mDialPadView);
                cell.setOnTouchListener(mDialPadView);
            }
            mDialPadView.cellViews.add(cell);
            mDialPadView.addView(cell);
        }

        // Digits are appended to the entry text rather than typed, so the text watcher handles
        // length checks; any digit press clears the error line first.
        mDialPadView.setOnDialPadListener(code -> {
            gDebug.logDebugMessage("onCodeDialed code %d"+code);
            if (code == DIAL_PAD_CELL_CODE_OK) {
                handleNext();
            } else {
                showErrorMessage(null);
                // In the Set stage a fifth digit is dropped; in Verify and ConfirmSet the digit is
                // still appended.
                if (mPinCodeEntry.getText().length() >= PASSWORD_LENGTH
                        && mUiStage == UiStage.Set) {
                    // No more digits while setting a passcode of full length
                } else {
                    String pinNow = mPinCodeEntry.getText().toString() + code;
                    mPinCodeEntry.setText(pinNow);
                }
            }
        });
        // Starts enabled; disableKeyboard and the end of a lockout toggle it later.
        mDialPadView.setEnabled(true);

        ImageButton mBtnRemove =  findViewById(R.id.btn_remove);
        if (mBtnRemove != null) {
            // A tap deletes the last digit and a long press clears the whole entry; both go
            // through setText, so the watcher updates the button's alpha.
            mBtnRemove.setOnClickListener(v -> {
                String entered = mPinCodeEntry.getText().toString();
                if (entered.length() > 0) {
                    mPinCodeEntry.setText(entered.substring(0, entered.length() - 1));
                }
            });
            mBtnRemove.setOnLongClickListener(v -> {
                mPinCodeEntry.setText(null);
                return true;
            });
        }
    }

    /**
     * Returns the non-digit message as soon as a character falls outside '0' to '9', otherwise
     * null. An empty pin returns null, but handleNext already stops on empty input.
     */
    private String validatePassword(String pin){
        boolean isDigit = true;
        for (int i = 0; i < pin.length(); i++) {
            char c = pin.charAt(i);
            if (c <= '\u0020' || c > '\u007f' || c < '0' || c > '9') {
                isDigit = false;
                break;
            }
        }
        if (!isDigit) {
            return getString(R.string.lockpassword_passcode_contains_non_digits);
        }
        return null;
    }

    private void unlockIfVerifyCorrect() {
        // Used by the automatic four-digit check in Verify mode; a match clears the stored failure
        // state through AppPrefs before handleSuccess runs.
        if (PasswordUtils.checkPassword(this, mPinCodeEntry.getText().toString())) {
            AppPrefs.clearUnlockFailState(this);
            handleSuccess();
        } else {
            handleVerifyFailed();
        }
    }

    public static void show(FragmentActivity xigFragment, int requestCode) {
        // Starts the screen without a type extra, so onCreate picks Verify or Setup from whether a
        // passcode exists; the caller gets the outcome under requestCode.
        Intent intent = new Intent(xigFragment, PasscodeLockActivity.class);
        xigFragment.startActivityForResult(intent, requestCode);
    }

    public static void showForSetting(FragmentActivity xigFragment, int requestCode) {
        // Asks for the setup flow and sets the from extra; the caller receives the outcome under
        // requestCode.
        Intent intent = new Intent(xigFragment, PasscodeLockActivity.class);
        intent.putExtra(EXTRA_KEY_TYPE, LockActionType.Setup);
        intent.putExtra(EXTRA_KEY_FROM, true);
        xigFragment.startActivityForResult(intent, requestCode);
    }

    private void shake(View view) {
        // Plays the shake animation resource once on the given view.
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        view.startAnimation(shake);
    }

    private void handleNext() {
        // Runs on the OK cell and on the fourth digit in setup. Each branch either stays in place
        // with an error or changes stage, and each stage change clears the entry through
        // stageChanged.
        String pin = mPinCodeEntry.getText().toString();
        gDebug.logDebugMessage("handleNext code: " + pin);
        if (TextUtils.isEmpty(pin)) {
            return;
        }
        // Length is checked only in the setting stages; in Verify a short entry is rejected by the
        // password check itself.
        if (mUiStage == UiStage.Set || mUiStage == UiStage.ConfirmSet) {
            int len = mPinCodeEntry.getText().length();
            if (len < PASSWORD_LENGTH) {
                showErrorMessage(getString(R.string.lockpassword_passcode_too_short, PASSWORD_LENGTH));
                return;
            }
        }

        String errorMsg = validatePassword(pin);
        if (errorMsg != null) {
            showErrorMessage(errorMsg);
            return;
        }

        if (mUiStage == PasscodeLockActivity.UiStage.Verify) {
            boolean verifyResult = PasswordUtils.checkPassword(this, pin);
            if (verifyResult) {
                AppPrefs.clearUnlockFailState(this);

                // In Modify mode a correct current passcode does not close the screen but switches
                // to Set, so the new passcode can be entered twice.
                if (mType == LockActionType.Verify) {
                    handleSuccess();
                } else if (mType == LockActionType.Modify) {
                    mUiStage = PasscodeLockActivity.UiStage.Set;
                    stageChanged();
                }
            } else {
                // Clearing happens here before handleVerifyFailed, which clears again after
                // updating the counters.
                mPinCodeEntry.setText(null);
                handleVerifyFailed();
            }
        } else if (mUiStage == PasscodeLockActivity.UiStage.Set) {
            // For example, entering 5678 in Set stores "5678" here and shows the confirm header
            // with an empty entry.
            mPendingPinCode = pin;
            mUiStage = PasscodeLockActivity.UiStage.ConfirmSet;
            stageChanged();
        } else if (mUiStage == PasscodeLockActivity.UiStage.ConfirmSet) {
            String firstPin = mPendingPinCode;
            // On a mismatch the first entry is dropped and the flow restarts from Set, while the
            // red mismatch message stays visible because stageChanged changes only the header and
            // the entry.
            if (firstPin.equals(pin)) {
                handleSuccess();
            } else {
                showErrorMessage(getResources().getString(R.string.navigation_confirm_passcodes_dont_match));
                mPendingPinCode = "";
                mUiStage = PasscodeLockActivity.UiStage.Set;
                stageChanged();
            }
        }
    }

    private void handleVerifyFailed() {
        // After a failure the forgot button appears only when a safety email is stored;
        // detectEnableWhenEnter shows it during a resumed lockout in any case.
        String safetyEmail = AppPrefs.getSafetyEmail(this);
        if (safetyEmail != null) {
            mForgotButton.setVisibility(View.VISIBLE);
        }

        // Count the failed attempt and remember when it happened
        SharedPreferences countPrefs = getSharedPreferences("app_config", MODE_PRIVATE);
        // The count lives in the app_config preferences under unlock_fail_count; it is raised by
        // one, and the failure time is then stored in milliseconds under last_unlock_fail_date.
        int fcount = countPrefs == null ? 0 : countPrefs.getInt("unlock_fail_count", 0);
        SharedPreferences countEditPrefs = getSharedPreferences("app_config", MODE_PRIVATE);
        SharedPreferences.Editor countEditor = countEditPrefs == null ? null : countEditPrefs.edit();
        boolean hasFCount = false;
        if (countEditor != null) {
            countEditor.putInt("unlock_fail_count", fcount + 1);
            countEditor.apply();
            hasFCount = true;
        }
        if (hasFCount) {
            long failTime = new Date().getTime();
            SharedPreferences timePrefs = getSharedPreferences("app_config", MODE_PRIVATE);
            SharedPreferences.Editor timeEditor = timePrefs == null ? null : timePrefs.edit();
            if (timeEditor != null) {
                timeEditor.putLong("last_unlock_fail_date", failTime);
                timeEditor.apply();
            }
        }

        SharedPreferences failPrefs = getSharedPreferences("app_config", MODE_PRIVATE);
        // Reading again after apply sees the new count, since apply updates the in-memory
        // preferences at once and writes to disk later. For example, the fifth failure reads 5 and
        // starts the lockout instead of showing the wrong-pin message.
        int failCount = failPrefs == null ? 0 : failPrefs.getInt("unlock_fail_count", 0);
        if (failCount < MAX_FAIL_COUNT) {
            showErrorMessage(getResources().getString(R.string.wrong_pin));
        } else {
            Date lastFailDate = AppPrefs.getLastUnlockFailDate(this);
            if (lastFailDate != null) {
                // The wait starts at 30 seconds and doubles with each further failure
                double waitingSeconds = Math.pow(2, (failCount - MAX_FAIL_COUNT)) * 30;
                // The long cast applies to the seconds before multiplying, so the end time is the
                // last failure time from AppPrefs plus 30000 ms at five failures, 60000 ms at six
                // and 120000 ms at seven.
                mKeyboardEnableTime = new Date((long) waitingSeconds * 1000L + lastFailDate.getTime());
                gDebug.logDebug(String.valueOf(waitingSeconds));
                disableKeyboard();
            }
        }

        // The entry is cleared in every case, so the next attempt starts from zero digits.
        mPinCodeEntry.setText(null);
    }

    /**
     * Called once the PIN has been verified or confirmed; what follows depends on the lock action type.
     */
    private void handleSuccess() {
        // Verify returns RESULT_OK to the caller. Setup saves at once only when a safety email
        // already exists; otherwise it opens SetSecurityActivity and leaves saving to the launcher
        // callback. Modify saves and closes without an animation and without setting a result.
        if (mType == LockActionType.Verify) {
            setResult(RESULT_OK);
            finish();
        } else if (mType == LockActionType.Setup) {
            String safetyEmail = AppPrefs.getSafetyEmail(this);
            if (safetyEmail != null) {
                new PasswordUtils(this).savePassword(this, mPendingPinCode);
                setResult(RESULT_OK);
                finish();
            } else {
                Intent intent = new Intent(this, SetSecurityActivity.class);
                mSetEmailActivityResultLauncher.launch(intent, null);
            }
        } else if (mType == LockActionType.Modify) {
            Analytics.getInstance().sendEvent("ACT_SuccessChangePassword", null);
            new PasswordUtils(this).savePassword(this, mPendingPinCode);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode_lock);

        // Zero animation resources remove the transition when the screen opens.
        overridePendingTransition(0, 0);
        Analytics.getInstance().sendEvent("ACT_EnterVaultPage", null);

        Intent intent = getIntent();
        // An explicit type extra wins; without one, a stored passcode means Verify and none means
        // Setup.
        if (intent.hasExtra(EXTRA_KEY_TYPE)) {
            mType = LockActionType.valueOf(intent.getIntExtra(EXTRA_KEY_TYPE, LockActionType.Setup.getValue()));
        } else {
            boolean isPasswordExist = new PasswordUtils(this).doesPasswordExist();
            mType = isPasswordExist ? LockActionType.Verify : LockActionType.Setup;
        }
        if (mType == LockActionType.Verify) {
            mSetPasswordSuccess = true;
        }
        initViews();

        // The launchers are registered in onCreate because registerForActivityResult has to be
        // called before the activity is started; handleSuccess and forgotOnClick use them only
        // later, in response to input.
        registerActivityLauncher();
        
        // Resumes a lockout still running from an earlier visit, after initViews has set the stage
        // and views it needs.
        if (mType == LockActionType.Verify) {
            detectEnableWhenEnter();
        }
    }

    @Override
    public void onStart() {
       super.onStart();
        // The status bar is made white each time the screen starts.
        com.blankj.utilcode.util.BarUtils.setStatusBarColor(getWindow(), getColor(R.color.white));
    }

    private void detectEnableWhenEnter() {
        // Recomputes the same doubling wait as handleVerifyFailed from the stored count and the
        // last failure time. If that end time has passed, the pad stays enabled; otherwise the
        // countdown restarts with the forgot button shown. For example, a count of 6 with the last
        // failure 20 s ago gives a 60 s wait and 40 s left.
        if (mUiStage != UiStage.Verify) {
            return;
        }

        SharedPreferences failPrefs = getSharedPreferences("app_config", MODE_PRIVATE);
        int failCount = failPrefs == null ? 0 : failPrefs.getInt("unlock_fail_count", 0);
        if (failCount >= MAX_FAIL_COUNT) {
            Date lastFailDate = AppPrefs.getLastUnlockFailDate(this);
            if (lastFailDate != null) {
                double waitingSeconds = Math.pow(2, (failCount - MAX_FAIL_COUNT)) * 30;
                Date enableTime = new Date((long) waitingSeconds * 1000L + lastFailDate.getTime());
                int seconds = (int) ((enableTime.getTime() - new Date().getTime()) / 1000);
                if (seconds < 0) {
                    return;
                }
                gDebug.logDebug(String.valueOf(seconds));
                mKeyboardEnableTime = enableTime;
                mForgotButton.setVisibility(View.VISIBLE);
                disableKeyboard();
            }
        }
    }

    private void disableKeyboard() {
        // Dims and disables the dial pad, then starts a Timer that fires at once and then every
        // 1000 ms; the task runs on the timer thread, so it posts timerTick to the UI thread
        // before touching views.
        mDialPadView.setEnabled(false);
        mDialPadView.setAlpha(0.5f);
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(PasscodeLockActivity.this::timerTick);
            }
        };
        mTimer.schedule(task, 0, 1000);
    }

    public void forgotOnClick(View view) {
        // The security-question check opens only when no email is stored but question info is; in
        // every other case, including when neither is stored, the email verification screen opens.
        // Its result arrives in onResetResult.
        String email = AppPrefs.getSafetyEmail(this);
        String securityQuestionInfo = AppPrefs.getSecurityQuestionInfo(this);

        Intent intent = null;
        if (TextUtils.isEmpty(email) && !TextUtils.isEmpty(securityQuestionInfo)) {
            intent = new Intent(this, VerifySecurityQuestionActivity.class);
        } else {
            intent = new Intent(this, VerifyEmailActivity.class);
        }
        mOpenVerifyEmailActivityResultLauncher.launch(intent, null);
    }

    public final void timerTick() {
        // Runs each second during a lockout. Integer division truncates toward zero, so seconds
        // turns negative only once the end time is at least one second past. Until then the
        // remaining seconds are shown; after that the pad is re-enabled and the timer is
        // cancelled.
        gDebug.logDebugMessage("timerTick");
        if (mKeyboardEnableTime == null) {
            return;
        }

        int seconds = (int) ((mKeyboardEnableTime.getTime() - new Date().getTime()) / 1000);
        if (seconds < 0) {
            showErrorMessage(null);
            mDialPadView.setEnabled(true);
            mDialPadView.setAlpha(1.0f);
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } else {
            showErrorMessage(getResources().getString(R.string.lockpassword_too_many_failed_attempts, seconds));
        }
    }

    /**
     * The result of the email or security-question verification that resets a forgotten
     * passcode.
     */
    public static void onResetResult(PasscodeLockActivity activity, ActivityResult result) {
        // A successful reset clears the failure state, stops any running countdown the same way
        // timerTick does, and restarts the screen in setup mode through initViews, so the user
        // enters a new passcode twice. Any other result code leaves the screen unchanged.
        if (result.getResultCode() == RESULT_OK) {
            AppPrefs.clearUnlockFailState(activity);

            if (activity.mTimer != null) {
                activity.showErrorMessage(null);
                activity.mDialPadView.setEnabled(true);
                activity.mDialPadView.setAlpha(1.0f);
                activity.mTimer.cancel();
                activity.mTimer = null;
            }
            activity.mType = LockActionType.Setup;
            activity.mUiStage = UiStage.Set;
            activity.initViews();
        }
    }

    private void registerActivityLauncher() {
        // The reset screens report to onResetResult. An OK result from SetSecurityActivity saves
        // the pending passcode and closes with RESULT_OK, while any other result leaves the screen
        // open in ConfirmSet.
        mOpenVerifyEmailActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> onResetResult(this, result));

        mSetEmailActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                Analytics.getInstance().sendEvent("ACT_SuccessSetPassword", null);
                new PasswordUtils(PasscodeLockActivity.this).savePassword(PasscodeLockActivity.this, mPendingPinCode);
                mSetPasswordSuccess = true;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Input step, kept separate from the lock action type: Verify mode stays in Verify, Setup runs
     * Set then ConfirmSet, and Modify runs Verify, Set and ConfirmSet.
     */
    public enum UiStage {
        /** 验证已有密码 */
        Verify,
        /** 设置密码，输入 */
        Set,
        /** 设置密码，确认 */
        ConfirmSet,
    }

    private void stageChanged() {
        // Sets the header for the new stage and type, then clears the entry so each stage starts
        // with no digits; in the Set stage only the Setup and Modify types change the header.
        gDebug.logDebugMessage("stageChanged:" + mUiStage.toString());
        switch (mUiStage) {
            case Verify:
                if (mType == LockActionType.Verify) {
                    mHeaderText.setText(R.string.lockpassword_verify_pin);
                } else {
                    mHeaderText.setText(R.string.lockpassword_verify_pin_to_modify);
                }
                break;
            case Set:
                if (mType == LockActionType.Setup) {
                    mHeaderText.setText(R.string.lockpassword_enter_pin_first_time);
                } else if (mType == LockActionType.Modify){
                    mHeaderText.setText(R.string.lockpassword_enter_pin);
                }
                break;
            case ConfirmSet:
                mHeaderText.setText(R.string.lockpassword_confirm_pin);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + mUiStage);
        }

        mPinCodeEntry.setText(null);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onResume() {
        // The banner presenter is resumed and destroyed along with the activity, and stays null
        // when a pro restore skipped the ad.
        if (mBannerAdPresenter != null) {
            mBannerAdPresenter.resume();
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mBannerAdPresenter != null) {
            mBannerAdPresenter.destroy();
        }

        super.onDestroy();
    }

    @Override
    public View getTopBar() {
        return titleBar;
    }

    @Override
    public void onUpdateTopBarBgColor(int color) {
        super.onUpdateTopBarBgColor(color);
        // Re-applies the window insets, then paints the title bar in the new color with white
        // buttons and title; build() applies the changed colors.
        getWindowInsetHelper().apply();

        final TitleBar titleBar = this.titleBar;
        if (titleBar != null) {
            titleBar.setBackgroundColor(color);
            final TitleBar.Configure configure = titleBar.getConfigure();
            titleBar.buttonColor = Color.WHITE;
            titleBar.titleTextColor = Color.WHITE;
            configure.build();
        }
    }

}
