/*
 * Wraps the dialog_exit_theme_setting layout: a RelativeLayout root and four TextViews for apply,
 * content, exit and title. The inflate overloads inflate the layout and forward the root to bind,
 * and bind can also be given a tree inflated elsewhere. bind looks up the four TextViews in a
 * fixed order and stops at the first one that is not found. Only when all are found does it call
 * the private constructor, so every field of a returned binding refers to a view from that tree.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class DialogExitThemeSettingBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvExitThemeSettingApply;

  @NonNull
  public final TextView tvExitThemeSettingContent;

  @NonNull
  public final TextView tvExitThemeSettingExit;

  @NonNull
  public final TextView tvExitThemeSettingTitle;

  private DialogExitThemeSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvExitThemeSettingApply, @NonNull TextView tvExitThemeSettingContent,
      @NonNull TextView tvExitThemeSettingExit, @NonNull TextView tvExitThemeSettingTitle) {
    this.rootView = rootView;
    this.tvExitThemeSettingApply = tvExitThemeSettingApply;
    this.tvExitThemeSettingContent = tvExitThemeSettingContent;
    this.tvExitThemeSettingExit = tvExitThemeSettingExit;
    this.tvExitThemeSettingTitle = tvExitThemeSettingTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitThemeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitThemeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The explicit addView, rather than attachToRoot set to true, keeps the return value the
    // inflated root instead of parent. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_exit_theme_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitThemeSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.tv_exit_theme_setting_apply;
      TextView tvExitThemeSettingApply = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvExitThemeSettingApply == null) {
        break missingId;
      }

      id = R.id.tv_exit_theme_setting_content;
      TextView tvExitThemeSettingContent = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvExitThemeSettingContent == null) {
        break missingId;
      }

      id = R.id.tv_exit_theme_setting_exit;
      TextView tvExitThemeSettingExit = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvExitThemeSettingExit == null) {
        break missingId;
      }

      id = R.id.tv_exit_theme_setting_title;
      TextView tvExitThemeSettingTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvExitThemeSettingTitle == null) {
        break missingId;
      }

      return new DialogExitThemeSettingBinding((RelativeLayout) rootView, tvExitThemeSettingApply,
          tvExitThemeSettingContent, tvExitThemeSettingExit, tvExitThemeSettingTitle);
    }
    // id names the first failed lookup. For a tree with only the title missing, the three earlier
    // checks pass and tv_exit_theme_setting_title is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
