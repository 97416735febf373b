/*
 * Shows a full-screen bottom dialog that lists recent conversations and device contacts for
 * multi-select, then, by select type, marks the checked entries private, adds them to the
 * blacklist, or hands them to a listener. onCreateView reads the arguments and builds the views,
 * then a background thread loads recent conversations and contacts, drops numbers that are already
 * private, and posts the combined item list back through a Handler. The adapter reports selection
 * changes through onConversationSelected, which enables or disables the done button. For Private
 * and Blacklist, applying starts a worker thread that writes through DataSource and posts the
 * dismiss back to the UI thread. A bottom banner ad is requested only for non-pro users with ads
 * enabled, and its presenter is released in onDestroyView.
 */
package xyz.fenvaria.messenger.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvotra.core.model.AdType;
import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import app.account.ProRestoreChecker;
import app.core.AppGlobals;
import analytics.Analytics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.ContactSelectAdapter;
import xyz.fenvaria.messenger.model.SelectType;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.Blacklist;
import xyz.fenvaria.messenger.shared.data.model.Contact;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Private;
import xyz.fenvaria.messenger.shared.util.BlacklistUtils;
import xyz.fenvaria.messenger.shared.util.ContactUtils;
import xyz.fenvaria.messenger.shared.util.PhoneNumbersUtils;
import xyz.fenvaria.messenger.shared.util.PrivateUtils;
import xyz.fenvaria.messenger.shared.util.listener.SelectConversationListener;
import xyz.fenvaria.messenger.utils.ToastUtils;

/**
 * The dialog is made non-cancelable in onStart, so the back key is handled through the
 * OnKeyListener here. The selection callbacks come from ContactSelectAdapter.
 */
public class ContactListFragment extends ThinkDialogFragment implements DialogInterface.OnKeyListener, SelectConversationListener {

    private static final String KEY_PHONE_NUMBERS = "phoneNumbers";
    private static final String KEY_SELECT_TYPE = "selectType";
    /**
     * Passed to getRecentConversations before private numbers are filtered out, so fewer than
     * three recent rows can remain.
     */
    private static final int DEFAULT_RECENT_CONTACTS_LIMIT = 3;

    private View rootView;
    private RecyclerView contactListView;
    private ContactSelectAdapter adapter;
    private View toolbar;
    private TextView title;
    private ImageView ivBack;
    private ImageView doneButton;
    /**
     * Queried once per fragment instance and reused on later loads. setSelectedPhoneNumbers sets
     * checked flags on these same objects, and they are handed to the adapter items built in
     * loadContacts.
     */
    private List<Conversation> allContacts;
    /**
     * Comma-separated numbers from the arguments, or null. They are pre-checked in showContacts
     * before the data reaches the adapter.
     */
    private String selectedPhoneNumbers;
    /**
     * Last value reported by the adapter. onApplyClick does nothing while it is false.
     */
    private boolean selectUsable = false;
    
    /**
     * Per instance. It is read from the arguments bundle in onCreateView.
     */
    private SelectType mSelectType = SelectType.Private;

    // 广告相关字段
    private FrameLayout mBottomAdsContainer;
    private View mBottomAdsPlaceHolder; // 底部广告占位布局
    private View mBottomAdsRootContainer;
    /**
     * Stays null when no ad was requested, which onDestroyView checks for.
     */
    private com.velvotra.core.AdsManager.BannerAdPresenter mBannerAdPresenter;

    /**
     * In the generic select type this receives the adapter's selected conversations. After the
     * private and blacklist flows it receives null.
     */
    public interface OnContactClickListener{
        void onContactClick(List<Conversation> selectedConversations );
    }


    private OnContactClickListener listener;

    public static ContactListFragment newInstance() {
        return newInstance(SelectType.Private);
    }
    
    public static ContactListFragment newInstance(SelectType type){
        return newInstance(type, null);
    }

    /**
     * phoneNumbers may be null. showContacts then pre-checks nothing.
     */
    public static ContactListFragment newInstance(SelectType type,String phoneNumbers) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE_NUMBERS, phoneNumbers);
        // The type is kept in the arguments, so it is restored along with the fragment.
        bundle.putSerializable(KEY_SELECT_TYPE, type);
        ContactListFragment contactListFragment = new ContactListFragment();
        contactListFragment.setArguments(bundle);
        return contactListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact_list, container, false);
        // Arguments are read before initView because loadBottomAds chooses its placement from
        // mSelectType.
        if (getArguments() != null) {
            selectedPhoneNumbers = getArguments().getString(KEY_PHONE_NUMBERS);
            SelectType type = (SelectType) getArguments().getSerializable(KEY_SELECT_TYPE);
            if (type != null) {
                mSelectType = type;
            }
        }
        initView();
        if (mSelectType == SelectType.Private) {
            Analytics.getInstance().sendEvent("ACT_EnterSelectContacts_PrivateMessages", null);
        } else if (mSelectType == SelectType.Blacklist) {
            Analytics.getInstance().sendEvent("ACT_EnterSelectContacts_Blacklist", null);
        }
        return rootView;
    }

    /**
     * Order matters: the views must be found before displayAllContacts starts the load, and the
     * three ad views must be found before loadBottomAds, which dereferences the placeholder and
     * root container.
     */
    private void initView() {
        toolbar = rootView.findViewById(R.id.top);
        title = rootView.findViewById(R.id.tv_title);
        ivBack = rootView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this::onBackClick);
        doneButton = rootView.findViewById(R.id.iv_done);
        // The button starts with the achieve_color tint. onConversationSelected switches it to a
        // theme colour once a usable selection exists.
        doneButton.setImageTintList(ColorStateList.valueOf(rootView.getContext().getColor(R.color.achieve_color)));
        doneButton.setOnClickListener(this::onApplyClick);

        contactListView = rootView.findViewById(R.id.rv_contact_container);
        contactListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new ContactSelectAdapter();
        adapter.setSelectedListener(this);
        contactListView.setAdapter(adapter);

        adapterToStyleTheme();
        displayAllContacts();
        // 找到广告容器
        mBottomAdsPlaceHolder = rootView.findViewById(R.id.bottom_banner_pro_place_view);
        mBottomAdsContainer = rootView.findViewById(R.id.ads_bottom_card_container);
        mBottomAdsRootContainer = rootView.findViewById(R.id.view_ad_bottom_root_container);

        loadBottomAds();
    }

    /**
     * 根据当前的主题适配控件的样式
     */
    private void adapterToStyleTheme() {
        Settings settings = Settings.INSTANCE;
        // The old theme uses a coloured toolbar with white title and back icon. The new theme uses
        // a white toolbar with dark text.
        if (settings.isUseOldTheme()) {
            toolbar.setBackgroundColor(settings.getMainColorSet().getColor());
            title.setTextColor(rootView.getContext().getColor(R.color.white));
            ivBack.setImageTintList(ColorStateList.valueOf(rootView.getContext().getColor(R.color.white)));

        } else {
            toolbar.setBackgroundColor(rootView.getContext().getColor(R.color.white));
            title.setTextColor(rootView.getContext().getColor(R.color.nativeAdTextColor));
            ivBack.setImageTintList(ColorStateList.valueOf(rootView.getContext().getColor(R.color.nativeAdTextColor)));
        }
    }

    private void displayAllContacts() {
        // Handler() binds to the looper of the calling thread. Because this runs from onCreateView
        // on the main thread, showContacts is posted back to the main thread.
        Handler handler = new Handler();
        new Thread(() -> loadContacts(handler)).start();
    }

    /**
     * Runs on the worker thread. A null context means the fragment is no longer attached, so
     * nothing is loaded or posted.
     */
    private void loadContacts(Handler handler) {
        Context context = getContext();
        // 如果界面退出了，就不做后续操作了
        if (context == null) {
            return;
        }
        // 加载最近联系人
        List<Conversation> recentContacts = DataSource.INSTANCE.getRecentConversations(context, DEFAULT_RECENT_CONTACTS_LIMIT);
        // 获取私密联系人
        List<Private> privateConversations = DataSource.INSTANCE.getPrivateAsList(context);

        // A raw list that mixes the title item, recent-contact items and normal-contact items in
        // display order.
        List baseContactsItems = new ArrayList<>();
        // 从最近联系人中过滤掉隐私的会话
        if (!privateConversations.isEmpty()) {
            Set<String> privateNumbers = privateConversations.stream().map(Private::getPhoneNumber).collect(Collectors.toSet());
            // Matches the whole phone-number string of a conversation against single private
            // numbers. A conversation whose string joins several numbers is removed only if that
            // string equals a private number exactly.
            recentContacts.removeIf(item -> privateNumbers.contains(item.getPhoneNumbers()));
        }

        List recentContactsAdapterItems = new ArrayList<>();
        int recentContactsSize = recentContacts.size();
        for (int i = 0;i<recentContactsSize;i++) {
            Conversation item = recentContacts.get(i);
            // Only the last recent item gets true. For example, with three recent items only index
            // 2 is flagged.
            recentContactsAdapterItems.add(new ContactSelectAdapter.RecentContactsAdapterItem(item, i == recentContactsSize - 1));
        }

        if (!recentContacts.isEmpty()) {
            // The header row is added only when at least one recent conversation survives the
            // filter.
            baseContactsItems.add(ContactSelectAdapter.TitleAdapterItem.INSTANCE);
        }
        baseContactsItems.addAll(recentContactsAdapterItems);

        // 所有联系人只查询一次，缓存在 allContacts 中
        if (allContacts == null) {
            allContacts = ContactUtils.INSTANCE
                    .queryContacts(rootView.getContext(), DataSource.INSTANCE)
                    .stream()
                    .sorted(Comparator.comparing(Contact::getName))
                    .map(ContactListFragment::toConversation)
                    .collect(Collectors.toList());
            // 将已经有的私密聊天联系人过滤掉
            if (!privateConversations.isEmpty()) {
                Set<String> privatePhoneNumbers = privateConversations.stream().map(Private::getPhoneNumber).collect(Collectors.toSet());
                allContacts.removeIf(item -> privatePhoneNumbers.contains(item.getPhoneNumbers()));
            }
        }

        baseContactsItems.addAll(allContacts.stream()
                .map(ContactSelectAdapter.NormalContactsAdapterItem::new)
                .collect(Collectors.toList()));

        // The adapter is touched only on the main thread, through this post.
        handler.post(() -> showContacts(baseContactsItems));
    }

    private void showContacts(List baseContactsItems) {
        // Checked flags are set before setData so the adapter sees them when it binds rows.
        if (selectedPhoneNumbers != null) {
            setSelectedPhoneNumbers(selectedPhoneNumbers);
        }
        adapter.setData(baseContactsItems);
        // Reinstalls the layout manager and adapter after the data swap.
        contactListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        contactListView.setAdapter(adapter);
    }

    /**
     * Splits on commas and compares each piece exactly with each contact's number string, without
     * trimming. For example, "111,222" checks contacts whose number is "111" or "222", but " 222"
     * would match nothing.
     */
    private void setSelectedPhoneNumbers(String selectedPhoneNumbers) {
        if (selectedPhoneNumbers == null){
            return;
        }
        String[] items = selectedPhoneNumbers.split(",");
        for (String item : items) {
            if (!allContacts.isEmpty()) {
                for (int i = 0; i < allContacts.size(); i++) {
                    Conversation contacts = allContacts.get(i);
                    if ( Objects.equals(contacts.getPhoneNumbers(), item)){
                        allContacts.get(i).setChecked(true);
                    }
                }
            }
        }
    }

    public void setListener(OnContactClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onConversationSelected(boolean selectUsable) {
        this.selectUsable = selectUsable;
        if (selectUsable){
            if (Settings.INSTANCE.isUseOldTheme()){
                doneButton.setImageTintList(ColorStateList.valueOf(rootView.getContext().getColor(R.color.white)));
            }else {
                doneButton.setImageTintList(ColorStateList.valueOf(rootView.getContext().getColor(R.color.nativeAdTextColor)));
            }
        }else {
            doneButton.setImageTintList(ColorStateList.valueOf(rootView.getContext().getColor(R.color.achieve_color)));
        }
    }

    @Override
    public void onConversationClicked(int position) {

    }

    @Override
    public void onStart() {
        super.onStart();
        ///固定dialog大小
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        // Not cancelable, so back and outside taps do not dismiss on their own. Back is handled in
        // onKey instead.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(this);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setGravity(Gravity.BOTTOM);

        // 指定大小
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Fills the screen in both directions, and a zero dim amount leaves the content behind
        // undarkened.
        window.setLayout(width, height);

        // 背景不变暗
        window.setDimAmount(0);
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the key-up of BACK dismisses and consumes the event. The key-down returns false,
        // which does nothing because the dialog is not cancelable.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
            dismissAllowingStateLoss();
            return true;
        } else {
            return false;
        }
    }

    private void onBackClick(View view){
        dismissAllowingStateLoss();
        // The condition holds only when the type is Blacklist, so exiting sends an event only in
        // that mode.
        if (mSelectType != SelectType.Private && mSelectType == SelectType.Blacklist) {
            Analytics.getInstance().sendEvent("CLK_ExitSelectContacts_Blacklist", null);
        }
    }

    /**
     * Private and Blacklist work asynchronously, and the dialog closes later from their worker
     * threads. Any other type calls the listener and dismisses right away.
     */
    public void onApplyClick(View view){
        if (!selectUsable) return;
        if (mSelectType == SelectType.Blacklist) {
            blockCheckedConversationsAndAddToBlacklist();
            Analytics.getInstance().sendEvent("CLK_ApplySelectContacts_Blacklist", null);
        } else if (mSelectType == SelectType.Private) {
            markCheckedConversationsAsPrivate();
            Analytics.getInstance().sendEvent("CLK_ApplySelectContacts_PrivateMessages", null);
        } else {
            if (listener != null) {
                listener.onContactClick(adapter.getSelectedConversations());
            }
            dismissAllowingStateLoss();
        }
    }

    
    private void markCheckedConversationsAsPrivate() {
        new Thread(() -> {
            addCheckedConversationsAsPrivate();
        }).start();
    }
    
    /**
     * Runs on a worker thread. For each checked item it first flags an existing conversation as
     * private, then inserts each of the item's comma-separated numbers into the private list
     * unless already present.
     */
    public void addCheckedConversationsAsPrivate() {
        try {
            if (rootView == null || adapter == null) return;

            List<Conversation> conversations = adapter.getAllConversations();

            //遍历所有联系人，如果是列表上面待添加的联系人就加入到表单里面
            for (Conversation item : conversations) {
                if (!item.isChecked()) {
                    continue;
                }

                DataSource s = DataSource.INSTANCE;
                // A checked item with null numbers ends the whole method, so later items are not
                // processed and the dismiss below is never posted.
                if ( item.getPhoneNumbers() == null ){
                    return;
                }
                Long id = s.findConversationId(rootView.getContext(), item.getPhoneNumbers());
                if ( id != null ){
                    Conversation conversation = s.getConversation(rootView.getContext(), id);
                    if (conversation != null){
                        conversation.setPrivate(true);
                        s.updateConversationSettings(rootView.getContext(), conversation);
                        Analytics analytics = Analytics.getInstance();
                        Map<String, Object> params = new HashMap<>();
                        params.put("source", "contact_list");
                        analytics.sendEvent("ACT_SuccessAddPrivateContact", params);
                    }
                }

                if ( item.getPhoneNumbers() == null ){
                    continue;
                }
                String[] numbers = item.getPhoneNumbers().split(",");
                for (String number : numbers) {
                    //已在私密列表里的号码提示已添加，否则写入私密列表
                    if (PrivateUtils.INSTANCE.isPrivateNumber(rootView.getContext(), number)) {
                        // Posted once for each number that is already private, so one apply can
                        // show several toasts.
                        ThreadUtils.runOnUiThread(this::showAlreadyPrivateToast);
                        Analytics analytics = Analytics.getInstance();
                        Map<String, Object> params = new HashMap<>();
                        params.put("reason", "already_added");
                        analytics.sendEvent("ACT_FailToAddPrivateContact", params);
                    } else {
                        Private smsPrivate = new Private();
                        smsPrivate.setPhoneNumber(number);
                        DataSource.INSTANCE.insertPrivate(rootView.getContext(), smsPrivate);
                        Analytics analytics = Analytics.getInstance();
                        Map<String, Object> params = new HashMap<>();
                        params.put("source", "contact_list");
                        analytics.sendEvent("ACT_SuccessAddPrivateConversation", params);
                    }
                }
            }
            // Posted after the loop even if some numbers were already private, so the success
            // toast follows any "already" toasts.
            ThreadUtils.runOnUiThread(this::showPrivateAddedAndDismiss);
        }catch (Exception e){
            // Any exception ends processing here and is only logged. The dialog stays open.
            Log.e("ContactManager", "Unexpected error", e);
        }
    }

    public void showPrivateAddedAndDismiss() {
        // The toast and listener call are skipped when the view is gone, but the dismiss still
        // runs.
        if (rootView!= null && rootView.getContext() != null){
            ToastUtils.makeToast(rootView.getContext(), rootView.getContext().getString(R.string.success_add_private_contact));
            if (listener != null){
                listener.onContactClick(null);
            }
        }
        dismissAllowingStateLoss();
    }

    public void showAlreadyPrivateToast() {
        ToastUtils.makeToast(rootView.getContext(),rootView.getContext().getString(R.string.already_private_contact));
    }

    private void blockCheckedConversationsAndAddToBlacklist(){
        new Thread(() -> {
            blockCheckedConversations();
        }).start();
    }

    /**
     * Runs on a worker thread. A checked item whose number string is already blacklisted only gets
     * a toast. Otherwise its conversation is blocked if one exists, and each comma-separated
     * number is stored in the blacklist.
     */
    private void blockCheckedConversations() {
        if (adapter == null || rootView == null) return;

        List<Conversation> conversations = adapter.getAllConversations();
        DataSource s = DataSource.INSTANCE;

        for (Conversation item : conversations) {
            if (!item.isChecked()) {
                continue;
            }
            if ( item.getPhoneNumbers() == null ) {
                // As in the private flow, a checked item with null numbers ends the method before
                // dismissAfterBlacklist is posted.
                return;
            }
            // Checks the item's whole number string. On a hit this item is skipped and the
            // remaining checked items are still processed.
            if (BlacklistUtils.INSTANCE.isSameBlacklistPhoneNumber(rootView.getContext(), item.getPhoneNumbers())) {
                ThreadUtils.runOnUiThread(this::showAlreadyBlacklistedToast);
                Analytics analytics = Analytics.getInstance();
                Map<String, Object> params = new HashMap<>();
                params.put("source", "contact_list");
                analytics.sendEvent("ACT_FailToAddBlacklistContact", params);
                continue;
            } else {
                Long conversationId = s.findConversationId(rootView.getContext(), item.getPhoneNumbers());
                if (conversationId != null) {
                    Conversation conversation = s.getConversation(rootView.getContext(), conversationId);
                    if (conversation != null) {
                        s.blockConversation(rootView.getContext(), conversation.getId());
                        Analytics analytics = Analytics.getInstance();
                        Map<String, Object> params = new HashMap<>();
                        params.put("source", "contact_list");
                        analytics.sendEvent("ACT_SuccessAddBlacklistConversation", params);
                    }
                }

                if ( item.getPhoneNumbers() != null ){
                    String[] numbers = item.getPhoneNumbers().split(",");
                    for (String number : numbers) {
                        // Each number is stored with formatting removed.
                        String clearNumber = PhoneNumbersUtils.INSTANCE.clearFormatting(number);
                        Blacklist b = new Blacklist();
                        b.setPhoneNumber(clearNumber);
                        s.insertBlacklist(rootView.getContext(), b);
                        Analytics analytics = Analytics.getInstance();
                        Map<String, Object> params = new HashMap<>();
                        params.put("source", "contact_list");
                        analytics.sendEvent("ACT_SuccessAddBlacklistContact", params);
                    }
                }

            }
        }
        // Posted even when every checked item was already blacklisted.
        ThreadUtils.runOnUiThread(this::dismissAfterBlacklist);
    }

    private void dismissAfterBlacklist() {
        if (listener != null) {
            listener.onContactClick(null);
        }
        dismissAllowingStateLoss();
    }

    public void showAlreadyBlacklistedToast() {
        ToastUtils.makeToast(rootView.getContext(), rootView.getContext().getString(R.string.ever_blacklist));
    }

    /**
     * Copies only the title, number string, image URI and colours. Other Conversation fields keep
     * their defaults, and there is no id from the message store.
     */
    public static Conversation toConversation(Contact item) {
        Conversation conversation = new Conversation();
        conversation.setTitle(item.getName());
        conversation.setPhoneNumbers(item.getPhoneNumber());
        conversation.setImageUri(item.getImageUri());
        conversation.setColors(item.getColors());
        return conversation;
    }
    
    /**
     * Setting any click listener makes the placeholder clickable, so taps on it are consumed.
     */
    private static void onBottomAdsPlaceholderClick(View view) {


    }

    /**
     * 加载和展示Banner广告
     */
    private void loadAndShowBannerAdIfNeeded() {
        // Private uses the private placement, and any other type uses the block placement.
        String placement = mSelectType == SelectType.Private ? "B_PrivateSelectContact" : "B_BlockSelectContact";
        mBannerAdPresenter = com.velvotra.core.AdsManager.getInstance().createBannerAdPresenter(getActivity(), mBottomAdsContainer, placement, new com.velvotra.core.AdsManager.BannerCallback() {
            @Override
            public void onAdFailedToShow() {
                // A failed show is only reported. The root container keeps its layout visibility.
                com.velvotra.core.AdsManager.getInstance().notifyAdEventWithExtra(AdType.Banner, placement, "failed_to_show");
            }

            @Override
            public void onAdShowed() {
                // On success the root container is shown and the placeholder is removed from the
                // ad container.
                if (mBottomAdsRootContainer != null) {
                    mBottomAdsRootContainer.setVisibility(View.VISIBLE);
                }
                if ( mBottomAdsContainer != null && mBottomAdsPlaceHolder != null){
                    mBottomAdsContainer.removeView(mBottomAdsPlaceHolder);
                }
            }
        });
    }

    /**
     * 底部广告加载
     */
    private void loadBottomAds() {
        String placement = mSelectType == SelectType.Private ? "B_PrivateSelectContact" : "B_BlockSelectContact";
        // Reported on every view creation, before deciding whether to show the ad.
        com.velvotra.core.AdsManager.getInstance().notifyAdEvent(AdType.Banner, placement);

        mBottomAdsPlaceHolder.setOnClickListener(ContactListFragment::onBottomAdsPlaceholderClick);

        // 付费用户不显示广告
        boolean isPro = ProRestoreChecker.getInstance(AppGlobals.application).isProRestoreActive();
        // 是否在当前配置下显示广告
        boolean showAdsOnThisConfig = AppGlobals.mConfig.getCallback().isAdsEnabled();
        // The ad is requested only when the user is not pro and ads are enabled. Otherwise the
        // bottom area is hidden and the skip is reported.
        if (!isPro && showAdsOnThisConfig) {
            loadAndShowBannerAdIfNeeded();
        } else {
            //隐藏底部广告
            mBottomAdsRootContainer.setVisibility(View.GONE);
            com.velvotra.core.AdsManager.getInstance().notifyAdEventWithExtra(AdType.Banner, placement, "should_not_show");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 释放广告资源
        if (mBannerAdPresenter != null) {
            mBannerAdPresenter.destroy();
        }
    }

}
