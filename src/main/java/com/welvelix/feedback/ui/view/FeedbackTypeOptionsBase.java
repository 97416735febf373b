/*
 * A FrameLayout base for a picker of FeedbackType options whose subclasses build the rows, mark
 * them checked or unchecked, and report a choice through OptionSelectedListener.
 * getSelectedFeedbackTypeInfo turns selectedIndex back into an entry.
 */
package com.welvelix.feedback.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.feedback.FeedbackType;

public abstract class FeedbackTypeOptionsBase extends FrameLayout implements View.OnClickListener {
    public OptionSelectedListener optionSelectedListener;
    public List<FeedbackType> feedbackTypeInfos = new ArrayList<>();
    /**
     * -1 means no selection; -1 or any index past the end makes getSelectedFeedbackTypeInfo return
     * null.
     */
    public int selectedIndex = -1;

    public FeedbackTypeOptionsBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs before the subclass constructor body and its field initializers, so a subclass
        // field given an initializer would overwrite what inflateLayout stored.
        inflateLayout();
    }

    public abstract void inflateLayout();

    public abstract void setOptionItemAsUnselected(View view);

    public abstract void setOptionItemSelected(View view);

    public abstract void populateItems();

    public List<FeedbackType> getFeedbackTypeInfos() {
        return feedbackTypeInfos;
    }

    public FeedbackType getSelectedFeedbackTypeInfo() {
        if (feedbackTypeInfos == null) {
            return null;
        }
        if (selectedIndex < 0 || selectedIndex >= feedbackTypeInfos.size()) {
            return null;
        }
        return feedbackTypeInfos.get(selectedIndex);
    }

    public void setOptionSelectedListener(OptionSelectedListener selectedListener) {
        optionSelectedListener = selectedListener;
    }

    public interface OptionSelectedListener {
        void onOptionSelected(FeedbackType feedbackType);
    }
}
