/*
 * Sends one feedback ticket in the background. The constructor stores the text, contact, log
 * choice and type, and fails if the feedback controller supplies no ticket parameters; optional
 * setters add a listener, image files and a reason tag before the task runs. runInBackground
 * builds a title, optionally prints and zips logs, sorts the contact into email or phone, appends
 * device basics to the text, records tracking events and creates the ticket, then deletes any
 * temporary zip in a finally block. The listener is told the task id at start and the result at
 * completion.
 */
package com.welvelix.feedback.business.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Patterns;

import com.welvelix.common.FreshdeskApi;
import com.welvelix.common.business.ManagedAsyncTask;
import com.welvelix.common.track.EasyTracker;
import com.welvelix.feedback.business.FeedbackController;
import com.welvelix.feedback.business.ThLogCollector;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeedbackAsyncTask extends ManagedAsyncTask<Void, Void, Boolean> {

    public interface FeedbackAsyncTaskListener {
        void onFeedbackStart(String taskId);

        void onFeedbackComplete(boolean success);
    }

    private String mContent;
    private String mContactMethod;
    private boolean mUploadLogs;

    private FeedbackController mFeedbackController;
    private ThLogCollector mLogCollector;
    private FreshdeskApi mFreshdeskApi;

    private String mFeedbackTypeId;
    private FeedbackAsyncTaskListener mFeedbackAsyncTaskListener;
    private List<File> mAttachmentImageFiles;
    private String mFeedbackReasonTag;

    public FeedbackAsyncTask(Context context, String content, String contactMethod, boolean isUploadLogs, String typeId) {
        super();

        mContent = content;
        mContactMethod = contactMethod;
        mUploadLogs = isUploadLogs;
        mFeedbackTypeId = typeId;

        mFeedbackController = FeedbackController.getInstance(context);
        // Replaced in runInBackground by the collector the app callback supplies.
        mLogCollector = new ThLogCollector(context.getApplicationContext());

        FeedbackController.FreshDeskParameters parameters = mFeedbackController.getFreshDeskParameters();
        if (parameters == null) {
            // Thrown from the constructor, so no task can be built until the controller's callback
            // supplies ticket parameters.
            throw new IllegalStateException("freshDeskParameters shouldn't be null");
        }

        mFreshdeskApi = new FreshdeskApi(context, parameters.freshDeskDomain, parameters.freshDeskApiKey, parameters.freshDeskProductId);
    }

    public void setFeedbackAsyncTaskListener(FeedbackAsyncTaskListener listener) {
        mFeedbackAsyncTaskListener = listener;
    }

    public void setAttachmentImageFiles(List<File> attachmentImageFiles) {
        mAttachmentImageFiles = attachmentImageFiles;
    }

    public void setFeedbackReasonTag(String feedbackReasonTag) {
        mFeedbackReasonTag = feedbackReasonTag;
    }

    @Override
    protected void onPreRun() {
        if (mFeedbackAsyncTaskListener != null) {
            mFeedbackAsyncTaskListener.onFeedbackStart(getTaskId());
        }
    }

    @Override
    protected Boolean runInBackground(Void... params) {
        boolean success = false;

        // The app's own collector may be a subclass with extra printers; without one, the task
        // reports failure and sends nothing.
        mLogCollector = mFeedbackController.getAppLogCollector();
        if (mLogCollector == null) {
            return false;
        }
        // 标题：内部App名+版本号+日期+反馈类型+Reason（可能没有）
        File zippedLogFile = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss", Locale.US);
            String formattedDate = dateFormat.format(new Date());
            String internalAppName = mFeedbackController.getInternalAppName();
            String appReadableVersionName = mFeedbackController.getAppVersionName();
            // A null name or version appears as the text null; for example, name Foo and version
            // 1.2 give [Foo][1.2][timestamp], followed by the type or [Default].
            String title = "[" + internalAppName + "][" + appReadableVersionName + "][" + formattedDate + "]";
            if (!TextUtils.isEmpty(mFeedbackTypeId)) {
                title = title + "[" + mFeedbackTypeId + "]";
            } else {
                title = title + "[Default]";
            }
            if (!TextUtils.isEmpty(mFeedbackReasonTag)) {
                title = title + " - [" + mFeedbackReasonTag + "]";
            }

            if (mUploadLogs) {
                // Printing must come before packaging so that the extra-info folder holds fresh
                // files when it is zipped.
                mLogCollector.printExtraInfo();
                zippedLogFile = mLogCollector.packageLogs();
            }

            String email = null;
            String phone = null;
            // Email is checked first; text matching neither pattern leaves both null, and the raw
            // contact is still passed as a separate argument.
            if (Patterns.EMAIL_ADDRESS.matcher(mContactMethod).matches()) {
                email = mContactMethod;
            } else if (Patterns.PHONE.matcher(mContactMethod).matches()) {
                phone = mContactMethod;
            }

            List<File> attachmentFileList = new ArrayList<>();
            // The log archive comes first, then the user's images in the order given.
            if (zippedLogFile != null) {
                attachmentFileList.add(zippedLogFile);
            }
            if (mAttachmentImageFiles != null) {
                attachmentFileList.addAll(mAttachmentImageFiles);
            }

            if (mContent != null) {
                // Null content stays null and is sent without the device info block.
                mContent += "\n" + getFeedbackAppBasicInfo(mLogCollector);
            }

            // The image count covers only the caller's images, not the log archive; a missing type
            // is recorded as the string null.
            EasyTracker.getInstance().sendEvent("send_feedback",
                    new EasyTracker.EventParamBuilder()
                            .add("feedback_type", !TextUtils.isEmpty(mFeedbackTypeId) ? mFeedbackTypeId : "null")
                            .add("feedback_images", mAttachmentImageFiles != null ? mAttachmentImageFiles.size() : 0)
                            .build());

            // If this call throws, the result event is skipped, but the cleanup in finally still
            // runs.
            success = mFreshdeskApi.createTicket(title, mContent, email, phone, mContactMethod, attachmentFileList);

            EasyTracker.getInstance().sendEvent("send_feedback_result",
                    new EasyTracker.EventParamBuilder()
                            .add("value1", success)
                            .build());
        } finally {
            // Clear temp zipped file
            if (zippedLogFile != null) {
                // Runs only when a zip was produced, and it also deletes the extra-info folder.
                mLogCollector.clearTempFiles(zippedLogFile);
            }
        }

        return success;
    }

    private String getFeedbackAppBasicInfo(ThLogCollector logCollector) {
        StringBuilder builder = new StringBuilder();
        // The result is a blank line, a separator, one name: value line per item (for example
        // Model and Language), and a closing separator.
        builder.append("\n").append("======================= ").append("\n");
        List<Pair<String, String>> basicInfoList = logCollector.getFeedbackBasicAppInfo();
        if (basicInfoList != null) {
            for (int i = 0; i < basicInfoList.size(); i++) {
                Pair<String, String> item = basicInfoList.get(i);
                String itemName = item.first;
                String itemVal = item.second;
                // Null values print as empty text after the colon.
                if (itemVal == null) {
                    itemVal = "";
                }
                builder.append(itemName).append(": ").append(itemVal).append("\n");
            }
        }
        builder.append("======================= ").append("\n");
        return builder.toString();
    }

    @Override
    protected void onPostRun(Boolean result) {
        if (mFeedbackAsyncTaskListener != null) {
            // Receives false when no collector was available or the ticket call did not succeed.
            mFeedbackAsyncTaskListener.onFeedbackComplete(result);
        }
    }
}
