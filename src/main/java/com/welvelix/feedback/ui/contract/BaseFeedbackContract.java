/*
 * Defines the MVP contract for a feedback screen. V gathers what the presenter can show: feedback
 * types with a selected index, attached images, a network-unavailable notice, and the start and
 * completion of a submission. V also supplies the context and the image count limit. P gathers the
 * actions: caching and reading back draft content, filling and changing feedback types, adding or
 * removing image attachments, checking the image count, and submitting with an option to send
 * logs.
 */
package com.welvelix.feedback.ui.contract;

import android.content.Context;
import android.util.Pair;

import com.welvelix.common.ui.mvp.presenter.Presenter;
import com.welvelix.common.ui.mvp.view.ViewWithPresenter;
import app.feedback.FeedbackType;

import java.io.File;
import java.util.List;

public interface BaseFeedbackContract {
    interface V extends ViewWithPresenter {
        Context getContext();

        void showAttachImages(List<File> imageFiles);

        void showFeedbackTypes(List<FeedbackType> feedbackTypes, int selectedIndex);

        void showNetworkUnavailable();

        int getImageCountLimit();

        void showFeedbackStart(String content);

        void showFeedbackComplete(boolean isSuccess);
    }

    interface P extends Presenter {
        void cacheContent(String feedbackContent, String contact);

        Pair<String, String> getCachedContent();

        void fillFeedbackTypes(String appPackageName);

        void fillFeedbackReasonTag(String feedbackReasonTag);

        void changeFeedbackType(FeedbackType feedbackTypeInfo);

        void addImageAttachmentFile(File newImageAttachmentFile);

        void removeImageAttachmentFile(File removeImageFile);

        boolean checkImagesCount();

        void submit(String content, String contactInfo, boolean isSendLogs);
    }
}
