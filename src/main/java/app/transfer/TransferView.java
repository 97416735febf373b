/*
 * Presenter contract for item actions: selecting feedback types, marking, removing and renaming
 * items by path, opening or deleting files, showing messages, reporting busy state and exposing a
 * path pair.
 */
package app.transfer;

import android.util.Pair;

import app.feedback.FeedbackType;
import app.presenter.Presenter;

import java.io.File;

public interface TransferView extends Presenter {

    void onItemSelected(FeedbackType feedbackType);

    void setItemState(String pathFrom, String pathTo, boolean state);

    void removeItem(String path);

    void renameItem(String pathFrom, String pathTo);

    boolean isBusy();

    void openFile(File file);

    void deleteFile(File file);

    void showMessage(String message);

    Pair<String, String> getPathPair();
}
