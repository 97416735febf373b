/*
 * View contract a presenter drives to show a refreshable list of feedback items, errors and files,
 * and to read the context and the attachment limit.
 */
package app.transfer;

import android.content.Context;

import app.feedback.FeedbackType;
import app.presenter2.PresenterView;

import java.io.File;
import java.util.List;

public interface TransferListView extends PresenterView {

    Context getContext();

    /** The most attachments the feedback form accepts. */
    int getMaxAttachmentCount();

    void setRefreshing(boolean refreshing);

    void showItems(List<FeedbackType> list, int to);

    void showError(String message);

    void clearItems();

    void showFiles(List<File> files);
}
