package app.transfer;

import android.content.Context;

import app.feedback.FeedbackType;
import presenter2.BaseView;

import java.io.File;
import java.util.List;

public interface TransferListView extends BaseView {

    Context getContext();

    int getViewMode();

    void setRefreshing(boolean refreshing);

    void showItems(List<FeedbackType> list, int to);

    void showError(String message);

    void clearItems();

    void showFiles(List<File> files);
}
