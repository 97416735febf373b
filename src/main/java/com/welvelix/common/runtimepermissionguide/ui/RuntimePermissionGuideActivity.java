/*
 * Shows a short animated guide naming the permissions to grant; RuntimePermissionRequestActivity
 * starts it half a second after opening the app's settings page. The groups arrive as a serialised
 * list extra. Their display names are merged into a title and a description, and the guide view's
 * animation starts after the view is laid out. Any touch closes the guide, and onDestroy tears the
 * animation down.
 */
package com.welvelix.common.runtimepermissionguide.ui;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.widget.TextView;

import activity.ThinkActivity;

import app.core.ThinkLog;

import com.welvelix.common.runtimepermissionguide.model.RuntimePermissionGroup;
import com.welvelix.common.runtimepermissionguide.ui.view.RuntimePermissionGuideView;
import com.welvelix.message.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RuntimePermissionGuideActivity extends ThinkActivity {

    public static final ThinkLog logger = ThinkLog.forClass(RuntimePermissionGuideActivity.class);

    public List<RuntimePermissionGroup> permissionGroups;
    public RuntimePermissionGuideView guideView;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every ACTION_DOWN finishes the guide, yet the event is still dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_runtime_permission_guide);

        permissionGroups = (List<RuntimePermissionGroup>) getIntent().getSerializableExtra("permission_groups");

        if (permissionGroups == null || permissionGroups.isEmpty()) {
            logger.logError("Permission Group is Empty!! Do Not show Guide", null);
            finish();
        } else {
            guideView = findViewById(R.id.v_guide_view);

            StringBuilder title = new StringBuilder();
            // A HashSet drops duplicate names, so two groups both named Storage count once. A
            // HashSet has no defined order, so which name becomes the main one is not fixed.
            Set<String> permissionNameList = new HashSet<>();
            for (int i = 0; i < permissionGroups.size(); i++) {
                permissionNameList.add(getString(permissionGroups.get(i).getPermissionNameRes()));
            }
            List<String> permissionDisplayNames = new ArrayList<>(permissionNameList);
            Pair<String, String> descAndPermissionPair;

            String mainPermissionName = permissionDisplayNames.get(0).toString();
            String mainDesc = getString(R.string.desc_runtime_permission, mainPermissionName);
            // The title starts with the title string for the main name, and each further name
            // appends its own desc_runtime_permission sentence. With names A and B, the title is
            // title(A) followed by desc(B), and the second line is desc(A).
            title.append(getString(R.string.desc_title_runtime_permission, mainPermissionName));
            if (permissionDisplayNames.size() == 1) {
                descAndPermissionPair = Pair.create(title.toString(), mainDesc);
            } else {
                for (int i = 1; i < permissionDisplayNames.size(); i++) {
                    title.append(getString(R.string.desc_runtime_permission, permissionDisplayNames.get(i)));
                }

                descAndPermissionPair = Pair.create(title.toString(), mainDesc);
            }

            TextView descView = guideView.findViewById(R.id.tv_desc);
            TextView permissionView = guideView.findViewById(R.id.tv_permission);
            descView.setText(descAndPermissionPair.first);
            permissionView.setText(descAndPermissionPair.second);
            // Posting delays play until the view is attached and laid out.
            guideView.post(guideView::play);
        }
    }

    @Override
    public void onDestroy() {
        if (guideView != null) {
            guideView.isAnimating = false;
            AnimatorSet animatorSet = guideView.animatorSet;
            if (animatorSet != null) {
                // Listeners are removed before cancel so that cancelling does not fire their
                // cancel or end callbacks on a destroyed activity.
                animatorSet.removeAllListeners();
                guideView.animatorSet.cancel();
                guideView.animatorSet = null;
            }
        }
        super.onDestroy();
    }
}
