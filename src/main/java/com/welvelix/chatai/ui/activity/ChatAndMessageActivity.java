/*
 * Runs the chat screen: it fills one shared message list from a saved record or the launching
 * intent, picks plain or expert mode from the source type, and sends questions through the bound
 * presenter. Each question adds a SELF message and a PARSING placeholder and disables input. The
 * presenter answers through onReplyReceived or onOrderResult, which find the placeholder by its
 * id, turn it into a reply or an error, and re-enable input. Free messages are counted in
 * QuotaPrefs and checked before sending unless the licence is Pro, and every new or changed
 * message is also passed to the presenter under one session id. The share button renders all list
 * rows into one PNG and shows it in a dialog.
 */
package com.welvelix.chatai.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Slide;
import android.transition.Transition;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.j_2;
import androidx.appcompat.app.w_2;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ui.MessageAdapter;
import app.chat.ui.SuggestAdapter;

import analytics.Analytics;

import app.ui4.BaseThemedActivity;

import app.ads5.TypedCallback;

import com.welvelix.chatai.model.Message;
import com.welvelix.chatai.model.MessageType;
import com.welvelix.chatai.sample.ui.SampleActivity;
import com.welvelix.chatai.ui.bean.ExpertInfo;
import com.welvelix.chatai.ui.presenter.ChatPresenter;
import com.welvelix.message.R;
import com.welvelix.message.business.ProLicenseController;
import com.welvelix.ui.activity.ProLicenseUpgradeActivity;

import app.common.DispatchRunnable;

import app.chat.ChatView;
import app.chat.ExpertChatListener;

import app.core.ThinkLog;
import app.core.ThreadPools;

import app.ads.EventRouter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

import ads2.ListenerAdapter;

import lifecycle.PresenterBinding;

import chat.ui.listeners.ChatActivityResultRunnable;
import chat.ui.listeners.ChatEditFocusListener;
import chat.ui.listeners.ChatEmptyCallback;
import chat.ui.listeners.ChatExpertListCallback;
import chat.ui.listeners.ChatInputTextWatcher;

import app.content.loader.ExpertLoadTask;

import network.SendResponse;

import quota.QuotaPrefs;

import app.record.model.ChatRecord;

import reward.RewardVideoLoader;

import app.ui3.ScreenshotDialogFragment;

import app.record2.MessageRecordUtils;

import tokens.TokenUsage;

import app.expert.ExpertCache;

import util.IntentUtils;

/**
 * Implements ChatView, so the bound presenter reports replies and failures back through
 * onReplyReceived and onOrderResult; the screen's buttons are handled by this class's own onClick.
 */
@PresenterBinding(ChatPresenter.class)
public class ChatAndMessageActivity extends BaseThemedActivity<ExpertChatListener> implements ChatView, View.OnClickListener {
    
    public static final ThinkLog logger = ThinkLog.forClass(ChatAndMessageActivity.class);
    
    public TextView reminderContent;
    public ImageView sampleButton;
    public RecyclerView messageList;
    public MessageAdapter messageAdapter;
    public EditText inputEdit;
    /**
     * Free-message reminder bar, hidden for Pro users in onResume.
     */
    public RelativeLayout memberReminder;
    public ImageView sendButton;
    /**
     * Record loaded by loadRecord, or null for new chats and for ids it cannot load.
     */
    public ChatRecord chatRecord;
    public Handler handler;
    public RecyclerView suggestList;
    public RelativeLayout suggestLayout;
    public AppCompatImageView expandIcon;
    
    /**
     * Id of the saved chat to reopen, or null for a new chat; when set it also becomes the session
     * id at the end of onCreate.
     */
    public String recordId;
    /**
     * Where the screen was opened from: "expert_fragment", "history_activity" or anything else for
     * plain chat; read only when a main_sample extra is present.
     */
    public String sourceType;
    /**
     * Known experts, replaced by the shared ExpertCache list when a history chat looks up its
     * expert by type.
     */
    public List<ExpertInfo> experts = new ArrayList<>();
    /**
     * Whether the suggestion list currently covers the message list; toggled by the suggestion bar
     * and reset when the input box is clicked.
     */
    public boolean suggestExpanded = false;
    /**
     * Expert type of this chat, taken from the ExpertInfo extra or the saved record and used to
     * pick the expert image.
     */
    public String expertType;
    
    /**
     * Single list backing the message adapter; every change here has to be followed by an adapter
     * notify call so the rows match.
     */
    public final List<Message> messages = new ArrayList<>();
    
    /**
     * Groups all messages of this screen on the presenter side; a random value for new chats,
     * replaced by the record id when one is reopened.
     */
    public String sessionId = UUID.randomUUID().toString();
    
    public RewardVideoLoader rewardLoader;
    
    /**
     * False while a reply is pending; the sample button refuses to open the picker while it is
     * false.
     */
    public boolean inputEnabled = true;
    
    public LinearLayout suggestContainer;
    
    /**
     * Expert of this chat, or null in plain mode; requestReply sends its type instead of "default"
     * only for expert_fragment launches.
     */
    public ExpertInfo expertInfo;
    
    /**
     * Opens a chat with a prefilled sample; display_name is only read when the source type is
     * neither expert_fragment nor history_activity, and only a non-empty one replaces the title.
     */
    public static void startWithSample(Activity activity, String sample, String sourceType, String display_name) {
        Intent intent = new Intent(activity, ChatAndMessageActivity.class);
        intent.putExtra("main_sample", sample);
        intent.putExtra("main_source_type", sourceType);
        intent.putExtra("display_name", display_name);
        activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
    }
    
    /**
     * Reopens a saved chat; the empty main_sample makes onCreate read the source type and leaves
     * the plain-mode input box empty.
     */
    public static void startWithRecord(Activity activity, String record, String source) {
        Intent intent = new Intent(activity, ChatAndMessageActivity.class);
        intent.putExtra("main_record", record);
        intent.putExtra("main_sample", "");
        intent.putExtra("main_source_type", source);
        activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
    }
    
    /**
     * Opens an expert chat; the ExpertInfo extra is only read when the source type is
     * "expert_fragment".
     */
    public static void startWithExpert(Activity activity, String sample, ExpertInfo expertContent, String sourceType) {
        Intent intent = new Intent(activity, ChatAndMessageActivity.class);
        intent.putExtra("expert_fragment_content", expertContent);
        intent.putExtra("main_sample", sample);
        intent.putExtra("main_source_type", sourceType);
        activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        Window window = getWindow();
        // Content transitions must be requested before setContentView adds content, or the window
        // rejects the feature request.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        com.blankj.utilcode.util.BarUtils.setStatusBarColor(getWindow(), 0xFF0000FF);
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(getWindow(), true);
        setContentView(R.layout.activity_chat);
        
        Transition transition = new Slide();
        getWindow().setExitTransition(transition);
        
        // Created on the main thread, so it posts the delayed share, result and share_id tasks
        // back onto the main looper.
        handler = new Handler();
        rewardLoader = new RewardVideoLoader(this, "R_AddMsgQuota");
        rewardLoader.host = new ChatEmptyCallback(this);
        // First load path for a saved chat: its messages are copied into the shared list and each
        // is flagged with setRecord(true).
        String record = getIntent().getStringExtra("main_record");
        recordId = record;
        if (record != null) {
            messages.clear();
            ChatRecord loadChatRecord = MessageRecordUtils.loadRecord(recordId);
            chatRecord = loadChatRecord;
            if (loadChatRecord != null) {
                List<Message> recordMessages = chatRecord.messages;
                messages.addAll(recordMessages);
                for (int i = 0; i < messages.size(); i++) {
                    Message message = messages.get(i);
                    message.setRecord(true);
                }
            }
        }
        suggestList = findViewById(R.id.rv_expert_suggest);
        suggestLayout = findViewById(R.id.ll_suggest);
        expandIcon = findViewById(R.id.iv_expand);
        ImageView backButton = findViewById(R.id.iv_chat_back);
        sampleButton = findViewById(R.id.iv_chat_sample);
        ImageView shareButton = findViewById(R.id.iv_chat_share);
        inputEdit = findViewById(R.id.et_input);
        sendButton = findViewById(R.id.btn_send);
        FrameLayout helpView = findViewById(R.id.fl_share_help);
        helpView.setVisibility(View.GONE);
        suggestList.setVisibility(View.GONE);
        inputEdit.requestFocus();
        
        String recordExtra = getIntent().getStringExtra("main_record");
        if (!TextUtils.isEmpty(recordExtra)) {
            w_2.e("from history recordId: ", recordExtra, logger);
        }
        
        String sample = getIntent().getStringExtra("main_sample");
        // sourceType stays null when no main_sample extra is present; the equals calls below rely
        // on it being set.
        if (sample != null) {
            sourceType = getIntent().getStringExtra("main_source_type");
        }
        suggestContainer = findViewById(R.id.ll_suggest_container);
        // Every branch below runs exactly one of setupPlainChat and setupExpertChat; they create
        // messageAdapter, which is attached to the message list further down, so a new branch must
        // call one of them too.
        if (sourceType.equals("expert_fragment")) {
            expertInfo = getIntent().getParcelableExtra("expert_fragment_content");
            AppCompatTextView tv_chat_title = findViewById(R.id.tv_chat_title);
            if (expertInfo != null) {
                expertType = expertInfo.type;
                String title = expertInfo.title;
                if (title != null) {
                    tv_chat_title.setText(title);
                }
                setupExpertChat();
            } else {
                setupPlainChat();
            }
        } else if (sourceType.equals("history_activity")) {
            // For a history chat the expert is found by matching the type saved in the record
            // against the cached experts.
            if (chatRecord != null) {
                expertType = chatRecord.expertInfo;
                experts.clear();
                experts = ExpertCache.getInstance().experts;
                // With an empty cache the experts are loaded on the high-priority pool and reach
                // ChatExpertListCallback later; the loop below then finds no match and the chat
                // opens in plain mode.
                if (experts.size() <= 0) {
                    ExpertLoadTask expertLoadTask = new ExpertLoadTask(this);
                    expertLoadTask.listener = new ChatExpertListCallback(this);
                    expertLoadTask.executeOnExecutor(ThreadPools.highPriorityExecutor, new Void[0]);
                }
                // Takes the first expert whose type equals the saved type.
                for (ExpertInfo info : experts) {
                    if (info.type.equals(expertType)) {
                        expertInfo = info;
                        break;
                    }
                }
                if (expertInfo == null) {
                    setupPlainChat();
                } else {
                    setupExpertChat();
                }
            } else {
                setupPlainChat();
            }
        } else {
            // Any other source type is a plain chat whose title may come from display_name.
            expertInfo = null;
            setupPlainChat();
            AppCompatTextView tv_title = findViewById(R.id.tv_title);
            Intent intent = getIntent();
            if (intent != null) {
                String display_name = intent.getStringExtra("display_name");
                if (display_name != null && !display_name.isEmpty()) {
                    tv_title.setText(display_name);
                }
            }
        }
        suggestLayout.setOnClickListener(this);
        reminderContent = findViewById(R.id.reminder_content);
        getPresenter().openExpertChat(this);
        memberReminder = findViewById(R.id.ll_member_reminder);
        TextView premiumButton = findViewById(R.id.btn_to_premium);
        messageList = findViewById(R.id.rv_main_msg);
        ListenerAdapter input = new ListenerAdapter(this, 11);
        com.blankj.utilcode.util.KeyboardUtils.registerSoftInputChangedListener(getWindow(), input);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Rows fill from the bottom, so a short chat sits against the input box and the newest
        // message stays in view.
        linearLayoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(linearLayoutManager);
        
        // messageAdapter was created by setupPlainChat or setupExpertChat above, so it is non-null
        // here.
        messageAdapter.listener = new EventRouter(this, 10);
        messageList.setAdapter(messageAdapter);
        
        inputEdit.requestFocus();
        ChatEditFocusListener chatEditFocusListener = new ChatEditFocusListener(this);
        inputEdit.setOnFocusChangeListener(chatEditFocusListener);
        inputEdit.setOnClickListener(this);
        ChatInputTextWatcher chatInputTextWatcher = new ChatInputTextWatcher(this);
        inputEdit.addTextChangedListener(chatInputTextWatcher);
        
        premiumButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sampleButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        
        // Send starts disabled with the grey icon when the box is empty; plain mode may have
        // prefilled the launcher's sample, which makes it start enabled.
        if (inputEdit.getText().toString().equals("")) {
            sendButton.setClickable(false);
            sendButton.setImageResource(R.drawable.ic_chat_ai_unable_send);
        } else {
            sendButton.setImageResource(R.drawable.ic_chat_ai_able_send);
            sendButton.setClickable(true);
        }
        
        // Expert chats start with the suggestions collapsed and the messages visible.
        if (sourceType.equals("expert_fragment")) {
            setSuggestExpanded(suggestExpanded);
        }
        // Second load path: when loadRecord gave no record, the messages are read as a queue for
        // the same id and that id becomes the session id.
        if (chatRecord == null) {
            String savedRecordId = getIntent().getStringExtra("main_record");
            if (savedRecordId != null) {
                messages.clear();
                Queue<Message> queue = MessageRecordUtils.loadMessageQueue(savedRecordId);
                messages.addAll(queue);
                for (int i = 0; i < messages.size(); i++) {
                    Message message = messages.get(i);
                    message.setRecord(true);
                }
                messageAdapter.notifyItemChanged(0, messages.size() - 1);
                sessionId = savedRecordId;
            }
        }
        // A reopened record keeps its id as the session id, so further messages go to the
        // presenter under that id.
        if (recordId != null) {
            messageAdapter.notifyDataSetChanged();
            sessionId = recordId;
        }
        // A share_id extra schedules a task 500 ms after creation.
        if ((getIntent().getStringExtra("share_id")) != null) {
            handler.postDelayed(new j_2(this, 19), 500);
        }
    }
    
    /**
     * Shows either the suggestion list or the message list, never both, and swaps the arrow icon
     * to match; it does not change suggestExpanded itself.
     */
    public final void setSuggestExpanded(boolean expanded) {
        if (expanded) {
            expandIcon.setImageResource(R.drawable.ic_expert_go);
            suggestList.setVisibility(View.VISIBLE);
            messageList.setVisibility(View.GONE);
        } else {
            expandIcon.setImageResource(R.drawable.ic_expert_close);
            suggestList.setVisibility(View.GONE);
            messageList.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Switches the screen to plain mode: no suggestions, the launcher's sample in the input box and
     * a non-expert adapter.
     */
    private void setupPlainChat() {
        suggestList.setVisibility(View.GONE);
        suggestLayout.setVisibility(View.GONE);
        suggestContainer.setVisibility(View.GONE);
        // A null sample extra leaves the box empty.
        inputEdit.setText(getIntent().getStringExtra("main_sample"));
        messageAdapter = new MessageAdapter(this, messages, false);
    }

    /**
     * Runs from onCreate before the message list view is found, so it adds the greeting to
     * messages directly rather than through addMessage, which scrolls that view.
     */
    public final void setupExpertChat() {
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        suggestContainer.setVisibility(View.VISIBLE);
        AppCompatImageView iv_expert = findViewById(R.id.iv_expert);
        // Expert types outside these seven cases keep the image from the layout.
        switch (expertType) {
            case "LanguageExpert":
                iv_expert.setImageResource(R.drawable.img_language);
                break;
            case "Interviewer":
                iv_expert.setImageResource(R.drawable.img_interviewer);
                break;
            case "Chef":
                iv_expert.setImageResource(R.drawable.img_chef);
                break;
            case "Astrologer":
                iv_expert.setImageResource(R.drawable.img_astorloger);
                break;
            case "Trainer":
                iv_expert.setImageResource(R.drawable.img_trainer);
                break;
            case "Developer":
                iv_expert.setImageResource(R.drawable.img_develoer);
                break;
            case "Doctor":
                iv_expert.setImageResource(R.drawable.img_doctor);
                break;
        }
        suggestList.setVisibility(View.GONE);
        suggestLayout.setVisibility(View.VISIBLE);
        sampleButton.setVisibility(View.GONE);
        // true gives the adapter its expert mode over the same shared messages list.
        messageAdapter = new MessageAdapter(this, messages, true);
        suggestList.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        suggestList.setLayoutManager(layoutManager);
        SuggestAdapter adapter = new SuggestAdapter();
        adapter.listener = new TypedCallback(this, 7);
        suggestList.setAdapter(adapter);
        ExpertInfo expert = expertInfo;
        if (expert != null) {
            // Expert chats show the expert's own suggestions as the rows of the suggestion list.
            adapter.suggestions = expert.suggestions;
            int pos = adapter.suggestions.size() - 1;
            adapter.notifyItemChanged(0, pos);
        }
        
        // History chats already contain the expert's greeting
        if (!sourceType.equals("history_activity")) {
            String id = UUID.randomUUID().toString();
            long time = System.currentTimeMillis();
            // New expert chats open with the expert's greeting as a robot message, also passed to
            // the presenter; both callers reach here only with a non-null expertInfo.
            Message botMessage = new Message(MessageType.ROBOT, id, expertInfo.greeting, time);
            messages.add(botMessage);
            sendMessage(botMessage, expertInfo);
        }
    }
    
    /**
     * Opens the Pro upgrade screen (the premium button and the upgrade card of the message list).
     */
    public final void openUpgradePage() {
        ProLicenseUpgradeActivity.start(this, "ChatAI");
    }
    
    /**
     * Pro has no message limit, so the reminder shows only without it; the rows are redrawn in
     * case the licence changed while the upgrade screen was open.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onResume() {
        super.onResume();
        if (ProLicenseController.getInstance(this).isPro()) {
            memberReminder.setVisibility(View.GONE);
        } else {
            memberReminder.setVisibility(View.VISIBLE);
            updateReminder();
        }
        messageAdapter.notifyDataSetChanged();
    }
    
    /**
     * Shows how many free messages remain, e.g. a count of 3 selects the plural form for 3 and
     * formats 3 into it; at zero it shows the no-free-messages text instead.
     */
    public final void updateReminder() {
        boolean freeExist = QuotaPrefs.getFreeCount(this) > 0;
        if (freeExist) {
            int free = QuotaPrefs.getFreeCount(this);
            String content = getResources().getQuantityString(R.plurals.member_reminder_plurals_content, free, free);
            reminderContent.setText(content);
        } else {
            reminderContent.setText(R.string.member_reminder_no_free_messages_left);
        }
    }
    
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onOrderResult(SendResponse reply, String order) {
        if (messages.size() == 0) {
            return;
        }
        int msgIndex = -1;
        // Searches from the newest message backwards down to index 1; msgIndex stays -1 when no id
        // matches, and then only the reminder, hint and input are reset.
        for (int index = messages.size() - 1; index > 0; index--) {
            Message message = messages.get(index);
            String id = message.getId();
            if (id != null && id.equals(order)) {
                msgIndex = index;
                break;
            }
        }
        if (msgIndex >= 0) {
            if (reply.networkFailed) {
                messages.remove(msgIndex);
                // E.g. a placeholder at index 5 is removed and the question at index 4 becomes
                // USER_NOT_NET; the size check guards that lookup after the removal.
                int previous = msgIndex - 1;
                if (messages.size() > previous) {
                    Message message = messages.get(previous);
                    message.setMessageType(MessageType.USER_NOT_NET);
                }
                Toast.makeText(this, R.string.msg_data_network_quest_failed, Toast.LENGTH_SHORT).show();
            } else {
                // The placeholder is reused in place as an error message with a fresh id and time,
                // then passed to the presenter like any other message.
                Message message = messages.get(msgIndex);
                message.setMessageType(MessageType.ERROR);
                message.setMsg((String) reply.content);
                String id = UUID.randomUUID().toString();
                message.setId(id);
                long time = System.currentTimeMillis();
                message.setSendDate(time);
                sendMessage(message, expertInfo);
            }
            messageAdapter.notifyDataSetChanged();
            messageList.scrollToPosition(msgIndex);
        }
        updateReminder();
        inputEdit.setHint(R.string.input);
        // Input is re-enabled whether or not a placeholder matched, ending the wait started in
        // requestReply.
        setInputEnabled(true);
    }
    
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onReplyReceived(String reply, String messageId, TokenUsage usage) {
        // An empty reply changes no message but still restores the hint and input below.
        if (!TextUtils.isEmpty(reply) && messages.size() > 0) {
            for (int i = messages.size() - 1; i > 0; i--) {
                Message message = messages.get(i);
                if (message.getId() != null && message.getId().equals(messageId)) {
                    message.setMessageType(MessageType.ROBOT);
                    message.setMsg(reply);
                    message.setToken(usage.completionTokens);
                    message.setSendDate(System.currentTimeMillis());
                    // The question's own tokens are the prompt total minus all earlier messages
                    int questionIndex = i - 1;
                    List<Message> list = messages;
                    if (list != null) {
                        // Index 0 is left out of the sum, so a question at index 1 takes the whole
                        // prompt count; e.g. with a prompt count of 120 and earlier tokens 30 and
                        // 40 at indexes 1 and 2, a question at index 3 gets 50.
                        if (questionIndex == 1) {
                            list.get(questionIndex).setToken(usage.promptTokens);
                        } else {
                            int earlierTokens = 0;
                            for (int j = 1; j < questionIndex; j++) {
                                earlierTokens += messages.get(j).getToken();
                            }
                            messages.get(questionIndex).setToken(usage.promptTokens - earlierTokens);
                        }
                    }
                    messageAdapter.notifyDataSetChanged();
                    messageList.scrollToPosition(messages.size() - 1);
                    sendMessage(message, expertInfo);
                    int free = QuotaPrefs.getFreeCount(this);
                    int total = QuotaPrefs.getTotalCount(this);
                    // One free message is used per reply; at zero the free count is left as it is.
                    if (free > 0) {
                        free--;
                        QuotaPrefs.setTotalCount(this, total);
                        QuotaPrefs.setFreeCount(this, free);
                    }
                    break;
                }
            }
        }
        updateReminder();
        inputEdit.setHint(R.string.input);
        setInputEnabled(true);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled 500 ms later by ChatActivityResultRunnable, which receives the
        // request code, e.g. 256 from the sample picker.
        handler.postDelayed(new ChatActivityResultRunnable(this, requestCode, resultCode, data), 500L);
    }
    
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        
        // Tapping the input box always collapses the suggestions so the messages show while
        // typing.
        if (viewId == R.id.et_input) {
            setSuggestExpanded(false);
            suggestExpanded = false;
        } else if (viewId == R.id.ll_suggest) {
            suggestExpanded = !suggestExpanded;
            setSuggestExpanded(suggestExpanded);
        } else if (viewId == R.id.iv_chat_back) {
            finish();
        }  else if (viewId == R.id.iv_chat_sample) {
            // The sample picker opens only while no reply is pending; its result comes back with
            // request code 256.
            if (inputEnabled) {
                Analytics.getInstance().logEvent(
                        "CLK_Suggestion",
                        ((Analytics.AnalyticsEvent) null).withParam("MainPage")
                );
                
                Intent sampleIntent = new Intent(ChatAndMessageActivity.this, SampleActivity.class);
                startActivityForResult(sampleIntent, 256);
            } else {
                IntentUtils.showToast(this, getResources().getString(R.string.robot_replay));
            }
        } else if (viewId == R.id.iv_chat_share) {
            shareScreenshot();
        } else if (viewId == R.id.btn_send) {
            // The send click is logged with the current message count before any check on the
            // text.
            Analytics analytics = Analytics.getInstance();
            List<Message> list = messages;
            int count = list != null ? list.size() : 0;
            HashMap<String, Object> params = new HashMap<>();
            params.put("count", count);
            analytics.logEvent("CLK_SendMsg", params);
            
            String text = inputEdit.getText().toString();
            // Questions longer than 3000 characters are refused and stay in the box.
            if (text.length() > 3000) {
                Toast.makeText(this, R.string.msg_input_text_too_many, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!TextUtils.isEmpty(text)) {
                // Without Pro a question needs a free message left; otherwise the upgrade card
                // (upgrade or watch a reward video) answers instead.
                long now = System.currentTimeMillis();
                if (ProLicenseController.getInstance(this).isPro() || QuotaPrefs.getFreeCount(this) > 0) {
                    // The question is shown, the box cleared and the message passed to the
                    // presenter, then requestReply adds the placeholder and asks for the answer.
                    Message question = new Message(MessageType.SELF, UUID.randomUUID().toString(), text, now);
                    addMessage(question);
                    inputEdit.setText("");
                    sendMessage(question, expertInfo);
                    requestReply(question);
                } else {
                    // The card carries no text and no reply is requested; the question stays in
                    // the box.
                    Message card = new Message(MessageType.UPGRADE_PRO, UUID.randomUUID().toString(), null, now);
                    addMessage(card);
                    sendMessage(card, expertInfo);
                }
            } else {
                Toast.makeText(this, R.string.msg_input_text_can_not_empty, Toast.LENGTH_SHORT).show();
            }
            
        } else if (viewId == R.id.btn_to_premium) {
            openUpgradePage();
        }
    }
    
    /**
     * Appends at the end and scrolls there; it needs the message list view, which is only set
     * later in onCreate.
     */
    public final void addMessage(Message msg) {
        messages.add(msg);
        messageAdapter.notifyItemInserted(messages.size() - 1);
        messageList.scrollToPosition(messages.size() - 1);
    }
    
    /**
     * Every new, filled or failed message goes through here with the current expert, which is null
     * in plain mode, and the current sessionId.
     */
    public final void sendMessage(Message msg, ExpertInfo expertInfo) {
        ExpertChatListener presenter = getPresenter();
        presenter.onExpertSelected(msg, sessionId, expertInfo);
        presenter.showMessage(msg);
    }
    
    public final void requestReply(Message msg) {
        // The hint shows that a reply is pending until onReplyReceived or onOrderResult restores
        // it.
        inputEdit.setHint(R.string.robot_replay);
        
        // The placeholder's id goes to the presenter, and the reply callbacks look up this same id
        // to fill or replace the row.
        Message placeholder = new Message(MessageType.PARSING, UUID.randomUUID().toString(), null,
                System.currentTimeMillis());
        addMessage(placeholder);
        setInputEnabled(false);
        // Only expert_fragment launches send the expert type; history expert chats and plain chats
        // use "default".
        if (sourceType.equals("expert_fragment") && expertInfo != null) {
            getPresenter().sendMessage(ChatAndMessageActivity.this, expertInfo.type,
                    sessionId, msg, placeholder.getId());
        } else {
            getPresenter().sendMessage(ChatAndMessageActivity.this, "default", sessionId, msg,
                    placeholder.getId());
        }
    }
    
    /**
     * Removing focusability keeps the box from being edited while a reply is pending.
     */
    public final void setInputEnabled(boolean enabled) {
        this.inputEnabled = enabled;
        inputEdit.setCursorVisible(enabled);
        inputEdit.setFocusable(enabled);
        inputEdit.setFocusableInTouchMode(enabled);
    }
    
    /**
     * Builds one tall image of all rows, not only the visible ones, by binding each adapter item
     * into a fresh off-screen view holder.
     */
    public final void shareScreenshot() {
        Bitmap bitmap = null;
        
        View view = messageList;
        RecyclerView.Adapter adapter = messageList.getAdapter();
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            
            Paint paint = new Paint();
            
            // Capacity is one eighth of the heap limit divided by 1024, e.g. a 256 MiB heap gives
            // 262144 and a capacity of 32768.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            final int cacheSize = maxMemory / 8;
            
            LruCache<String, Bitmap> bitmapCache = new LruCache<>(cacheSize);
            
            int height = 0;
            
            
            for (int i = 0; i < itemCount; i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(messageList,
                        adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                
                // Each row is measured at the list's width with unlimited height so its full
                // content is laid out and counted.
                holder.itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(),
                        holder.itemView.getMeasuredHeight());
                
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {
                    bitmapCache.put(String.valueOf(i), drawingCache);
                }
                // Running total of row heights, e.g. rows of 120, 300 and 80 pixels give a
                // 500-pixel image.
                height += holder.itemView.getMeasuredHeight();
            }
            
            bitmap = Bitmap.createBitmap(messageList.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bitmap);
            Drawable lBackground = messageList.getBackground();
            // Only a plain color background is painted behind the rows; other drawables leave the
            // image transparent.
            if (lBackground instanceof ColorDrawable) {
                ColorDrawable lColorDrawable = (ColorDrawable) lBackground;
                int lColor = lColorDrawable.getColor();
                bigCanvas.drawColor(lColor);
            }
            
            int iHeight = 0;
            
            // 遍历所有条目，拼接图片
            for (int i = 0; i < itemCount; i++) {
                Bitmap itemBitmap = bitmapCache.get(String.valueOf(i));
                if (itemBitmap != null) {
                    bigCanvas.drawBitmap(itemBitmap, 0, iHeight, paint);
                    // Rows are drawn top to bottom at the running offset; a row without a cached
                    // bitmap adds no height.
                    iHeight += itemBitmap.getHeight();
                    // Each row bitmap is freed right after it has been drawn.
                    itemBitmap.recycle();
                }
            }
        }
        
        
        File file = null;
        // The PNG goes to a temp folder in external cache, or internal cache when that is
        // unavailable, and replaces the previous share image.
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        if (dir != null) {
            File temp = new File(
                    dir.getAbsolutePath() + File.separator + "temp");
            if (!temp.exists() && !temp.mkdirs()) {
                Log.e("FileHelper", "saveShareBitmap error: fail to create directory");
            } else {
                final File shareFile = new File(temp, "share_bitmap.png");
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                            new FileOutputStream(shareFile));
                    file = shareFile;
                } catch (FileNotFoundException e) {
                    Log.e("FileHelper", "saveShareBitmap error: " + e.getMessage());
                }
            }
        }
        
        // When no file was written the user gets an error toast and no dialog.
        if (file == null) {
            Toast.makeText(this, R.string.error_share, Toast.LENGTH_SHORT).show();
            return;
        }
        ScreenshotDialogFragment shareDialogFragment = new ScreenshotDialogFragment();
        Bundle shareBundle = new Bundle();
        shareBundle.putString("bitmap", file.getAbsolutePath());
        shareDialogFragment.setArguments(shareBundle);
        // The dialog gets only the file path and is shown 500 ms later through the handler.
        handler.postDelayed(new DispatchRunnable(this, shareDialogFragment, 15), 500);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told the chat ended once the activity is destroyed.
        getPresenter().dismissChat();
    }
    
}
