/*
 * Backs the feedback screen. It keeps the attachment files, the chosen feedback type and a reason
 * tag, stores the form draft in the "feedback_draft" preferences, and runs the submit task. The
 * view changes attachments through openFile and deleteFile and gets showFiles back; removeItem
 * picks the type that matches a name and sends the configured list to showItems. setItemState
 * checks the network, then starts a FeedbackAsyncTask whose listener forwards the start and
 * completion events to the view's showError and setRefreshing. Calls into the view are skipped
 * when no view is attached.
 */
package com.welvelix.feedback.ui.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import app.core.ThinkLog;
import app.core.ThreadPools;
import com.welvelix.feedback.business.asynctask.FeedbackAsyncTask;
import app.feedback.FeedbackManager;
import app.feedback.FeedbackType;
import app.presenter.BasePresenter;
import app.service.AppUtils;
import app.transfer.TransferListView;
import app.transfer.TransferView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseFeedbackPresenter extends BasePresenter<TransferListView> implements TransferView {
    public static final ThinkLog LOG = new ThinkLog("FeedbackPresenter");
    /**
     * Holds the running upload so onDropView can detach from it and cancel it.
     */
    public FeedbackAsyncTask submitTask;

    /**
     * Set through showMessage and passed to the task as its feedback reason tag.
     */
    public String deviceInfo;

    public List<File> attachments;

    public FeedbackType feedbackType;

    public BaseFeedbackPresenter() {
    }

    @Override
    public void onTakeView(TransferListView feedbackView) {
        super.onTakeView(feedbackView);
        // A fresh list is made each time a view attaches, so files picked earlier are dropped;
        // before the first attach the list is null.
        attachments = new ArrayList<>();
    }

    @Override
    public void onDropView() {
        // The listener is cleared before cancelling so that a late start or completion callback
        // never reaches a detached view.
        if (submitTask != null) {
            submitTask.setFeedbackAsyncTaskListener(null);
            submitTask.cancel(true);
            submitTask = null;
        }
    }

    @Override
    public void deleteFile(File file) {
        attachments.remove(file);
        TransferListView view = getView();
        if(view == null){
            return;
        }
        view.showFiles(attachments);
    }

    /**
     * Returns true while more attachments fit: a non-null list below the view's maximum. For
     * example, 3 of 4 gives true and 4 of 4 gives false; with no view it returns false.
     */
    @Override
    public boolean isBusy() {
        TransferListView transferListView = getView();
        if(transferListView == null){
            return false;
        }
        if (attachments != null && attachments.size() < transferListView.getMaxAttachmentCount() ) {
            return true;
        }
        return false;
    }

    /**
     * Selects the first configured type whose name matches, ignoring case; a null or unmatched
     * name leaves the index at -1. With no config or an empty type list, showItems is not called.
     */
    @Override
    public void removeItem(String names) {
        FeedbackType feedbackType;
        int index = -1;
        TransferListView view = getView();
        if(view == null){
            return;
        }

        FeedbackManager.Config config = FeedbackManager.getInstance(view.getContext()).config;
        List<FeedbackType> feedbackTypes = config == null? null: config.getFeedbackTypes();
        if (feedbackTypes != null && feedbackTypes.size() > 0) {
            for (int i = 0; i < feedbackTypes.size(); i++) {
                feedbackType = feedbackTypes.get(i);
                if(feedbackType.name.equalsIgnoreCase(names)){
                    index = i;
                    this.feedbackType = feedbackType;
                    break;
                }
            }
            view.showItems(feedbackTypes, index);
        }
    }

    @Override
    public void openFile(File file) {
        // Only files that exist are added, but the strip is redrawn either way.
        if (file.exists()) {
            attachments.add(file);
        }
        TransferListView view = getView();
        if(view == null){
            return;
        }
        view.showFiles(attachments);
    }

    @Override
    public Pair<String, String> getPathPair() {
        Pair<String, String> pair = null;
        TransferListView view = getView();
        if(view == null){
            return null;
        }
        String content;
        SharedPreferences contentPref = view.getContext().getSharedPreferences("feedback_draft", Context.MODE_PRIVATE);
        content = contentPref == null ? null : contentPref.getString("content", null);

        String contact;
        SharedPreferences contactPref = view.getContext().getSharedPreferences("feedback_draft", Context.MODE_PRIVATE);
        contact = contactPref == null ? null : contactPref.getString("contact_method", null);
        pair = new Pair<String, String>(content, contact);
        return pair;
    }

    /**
     * Writes the body and the contact to the same preference file under separate keys. apply
     * queues each write without waiting for it to finish.
     */
    @Override
    public void renameItem(String draftContent, String draftContact) {
        TransferListView view = getView();
        if(view == null){
            return;
        }
        SharedPreferences contentPref = view.getContext().getSharedPreferences("feedback_draft", Context.MODE_PRIVATE);
        SharedPreferences.Editor contentEditor = contentPref == null ? null : contentPref.edit();
        if (contentEditor != null) {
            contentEditor.putString("content", draftContent);
            contentEditor.apply();
        }
        SharedPreferences contactPref = view.getContext().getSharedPreferences("feedback_draft", Context.MODE_PRIVATE);
        SharedPreferences.Editor contactEditor = contactPref == null ? null : contactPref.edit();
        if (contactEditor != null) {
            contactEditor.putString("contact_method", draftContact);
            contactEditor.apply();
        }

    }

    @Override
    public void onItemSelected(FeedbackType items) {
        feedbackType = items;
    }

    @Override
    public void showMessage(String message) {
        deviceInfo = message;
    }

    /**
     * With no network it calls clearItems on the view and starts no task. Otherwise the type name
     * is null when no type was chosen, and the current attachment list and reason tag go with the
     * task.
     */
    @Override
    public void setItemState(String content, String contactMethod, boolean stateLog) {
        TransferListView transferListView = getView();
        if(transferListView == null){
            return;
        }
        if (!AppUtils.isNetworkAvailable(transferListView.getContext())) {
            transferListView.clearItems();
            return;
        }
        String feedbackTypeName = feedbackType != null ? feedbackType.name : null;
        submitTask = new FeedbackAsyncTask(transferListView.getContext(), content, contactMethod, stateLog,
                feedbackTypeName);
        submitTask.setFeedbackReasonTag(deviceInfo);
        submitTask.setAttachmentImageFiles(attachments);
        submitTask.setFeedbackAsyncTaskListener(taskListener);

        submitTask.executeOnExecutor(ThreadPools.highPriorityExecutor);
    }

    /**
     * Kept in a field so that the same listener can be attached to each new task and detached in
     * onDropView.
     */
    public final FeedbackAsyncTask.FeedbackAsyncTaskListener taskListener = new FeedbackAsyncTask.FeedbackAsyncTaskListener() {
        @Override
        public void onFeedbackStart(String taskId) {
            TransferListView view = getView();
            if(view == null){
                return;
            }
            view.showError(taskId);
        }

        @Override
        public void onFeedbackComplete(boolean success) {
            TransferListView view = getView();
            if(view == null){
                return;
            }
            view.setRefreshing(success);
        }
    };


}
