/*
 * Builds the chat tab. A text field and a send button open the chat screen, a two-column grid
 * shows recommendations, and a horizontal row of past conversations takes turns with a tip panel.
 * onCreateView wires the views and starts the recommendation load, whose LoaderStartListener fills
 * the grid. Each onResume starts two record loads whose listeners write into historyList and
 * toggle tipContainer and historyContainer. Those views and historyAdapter are assigned in
 * onCreateView, before the record loads that use them are started.
 */
package chat.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.EventRouter;
import app.ads5.DelegateCallback;
import app.chat.ui.RecommendAdapter;
import app.content.loader.RecommendLoadTask;
import app.listeners.ClickDispatcher;
import app.record.model.ChatRecord;
import app.record.adapter.HistoryAdapter;
import app.record.RecordLoadTask;
import app.record.RecordReloadTask;
import app.util.AppUtils;
import ads.debug.DispatchingCallback;

import com.welvelix.chatai.record.ui.HistoryActivity;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;
import com.welvelix.chatai.ui.activity.ExpertAIActivity;
import com.welvelix.message.R;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends Fragment implements View.OnClickListener {
    public static final int INITIAL_STATE = 0;
    /**
     * Backing list of historyAdapter, which is built over this same instance. Listeners clear it
     * and append to it in place and then notify the adapter; the field is final, so the list is
     * never swapped out.
     */
    public final List<ChatRecord> historyList = new ArrayList<>();
    public RecommendAdapter recommendAdapter;
    public ConstraintLayout tipContainer;
    public RelativeLayout historyContainer;
    public HistoryAdapter historyAdapter;
    /**
     * The record reload task started by the latest onResume, kept so the next onResume can cancel
     * it before starting another.
     */
    public RecordReloadTask recommendLoader;

    @SuppressLint({"NonConstantResourceId", "DefaultLocale"})
    @Override
    public void onClick(View v) {
        // The close and expert branches do nothing when the fragment is detached and getActivity()
        // returns null.
        FragmentActivity activity = getActivity();
        int id = v.getId();
        // The settings icon finishes the host activity rather than opening another screen.
        if (id == R.id.iv_setting) {
            if (activity != null) {
                activity.finish();
            }
        } else if (id == R.id.iv_chat_expert) {
            if (activity != null) {
                activity.startActivity(new Intent(activity, ExpertAIActivity.class));
            }
        } else if (id == R.id.btn_send || id == R.id.tv_input) {
            ChatAndMessageActivity.startWithSample(getActivity(), "", "chat_fragment", null);
        } else if (id == R.id.iv_history_all) {
            //打开所有历史对话界面
            Intent intent = new Intent(getContext(), HistoryActivity.class);
            startActivity(intent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.view_chat, container, false);
        ImageView sendBtn = inflate.findViewById(R.id.btn_send);
        TextView inPuTextView = inflate.findViewById(R.id.tv_input);
        Log.e("TAG", "showKeyboard: ");
        // Asks the input method to show the keyboard for the input view; SHOW_IMPLICIT is a
        // request that the system may decline.
        InputMethodManager m = (InputMethodManager) inPuTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (m != null) {
            m.showSoftInput(inPuTextView, InputMethodManager.SHOW_IMPLICIT);
        }
        sendBtn.setOnClickListener(this);
        inPuTextView.setOnClickListener(this);

        AppCompatImageView imageView = inflate.findViewById(R.id.iv_setting);
        imageView.setOnClickListener(this);

        AppCompatImageView vipBtn = inflate.findViewById(R.id.iv_chat_expert);
        vipBtn.setOnClickListener(this);
        //热门标签
        RecyclerView recommendContainer = inflate.findViewById(R.id.rv_commend);
        Context context = getContext();
        // Two spans, scrolling vertically. It is held as a LinearLayoutManager because
        // GridLayoutManager extends it.
        LinearLayoutManager layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        recommendContainer.setLayoutManager(layoutManager);
        recommendAdapter = new RecommendAdapter();
        recommendAdapter.listener = new EventRouter(this, 11);
        recommendContainer.setAdapter(recommendAdapter);
        Context mContext = getContext();
        // The grid starts empty and is filled when LoaderStartListener receives the loaded items.
        RecommendLoadTask loadTask = new RecommendLoadTask(mContext);
        loadTask.listener = new LoaderStartListener(this);
        AppUtils.executeParallel(loadTask);
        tipContainer = inflate.findViewById(R.id.cl_tip_container);
        tipContainer.setOnClickListener(new ClickDispatcher(this, 2));

        historyContainer = inflate.findViewById(R.id.rl_history_container);
        //判断是否首次进入APP

        SharedPreferences sp = getContext().getSharedPreferences("main", Context.MODE_PRIVATE);
        boolean isTips = sp != null ? sp.getBoolean("is_first_install", true) : true;

        // On first creation historyList is still empty, because the record loads start only in
        // onResume, so the tip panel stays up until RecommendFetchListener finds records. On a
        // recreated view, the list kept by this fragment may already hold entries.
        if (!isTips && historyList.size() > 0) {
            tipContainer.setVisibility(View.GONE);
            historyContainer.setVisibility(View.VISIBLE);

        } else {
            tipContainer.setVisibility(View.VISIBLE);
            historyContainer.setVisibility(View.GONE);
        }
        TextView historyAll = inflate.findViewById(R.id.iv_history_all);
        RecyclerView historyRv = inflate.findViewById(R.id.rv_history_container);
        Context historyContext = getContext();
        // The adapter wraps historyList itself, so later appends only need a notify call.
        historyAdapter = new HistoryAdapter(historyList, "main");
        LinearLayoutManager layoutManager1 =
                new LinearLayoutManager(historyContext, LinearLayoutManager.HORIZONTAL, false);
        historyAdapter.clickCallback = new DispatchingCallback(this, 7);
        historyAdapter.delegateCallback = new DelegateCallback(this, 9);

        historyRv.setLayoutManager(layoutManager1);

        historyRv.setAdapter(historyAdapter);
        historyAll.setOnClickListener(this);
        return inflate;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancels the reload left over from the previous resume before a new one is started, so
        // two reloads are not running at once.
        if (recommendLoader != null) {
            recommendLoader.cancel(true);
            recommendLoader = null;
        }
        Context mContext = getContext();
        // Two loads start on every resume. The reload's listener clears historyList when it starts
        // and appends sorted records; HistoryFetchListener appends this task's result to the same
        // list. What the list ends up holding depends on the order in which they finish.
        RecordLoadTask loader = new RecordLoadTask(mContext);
        loader.listener = new HistoryFetchListener(this);
        Context context = getContext();
        recommendLoader = new RecordReloadTask(context);
        recommendLoader.listener = new RecommendFetchListener(this);
        AppUtils.executeParallel(recommendLoader);

        AppUtils.executeParallel(loader);
    }

}
