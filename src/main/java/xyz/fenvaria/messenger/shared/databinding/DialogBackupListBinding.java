/*
 * Binds the backup list dialog layout: a LinearLayout root that holds a progress bar, a
 * RecyclerView and an empty-state text view. inflate produces the root, and bind resolves the
 * three children by id in a fixed order. The first one not found raises a NullPointerException
 * naming its id.
 */
package xyz.fenvaria.messenger.shared.databinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class DialogBackupListBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.ProgressBar pbBackupLoadFile;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView rvBackupList;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvBackupEmpty;

    /**
     * Private; bind supplies arguments it has already checked for null.
     */
    private DialogBackupListBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
            @androidx.annotation.NonNull android.widget.ProgressBar pbBackupLoadFile,
            @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView rvBackupList,
            @androidx.annotation.NonNull android.widget.TextView tvBackupEmpty) {
        this.rootView = rootView;
        this.pbBackupLoadFile = pbBackupLoadFile;
        this.rvBackupList = rvBackupList;
        this.tvBackupEmpty = tvBackupEmpty;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogBackupListBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and adds the root by hand only when asked, so bind always sees the dialog
     * root. parent must be non-null if attachToParent is true.
     */
    @androidx.annotation.NonNull
    public static DialogBackupListBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        android.view.View root = inflater.inflate(R.layout.dialog_backup_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A child of the wrong type throws ClassCastException, and a missing child throws
     * NullPointerException.
     */
    @androidx.annotation.NonNull
    public static DialogBackupListBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
            int id;
            // Breaking out of this label skips the constructor and jumps to the error path. id is
            // still set to the view that was not found.
            missingId: {
                id = R.id.pb_backup_load_file;
        android.widget.ProgressBar pbBackupLoadFile = (android.widget.ProgressBar) ViewFinder.findChildViewById(rootView, id);
        if (pbBackupLoadFile == null) {
            break missingId;
        }

            id = R.id.rv_backup_list;
        androidx.recyclerview.widget.RecyclerView rvBackupList = (androidx.recyclerview.widget.RecyclerView) ViewFinder.findChildViewById(rootView, id);
        if (rvBackupList == null) {
            break missingId;
        }

            id = R.id.tv_backup_empty;
        android.widget.TextView tvBackupEmpty = (android.widget.TextView) ViewFinder.findChildViewById(rootView, id);
        if (tvBackupEmpty == null) {
            break missingId;
        }

            // The root is cast here, after the three lookups, so a root that is not a LinearLayout
            // fails only once all children have been found.
            return new DialogBackupListBinding((android.widget.LinearLayout) rootView, pbBackupLoadFile,
                rvBackupList, tvBackupEmpty);
        }
            // Reports the full resource name of the failed id, for example one ending in
            // id/rv_backup_list if the list is missing.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
