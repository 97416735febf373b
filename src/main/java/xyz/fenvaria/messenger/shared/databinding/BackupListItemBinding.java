/*
 * Ties the backup_list_item layout to typed references for its three text views. Either inflate
 * overload inflates the layout and passes its root to bind, and bind looks up each required child
 * by ID before it builds the holder. Callers that already have an inflated row can call bind
 * directly. The fields and getRoot then only return the references captured at construction.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class BackupListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBackupMessages;

  @NonNull
  public final TextView tvBackupSize;

  @NonNull
  public final TextView tvBackupTitle;

  private BackupListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvBackupMessages, @NonNull TextView tvBackupSize,
      @NonNull TextView tvBackupTitle) {
    this.rootView = rootView;
    this.tvBackupMessages = tvBackupMessages;
    this.tvBackupSize = tvBackupSize;
    this.tvBackupTitle = tvBackupTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackupListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned View is the layout's own root rather than
    // the parent. Attaching, when it is asked for, happens separately below, and then parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.backup_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupListItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported when that view is missing.
    int id;
    // Each failed lookup breaks out of this block to the throw below, and reaching the return
    // inside means all three views were found. For example, if tv_backup_size is absent, id still
    // equals R.id.tv_backup_size at the break, so that name is the one reported.
    missingId: {
      id = R.id.tv_backup_messages;
      TextView tvBackupMessages = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupMessages == null) {
        break missingId;
      }

      id = R.id.tv_backup_size;
      TextView tvBackupSize = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupSize == null) {
        break missingId;
      }

      id = R.id.tv_backup_title;
      TextView tvBackupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupTitle == null) {
        break missingId;
      }

      return new BackupListItemBinding((ConstraintLayout) rootView, tvBackupMessages, tvBackupSize,
          tvBackupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
