/*
 * Shows a full-screen dialog that lists the device's contacts, lets the user pick several, and
 * then acts on the picks according to the SelectType read from the arguments. Blacklist adds them
 * to the blacklist, Private marks them private, and any other type hands the picked list to the
 * listener. onCreateView builds the views, adapter and search box, then starts a background load
 * of all contacts, leaving out numbers that are already private. Each search keystroke runs a
 * query on a new thread, and the results come back through the main-thread handler. The adapter
 * reports selection changes back here, which enables or disables the done button. Done runs the
 * database writes on a worker thread, then posts toasts and the finish step to the UI thread,
 * which calls the listener with null and dismisses.
 */
package xyz.fenvaria.messenger.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvotra.core.model.AdType;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.velvotra.director.AdRemoteConfigHelper;
import app.license.LicenseManager;
import app.common2.WindowInsetHelper;
import analytics.Analytics;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.NewSearchContactAdapter;
import xyz.fenvaria.messenger.model.SelectType;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.Blacklist;
import xyz.fenvaria.messenger.shared.data.model.Contact;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Private;
import xyz.fenvaria.messenger.shared.data.pojo.BlacklistType;
import xyz.fenvaria.messenger.shared.util.BlacklistUtils;
import xyz.fenvaria.messenger.shared.util.ContactUtils;
import xyz.fenvaria.messenger.shared.util.KeyBoardUtils;
import xyz.fenvaria.messenger.shared.util.PhoneNumbersUtils;
import xyz.fenvaria.messenger.shared.util.PrivateUtils;
import xyz.fenvaria.messenger.utils.ToastUtils;
import xyz.fenvaria.messenger.view.ConversationFastScroller;

/**
 * Implements OnKeyListener so that onStart can route the dialog's key events to onKey, which is
 * the only place the back key closes the non-cancelable dialog.
 */
public class NewContactListFragment extends BaseAppDialogFragment implements DialogInterface.OnKeyListener {

    /**
     * The type is kept in the arguments and restored into this field when the view is created, so
     * each instance keeps its own mode.
     */
    private SelectType mSelectType = SelectType.Private;
    /**
     * Kept in the arguments like the type; only the three-argument newInstance sets it, else it
     * stays OTHER.
     */
    private BlacklistType mBlacklistType = BlacklistType.OTHER;

    /**
     * Set in onAttach and also used from the worker threads that do searching, blocking and
     * private marking.
     */
    private Context mContext;
    private View rootView;
    private NewSearchContactAdapter contactAdapter;
    private RecyclerView contactListView;
    private OnContactClickListener mListener;
    private View toolbar;
    private TextView title;
    private ImageView ivBack;
    private ImageView doneButton;
    private EditText mEtSearchView;
    private AppCompatImageView mIvSearchInputClear;

    private LinearLayout mLLSearchContent;

    /**
     * Filled on a worker thread by queryAllContacts, where it is either replaced by a filtered
     * list or appended to. It is read on the main thread by search and applyAllContacts to restore
     * the full list when the search text is empty.
     */
    private List<Contact> mAllContactAsList = new ArrayList<>();

    /**
     * True only while the adapter's last reported selection is non-empty; handleDoneClick returns
     * at once when it is false, so done does nothing with no picks.
     */
    private boolean selectUsable = false;

    private RelativeLayout mEmptyView;
    private ImageView mEmptyIcon;
    private TextView mEmptyTip;

    private FrameLayout mBottomAdsContainer;
    private com.velvotra.core.AdsManager.BannerAdPresenter mBannerAdPresenter;
    private View mBottomAdsRootContainer;
    private View mBottomAdsPlaceHolder;

    /**
     * Bound to the main looper so results computed on worker threads can be handed to the adapter
     * and views on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The latest search text, null until the first text change. runSearchQuery reads it on a
     * worker thread, and applySearchResults uses it to set the adapter's highlight text.
     */
    private String mSearchContent = null;

    public static NewContactListFragment newInstance() {
        return newInstance(SelectType.Private);
    }

    public static NewContactListFragment newInstance(SelectType type) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("select_type", type);
        NewContactListFragment f = new NewContactListFragment();
        f.setArguments(arguments);
        return f;
    }

    /**
     * Used when picks should be stored with a particular blacklist type; the two shorter overloads
     * leave the blacklist type at OTHER.
     */
    public static NewContactListFragment newInstance(SelectType type, BlacklistType blacklistType) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("select_type", type);
        arguments.putSerializable("blacklist_type", blacklistType);
        NewContactListFragment f = new NewContactListFragment();
        f.setArguments(arguments);
        return f;
    }

    @Nullable
    @Override
    public View getTopBar() {
        return toolbar;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The instanceof test is false both for a missing key and for a value of another type, so
        // either case keeps the Private default.
        if (args != null && args.getSerializable("select_type") instanceof SelectType) {
            mSelectType = (SelectType) args.getSerializable("select_type");
        }
        // Only presence is checked here, so a stored null makes the field null; blockChecked
        // tolerates that by not setting a blacklist type.
        if (args != null && args.containsKey("blacklist_type")) {
            mBlacklistType = (BlacklistType) args.getSerializable("blacklist_type");
        }
        rootView = inflater.inflate(R.layout.fragment_contact_list_new, container, false);
        // initView must come first: initSearchView hands contactListView and contactAdapter to the
        // fast scroller, and both are still null before initView runs.
        initView();
        initSearchView();

        // Analytics
        if (mSelectType == SelectType.Private) {
            Analytics.getInstance().logEvent("ACT_EnterSelectContacts_PrivateMessages", null);
        } else if (mSelectType == SelectType.Blacklist) {
            Analytics.getInstance().logEvent("ACT_EnterSelectContacts_Blacklist", null);
        }
        return rootView;
    }

    /**
     * Returns the empty extras, so view models built through the default factory get none of the
     * fragment's default creation extras.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initSearchView() {
        LinearLayout rlSearchContainer = rootView.findViewById(R.id.rlSearchContainer);
        mLLSearchContent = rootView.findViewById(R.id.llSearchContent);
        mEtSearchView = rootView.findViewById(R.id.etSearchView);
        mIvSearchInputClear = rootView.findViewById(R.id.ivSearchInputClear);
        ConversationFastScroller fastScrollView = rootView.findViewById(R.id.contactFastScrollView);
        fastScrollView.setRecyclerView(contactListView);
        fastScrollView.setAdapter(contactAdapter);
        mIvSearchInputClear.setOnClickListener(this::handleClearSearch);
        rlSearchContainer.setOnClickListener(this::handleSearchBoxClick);
        mEtSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text shows the hint row and hides the clear icon, non-empty text does the
                // opposite; every change, including clearing to empty, is passed to search.
                if (s.toString().isEmpty()) {
                    mLLSearchContent.requestFocus();
                    mLLSearchContent.setVisibility(View.VISIBLE);
                    mIvSearchInputClear.setVisibility(View.GONE);
                } else {
                    mEtSearchView.requestFocus();
                    mLLSearchContent.setVisibility(View.GONE);
                    mIvSearchInputClear.setVisibility(View.VISIBLE);
                }
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // First, you need to display all the contacts
        displayAllContacts();
    }

    private void initView() {
        mEmptyView = rootView.findViewById(R.id.empty_view);
        mEmptyIcon = rootView.findViewById(R.id.iv_icon);
        mEmptyTip = rootView.findViewById(R.id.no_messages_description);
        toolbar = rootView.findViewById(R.id.top);
        title = rootView.findViewById(R.id.tv_title);
        ivBack = rootView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this::handleBackClick);
        doneButton = rootView.findViewById(R.id.iv_done);
        // The done button starts in the disabled tint; applyDoneButtonState switches it once the
        // adapter reports a selection.
        doneButton.setImageTintList(ColorStateList.valueOf(mContext.getColor(R.color.achieve_color)));
        doneButton.setOnClickListener(this::handleDoneClick);
        contactListView = rootView.findViewById(R.id.rv_contact_container);
        contactListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter is given applyDoneButtonState as its selection callback, which is how
        // selectUsable and the done tint follow the user's checks.
        contactAdapter = new NewSearchContactAdapter(mContext, mSelectType,
                this::applyDoneButtonState);
        contactListView.setAdapter(contactAdapter);
        contactListView.setItemViewCacheSize(20);
        adapterToStyleTheme();
        mBottomAdsPlaceHolder = rootView.findViewById(R.id.bottom_banner_pro_place_view);
        mBottomAdsContainer = (FrameLayout) rootView.findViewById(R.id.ads_bottom_card_container);
        mBottomAdsRootContainer = rootView.findViewById(R.id.view_ad_bottom_root_container);
    }

    private void handleBackClick(@NonNull View v) {
        // The dialog is dismissed first, and only the Blacklist mode logs an exit event.
        dismissAllowingStateLoss();
        if (mSelectType == SelectType.Private) {
        } else {
            if (mSelectType == SelectType.Blacklist) {
                Analytics.getInstance().logEvent("CLK_ExitSelectContacts_Blacklist", null);
            }
        }
    }

    private void handleDoneClick(@NonNull View v) {
        if (!selectUsable) {
            return;
        }
        if (mSelectType == SelectType.Blacklist) {
            blockCheckedConversationsAndAddToBlacklist();
            Analytics.getInstance().logEvent("CLK_ApplySelectContacts_Blacklist", null);
        } else if (mSelectType == SelectType.Private) {
            markCheckedConversationsAsPrivate();
            Analytics.getInstance().logEvent("CLK_ApplySelectContacts_PrivateMessages", null);
        } else {
            // For types other than Blacklist and Private, the listener receives the adapter's
            // selected list and the selection is then reset; without a listener the selection is
            // left as is and the dialog still dismisses.
            if (mListener != null) {
                mListener.onContactClick(contactAdapter.getSelectedContactList());
                // clear list after instructing callback
                contactAdapter.setSelectedContactList(new ArrayList<>());
            }
            dismissAllowingStateLoss();
        }
    }

    /** The adapter's selection changed. */
    public static void updateDoneButtonState(NewContactListFragment fragment, List<Contact> selectedList) {
        fragment.applyDoneButtonState(selectedList);
    }

    private void applyDoneButtonState(List<Contact> selectedList) {
        // Any non-empty selection enables done, and its tint then depends on the old or new theme,
        // matching adapterToStyleTheme.
        selectUsable = !selectedList.isEmpty();
        if (selectUsable) {
            if (Settings.INSTANCE.isUseOldTheme()) {
                doneButton.setImageTintList(ColorStateList.valueOf(mContext.getColor(R.color.white)));
            } else {
                doneButton.setImageTintList(ColorStateList.valueOf(mContext.getColor(R.color.nativeAdTextColor)));
            }
        } else {
            doneButton.setImageTintList(ColorStateList.valueOf(mContext.getColor(R.color.achieve_color)));
        }
    }

    private void loadSearch() {
        // Runs the query off the main thread; runSearchQuery posts its result back through
        // mMainHandler.
        new Thread(this::runSearchQuery).start();
    }

    public void applySearchResults(List<Contact> contacts) {
        // With no matches, the search-specific empty icon and tip are shown, and the adapter still
        // gets the empty list so no stale rows stay visible.
        if (contacts.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyIcon.setImageDrawable(mContext.getDrawable(R.drawable.ic_empty_search));
            mEmptyTip.setText(mContext.getString(R.string.empty_conversation_tip_search));
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

        contactAdapter.setContactList(contacts);
        // The highlight is set again after the list is replaced, so the new rows show the current
        // search text.
        if (mSearchContent != null) {
            contactAdapter.setSearchText(mSearchContent);
        }
    }

    private void displayAllContacts() {
        new Thread(this::queryAllContacts).start();
    }

    private void queryAllContacts() {
        // getContext returns null once the fragment is detached; returning here skips the query
        // and posts nothing to the UI.
        Context context = getContext();
        if (context == null) {
            return;
        }
        List<Contact> all = ContactUtils.INSTANCE.queryContacts(rootView.getContext(),
                DataSource.INSTANCE);
        // Private numbers go into a set, and a contact is kept only if its number is not an exact
        // string match. For example, private numbers {"555"} and contacts "555" and "777" leave
        // only "777" in the list.
        List<Private> privateConversations = DataSource.INSTANCE.getPrivateAsList(context);
        if (!privateConversations.isEmpty()) {
            // hide contacts whose number is already private
            Set<String> privateNumberSet = privateConversations.stream().map(Private::getPhoneNumber)
                    .collect(Collectors.toSet());
            mAllContactAsList = all.stream().filter(contact -> matchesContact(privateNumberSet, contact))
                    .collect(Collectors.toList());
        } else {
            mAllContactAsList.addAll(all);
        }

        // The adapter is updated only on the main thread, after the list field has been assigned
        // here.
        mMainHandler.post(this::applyAllContacts);
    }

    /** True when the contact's number is not one of the private numbers, so it may be listed. */
    public static boolean matchesContact(Set<String> privateNumberSet, Contact contact) {
        return !privateNumberSet.contains(contact.getPhoneNumber());
    }

    private void applyAllContacts() {
        // Checked because this runs later, from the handler queue, than the load that scheduled
        // it.
        if (contactAdapter != null) {
            contactAdapter.setContactList(mAllContactAsList);
            contactAdapter.setSearchText("");
        }
    }

    private void search(String key) {
        if (contactAdapter == null) {
            return;
        }
        mSearchContent = key;
        // With empty text, the full list is restored, or a load is started if the list is still
        // empty. The empty-contact state is decided from the list as it is right now, while a load
        // started here fills the adapter later through applyAllContacts.
        if (mSearchContent == null || mSearchContent.isEmpty()) {
            if (mAllContactAsList.isEmpty()) {
                displayAllContacts();
            } else {
                contactAdapter.setContactList(mAllContactAsList);
                contactAdapter.setSearchText("");
            }

            if (mAllContactAsList.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyIcon.setImageDrawable(mContext.getDrawable(R.drawable.ic_empty_contact));
                mEmptyTip.setText(mContext.getString(R.string.empty_conversation_tip_no_contact));
            } else {
                mEmptyView.setVisibility(View.GONE);
            }

            return;
        }

        // The highlight is set before the query starts, so the current rows show it at once;
        // applySearchResults sets it again when the new rows arrive.
        contactAdapter.setSearchText(mSearchContent);
        loadSearch();
    }


    /**
     * Runs on the worker thread started by blockCheckedConversationsAndAddToBlacklist; the toasts
     * and the finish step are sent to the UI thread through ThreadUtils.runOnUiThread.
     */
    private void blockChecked() {
        if (contactAdapter == null || rootView == null) {
            return;
        }
        DataSource dataSource = DataSource.INSTANCE;
        // For each pick: skip it if its number is already blacklisted, otherwise block any
        // existing conversation for that number, then insert a blacklist entry for it.
        for (Contact contact : contactAdapter.getSelectedContactList()) {
            if (contact.getPhoneNumber() == null) {
                return;
            }
            // A number already on the blacklist is skipped; the rest of the selection is still
            // handled.
            if (BlacklistUtils.INSTANCE.isSameBlacklistPhoneNumber(mContext, contact.getPhoneNumber())) {
                // A toast and a failure event fire once for each skipped contact, so two
                // already-blacklisted picks give two toasts.
                ThreadUtils.runOnUiThread(this::handleEverBlacklisted);
                Analytics.getInstance().logEvent("ACT_FailToAddBlacklistContact", new HashMap<String, Object>() {
                    {
                        put("source", "contact_list");
                    }
                });
                continue;
            }
            // The conversation lookup uses the number as stored on the contact, while the
            // blacklist entry below stores it with formatting cleared.
            Long conversationId = dataSource.findConversationId(mContext, contact.getPhoneNumber());
            if (conversationId != null) {
                Conversation conversation = dataSource.getConversation(mContext, conversationId);
                if (conversation != null) {
                    dataSource.blockConversation(mContext, conversation.getId());
                    Analytics.getInstance().logEvent("ACT_SuccessAddBlacklistConversation", new HashMap<String, Object>() {
                        {
                            put("source", "contact_list");
                        }
                    });
                }
            }
            if (contact.getPhoneNumber() != null) {
                String filteredNumber = PhoneNumbersUtils.INSTANCE.clearFormatting(contact.getPhoneNumber());
                Blacklist blacklist = new Blacklist();
                // A null type is possible only from a null value in the arguments; the entry is
                // then inserted without a type set here.
                if (mBlacklistType != null) {
                    blacklist.setBlacklistType(mBlacklistType.getIds());
                }
                blacklist.setPhoneNumber(filteredNumber);
                dataSource.insertBlacklist(mContext, blacklist);
                Analytics.getInstance().logEvent("ACT_SuccessAddBlacklistContact", new HashMap<String, Object>() {
                    {
                        put("source", "contact_list");
                    }
                });
            }
        }
        // Posted once, after every pick has been handled; finishBlacklist notifies the listener
        // and dismisses.
        ThreadUtils.runOnUiThread(this::finishBlacklist);
    }

    private void blockCheckedConversationsAndAddToBlacklist() {
        new Thread(this::blockChecked).start();
    }

    private void markCheckedConversationsAsPrivate() {
        new Thread(this::addCheckedAsPrivate).start();
    }

    /**
     * Runs on the worker thread started by markCheckedConversationsAsPrivate. If an exception
     * occurs, it is logged and finishPrivateAdd is not posted, so the dialog stays open.
     */
    public void addCheckedAsPrivate() {
        try {
            if (rootView == null || contactAdapter == null) {
                return;
            }
            DataSource dataSource = DataSource.INSTANCE;
            for (Contact contact : contactAdapter.getSelectedContactList()) {
                if (contact.getPhoneNumber() == null) {
                    return;
                }
                // As in blockChecked, the existing conversation is looked up and made private
                // using the whole number string.
                Long conversationId = dataSource.findConversationId(mContext, contact.getPhoneNumber());
                if (conversationId != null) {
                    Conversation conversation = dataSource.getConversation(mContext, conversationId);
                    if (conversation != null) {
                        conversation.setPrivate(true);
                        dataSource.updateConversationSettings(mContext, conversation);
                        Analytics.getInstance().logEvent("ACT_SuccessAddPrivateContact", new HashMap<String, Object>() {
                            {
                                put("source", "contact_list");
                            }
                        });
                    }
                }
                if (contact.getPhoneNumber() != null) {
                    // The number is split on commas and each part is handled alone. For example,
                    // "111,222" yields "111" and "222": a part already private shows a toast and
                    // logs a failure, and any other part is inserted as a new private entry.
                    String[] sperate = contact.getPhoneNumber().split(",");
                    for (String s : sperate) {
                        if (PrivateUtils.INSTANCE.isPrivateNumber(mContext, s)) {
                            ThreadUtils.runOnUiThread(this::handleAlreadyPrivate);
                            Analytics.getInstance().logEvent("ACT_FailToAddPrivateContact", new HashMap<String, Object>() {
                                {
                                    put("reason", "already_added");
                                }
                            });
                        } else {
                            Private aPrivate = new Private();
                            aPrivate.setPhoneNumber(s);
                            DataSource.INSTANCE.insertPrivate(mContext, aPrivate);
                            Analytics.getInstance().logEvent("ACT_SuccessAddPrivateConversation", new HashMap<String, Object>() {
                                {
                                    put("source", "contact_list");
                                }
                            });
                        }
                    }
                }
            }
            ThreadUtils.runOnUiThread(this::finishPrivateAdd);
        } catch (Exception e) {
            Log.e("ContactManager", "Unexpected error", e);
        }
    }

    private void handleEverBlacklisted() {
        ToastUtils.makeToast(mContext, mContext.getString(R.string.ever_blacklist));
    }

    /**
     * The listener gets null, not the picks, because the picks have already been stored; the call
     * only signals completion.
     */
    private void finishBlacklist() {
        if (mListener != null) {
            mListener.onContactClick(null);
        }
        dismissAllowingStateLoss();
    }

    private void finishPrivateAdd() {
        // The toast and listener call need both the view and the context; the dialog is dismissed
        // either way.
        if (rootView != null && mContext != null) {
            ToastUtils.makeToast(mContext, mContext.getString(R.string.success_add_private_contact));
            if (mListener != null) {
                mListener.onContactClick(null);
            }
        }
        dismissAllowingStateLoss();
    }

    private void handleAlreadyPrivate() {
        ToastUtils.makeToast(mContext, mContext.getString(R.string.already_private_contact));
    }

    /**
     * Receives the picked contacts for the generic selection types, and null after the blacklist
     * or private writes finish.
     */
    public interface OnContactClickListener {
        void onContactClick(List<Contact> contacts);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is set only when a banner was created, and it is released together with
        // the view.
        if (null != mBannerAdPresenter) {
            mBannerAdPresenter.destroy();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP means one back press closes the dialog once instead of on both
        // down and up; returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismissAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            // Making the dialog non-cancelable disables the default back and outside-touch
            // handling, so closing goes through onKey, the back icon or done.
            dialog.setCancelable(false);
            dialog.setOnKeyListener(this);
            // Drawing the system bar backgrounds while not translucent lets the window color the
            // status bar itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // The light status bar flag gives dark status icons over the light header.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setGravity(Gravity.BOTTOM);
            // Full-size layout with zero dim makes the dialog cover the screen like a page rather
            // than a floating box.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.f);
        }
    }

    @Override
    public void onUpdateTopBarBgColor(int color) {
        // Insets are reapplied, then the back icon, title and done icon are forced to white,
        // overriding the theme colors set in adapterToStyleTheme and applyDoneButtonState.
        super.onUpdateTopBarBgColor(color);
        WindowInsetHelper windowInsetHelper = getWindowInsetHelper();
        if (windowInsetHelper != null) {
            windowInsetHelper.apply();
        }
        ivBack.setColorFilter(Color.WHITE);
        title.setTextColor(Color.WHITE);
        doneButton.setColorFilter(Color.WHITE);
    }

    private void adapterToStyleTheme() {
        // The old theme uses the settings' main color for the bar with white text; the new theme
        // uses a white bar with dark text and icons.
        if (Settings.INSTANCE.isUseOldTheme()) {
            toolbar.setBackgroundColor(Settings.INSTANCE.getMainColorSet().getColor());
            title.setTextColor(mContext.getColor(R.color.white));
            ivBack.setImageTintList(ColorStateList.valueOf(mContext.getColor(R.color.white)));
        } else {
            toolbar.setBackgroundColor(mContext.getColor(R.color.white));
            title.setTextColor(mContext.getColor(R.color.nativeAdTextColor));
            ivBack.setImageTintList(ColorStateList.valueOf(mContext.getColor(R.color.nativeAdTextColor)));
        }
    }

    /**
     * The listener is held only in this field, not in the arguments, so a recreated instance has
     * none until it is set again.
     */
    public void setListener(OnContactClickListener mListener) {
        this.mListener = mListener;
    }

    private void loadAndShowBannerAdIfNeeded() {
        String adScene;
        if (mSelectType == SelectType.Private) {
            adScene = "B_PrivateSelectContact";
        } else {
            adScene = "B_BlockSelectContact";
        }
        mBannerAdPresenter = com.velvotra.core.AdsManager.getInstance()
                .createBannerAdPresenter(getActivity(), mBottomAdsContainer, adScene, new com.velvotra.core.AdsManager.BannerCallback() {
            @Override
            public void onAdFailedToShow() {
                com.velvotra.core.AdsManager.getInstance().notifyAdEventWithExtra(AdType.Banner, adScene, "failed_to_show");
            }

            @Override
            public void onAdShowed() {
                if (mBottomAdsRootContainer != null) {
                    mBottomAdsRootContainer.setVisibility(View.VISIBLE);
                }
                if (mBottomAdsContainer != null && mBottomAdsPlaceHolder != null) {
                    mBottomAdsContainer.removeView(mBottomAdsPlaceHolder);
                }
            }
        });
    }

    private void loadBottomAds() {
        String adScene;
        if (mSelectType == SelectType.Private) {
            adScene = "B_PrivateSelectContact";
        } else {
            adScene = "B_BlockSelectContact";
        }
        com.velvotra.core.AdsManager ads = com.velvotra.core.AdsManager.getInstance();
        AdType type = AdType.Banner;
        ads.notifyAdEvent(type, adScene);
        // swallow clicks on the placeholder
        mBottomAdsPlaceHolder.setOnClickListener(v -> {
        });
        boolean isPro = LicenseManager.getInstance().isLicensed();
        boolean adEnabled = AdRemoteConfigHelper.isAdEnabled();
        if (!isPro && adEnabled) {
            loadAndShowBannerAdIfNeeded();
        } else {
            mBottomAdsRootContainer.setVisibility(View.GONE);
            com.velvotra.core.AdsManager.getInstance().notifyAdEventWithExtra(type, adScene, "should_not_show");
        }
    }

    /**
     * Reads mSearchContent when the thread runs, not when it was started, so it can pick up text
     * typed in between; the result is posted to the main thread.
     */
    public void runSearchQuery() {
        List<Contact> contactList = DataSource.INSTANCE
                .searchContactAsList(mContext, mSearchContent);
        mMainHandler.post(() -> applySearchResults(contactList));
    }

    public void handleSearchBoxClick(View v) {
        mEtSearchView.setBackground(mContext.getDrawable(R.drawable.shape_search_bg));
        mEtSearchView.setVisibility(View.VISIBLE);
        mEtSearchView.requestFocus();
        // The 100 ms delay gives the focus request time to settle before the keyboard is shown;
        // new Handler() uses the looper of the calling click thread.
        new Handler().postDelayed(this::requestSearchKeyboard, 100);
    }

    private void requestSearchKeyboard() {
        KeyBoardUtils.showKeyboard(mEtSearchView);
    }

    private void handleClearSearch(View v) {
        // Setting empty text fires onTextChanged, which restores the hint row and the full contact
        // list through search.
        mEtSearchView.setText("");
    }
}
