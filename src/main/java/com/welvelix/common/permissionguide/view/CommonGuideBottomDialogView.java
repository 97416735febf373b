/*
 * Hosts a bottom-dialog body with an optional guide view, an HTML message and one confirm button,
 * all inside this FrameLayout. Callers first turn a layout resource into a view with
 * inflateGuideView, then pass that view (or null) and the message to showGuideView. showGuideView
 * fills in the app icon and name when the guide layout has slots for them. The click action is set
 * separately through setOnPrimaryButtonClicked and replaces any earlier one.
 */
package com.welvelix.common.permissionguide.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.core.ThinkLog;

import com.welvelix.message.R;

import permission2.AppNameProvider;
import permission2.AppEnvironment;


public class CommonGuideBottomDialogView extends FrameLayout {
    public static final ThinkLog logger =
            new ThinkLog("CommonGuideBottomDialogView");

    public TextView messageView;
    public ViewGroup contentContainer;
    public Button gotItButton;
    public CommonGuideBottomDialogView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflating with this as the parent attaches the layout's children directly, so the three
        // lookups below find their views at once.
        LayoutInflater.from(context).inflate(R.layout.view_common_guide_bottom_dialog, this);
        contentContainer = findViewById(R.id.fl_container);
        messageView = findViewById(R.id.tv_message);
        gotItButton = findViewById(R.id.btn_got_it);
    }

    /**
     * Both lookups are optional: a guide layout without iv_app_icon or tv_app_name is left as it
     * is. The name comes from the provider held by the shared AppEnvironment.
     */
    private void setAppInfoForGuideViewIfNeeded(@NonNull View guideViewInstance) {
        AppNameProvider appNameProvider = AppEnvironment.getInstance().getAppNameProvider();
        ImageView appNameIconView = guideViewInstance.findViewById(R.id.iv_app_icon);
        if (appNameIconView != null) {
            // The app's own launcher icon, next to the app name below.
            Drawable drawable = getContext().getApplicationInfo().loadIcon(getContext().getPackageManager());
            appNameIconView.setImageDrawable(drawable);
        }

        TextView appNameTextView = guideViewInstance.findViewById(R.id.tv_app_name);
        if (appNameTextView != null) {
            String appName = appNameProvider.getAppName();
            appNameTextView.setText(appName);
        }
    }

    public final String getFormattedString(@StringRes int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public void setOnPrimaryButtonClicked(Runnable runnable) {
         // The runnable is read at click time, so it must not be null then; each call replaces the
         // previous listener.
         gotItButton.setOnClickListener(v -> runnable.run());
    }

    public final void showGuideView(View guideViewInstance, String message) {
        // Clearing first makes repeated calls swap the guide view instead of stacking views. A
        // null view, which inflateGuideView returns on -1 or on failure, hides the container.
        contentContainer.removeAllViews();
        if (guideViewInstance == null) {
            contentContainer.setVisibility(GONE);
        } else {
            setAppInfoForGuideViewIfNeeded(guideViewInstance);
            contentContainer.addView(guideViewInstance);
            contentContainer.setVisibility(VISIBLE);
        }

        messageView.setText(Html.fromHtml(message));
        gotItButton.setText(R.string.got_it);
    }

    @Nullable
    public final View inflateGuideView(@LayoutRes int guideViewLayout) {
        // -1 means no guide layout was given
        if(guideViewLayout == -1){
            return null;
        }
        View guideViewInstance = null;
        try {
            // With a null parent, the root layout parameters in the XML are ignored, and addView
            // later gives the view the container's defaults. Any inflation error is logged and
            // turns into a null result.
            guideViewInstance = LayoutInflater.from(getContext()).inflate(guideViewLayout, null);
        } catch (Exception e) {
            logger.logError("Fail to inflate guideViewLayout: " + e, null);
        }
        return guideViewInstance;
    }
}
