// Stands in for codekidX StorageChooser (not served): a dialog that walks the directories of
// external storage and hands the chosen directory's path to its select listener (c.a).
package com.codekidlabs.storagechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StorageChooser {
    public interface c {
        void a(String path);
    }

    private final Activity activity;
    private c onSelectListener;

    public StorageChooser(Activity activity) {
        this.activity = activity;
    }

    public void setOnSelectListener(c listener) {
        this.onSelectListener = listener;
    }

    public void show() {
        show(Environment.getExternalStorageDirectory());
    }

    private void show(final File dir) {
        final List<String> names = new ArrayList<>();
        File[] children = dir.listFiles(File::isDirectory);
        if (children != null) {
            for (File child : children) {
                names.add(child.getName());
            }
        }
        Collections.sort(names);
        if (dir.getParentFile() != null) {
            names.add(0, "..");
        }
        new AlertDialog.Builder(activity)
                .setTitle(dir.getAbsolutePath())
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    String name = names.get(which);
                    show("..".equals(name) ? dir.getParentFile() : new File(dir, name));
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (onSelectListener != null) {
                        onSelectListener.a(dir.getAbsolutePath());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
