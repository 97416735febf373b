/*
 * Shows the expert tab: a vertical list of experts plus a settings icon that closes the host
 * activity. onCreateView creates expertAdapter before starting the ExpertLoadTask, because
 * ExpertFetchListener appends its result to that adapter. Every new view builds a fresh adapter
 * and starts a fresh load.
 */
package chat.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads5.TypedCallback;
import app.chat.ui.ExpertAdapter;
import app.content.loader.ExpertLoadTask;
import app.core.ThinkLog;
import app.util.AppUtils;

import com.welvelix.message.R;
import com.welvelix.ui.activity.ProLicenseUpgradeActivity;

public class ExpertFragment extends Fragment implements View.OnClickListener {

    public static final ThinkLog LOG = ThinkLog.forClass(ExpertFragment.class);
    public ExpertAdapter expertAdapter;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The settings icon finishes the host activity. The Pro branch opens the upgrade screen
        // tagged "ChatAI".
        int id = v.getId();
        if (id == R.id.iv_setting) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else if (id == R.id.iv_pro && getContext() != null) {
            ProLicenseUpgradeActivity.start(getContext(), "ChatAI");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_fragment_expert,container,false);
        RecyclerView recommendContainer = v.findViewById(R.id.ll_guide_text);
        // A single vertical column of experts.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recommendContainer.setLayoutManager(layoutManager);
        expertAdapter = new ExpertAdapter();
        expertAdapter.listener = new TypedCallback(this, 8);
        recommendContainer.setAdapter(expertAdapter);
        Context context = getContext();
        // The load runs through AppUtils.executeParallel; onCreateView returns without waiting for
        // it.
        ExpertLoadTask loadTask = new ExpertLoadTask(context);
        loadTask.listener = new ExpertFetchListener(this);
        AppUtils.executeParallel(loadTask);
        AppCompatImageView imageView = v.findViewById(R.id.iv_setting);
        imageView.setOnClickListener(this);
        return v;
    }
}
