/*
 * Abstract FrameLayout base for a selectable list of feedback types. It holds the type list, the
 * selected index and a listener. setFeedbackTypesList replaces both list and selection, then calls
 * refreshOptionsList so the subclass rebuilds its option views. Subclasses supply init, which runs
 * from the constructor, plus the selected and unselected styling of item views.
 */
package com.welvelix.feedback.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.feedback.FeedbackType;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFeedbackTypeOptionsList extends FrameLayout implements View.OnClickListener {
    protected List<FeedbackType> mFeedbackTypeInfos = new ArrayList<>();
    /**
     * -1 means nothing is selected; getSelectedFeedbackTypeInfo returns null for it.
     */
    protected int mSelectedOptionIndex = -1;
    protected FeedbackTypeOptionSelectedListener mOptionSelectedListener;

    public BaseFeedbackTypeOptionsList(Context context) {
        this(context, null);
    }

    public BaseFeedbackTypeOptionsList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init() runs before any subclass field initializers, so a subclass's init must not rely
        // on fields that are initialized in their declarations.
        init();
    }

    protected abstract void init();

    public List<FeedbackType> getFeedbackTypeInfos() {
        return mFeedbackTypeInfos;
    }

    public void setFeedbackTypesList(List<FeedbackType> newFeedbackTypeInfos, int
            selectedOptionIndex) {
        // The list is stored by reference, not copied, so later changes by the caller show up
        // here. A null list is accepted and makes getSelectedFeedbackTypeInfo return null.
        mFeedbackTypeInfos = newFeedbackTypeInfos;
        mSelectedOptionIndex = selectedOptionIndex;

        refreshOptionsList();
    }

    public void setOptionSelectedListener(FeedbackTypeOptionSelectedListener
            optionSelectedListener) {
        mOptionSelectedListener = optionSelectedListener;
    }

    @Nullable
    public FeedbackType getSelectedFeedbackTypeInfo() {
        List<FeedbackType> feedbackTypeInfos = mFeedbackTypeInfos;
        int selectedOptionIndex = mSelectedOptionIndex;
        // Example: with 3 types, indexes 0 to 2 return an item, while -1 or 3 return null instead
        // of throwing.
        if (feedbackTypeInfos == null || selectedOptionIndex < 0 ||
                selectedOptionIndex >= feedbackTypeInfos.size()) {
            return null;
        }

        return feedbackTypeInfos.get(selectedOptionIndex);
    }

    protected abstract void refreshOptionsList();

    protected abstract void setOptionItemAsUnselected(View optionItem);

    protected abstract void setOptionItemSelected(View optionItem);

    public interface FeedbackTypeOptionSelectedListener {
        void onFeedbackTypeOptionSelected(FeedbackType feedbackTypeInfo, int position);
    }
}
