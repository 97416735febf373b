/*
 * Shows the feedback types as a vertical list of inflated rows, each with a name and a radio
 * button, and keeps exactly one row checked after a click. populateItems rebuilds the rows from
 * feedbackTypeInfos and tags each row with its position. onClick reads that tag back to find the
 * FeedbackType to pass to the listener. selectedView holds the currently checked row so that the
 * next click can uncheck it.
 */
package com.welvelix.feedback.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.core.ThinkLog;

import app.feedback.FeedbackType;


import com.welvelix.message.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackTypeOptionsList extends FeedbackTypeOptionsBase {
    public LinearLayout listLayout;
    public List<View> itemViews;
    public View selectedView;

    private static final ThinkLog LOG = new ThinkLog("FeedbackTypeOptionsList");

    public FeedbackTypeOptionsList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootContainer = inflater.inflate(R.layout.view_feedback_type_options_list, this);
        LinearLayout layout = rootContainer.findViewById(R.id.ll_feedback_type_options);
        // If the layout has no such container, listLayout stays null and populateItems later does
        // nothing.
        if (layout == null) {
            return;
        }
        listLayout = layout;
    }

    @Override
    public void populateItems() {
        if (listLayout == null) {
            return;
        }

        if (feedbackTypeInfos == null) {
            return;
        }

        // With zero or one type there is nothing to choose, so the whole list is hidden instead of
        // rebuilt.
        if (feedbackTypeInfos.size() > 1) {
            // Clearing the rows and selectedView first lets repeated calls rebuild the list
            // without stale rows or a stale checked view.
            listLayout.removeAllViews();
            selectedView = null;

            itemViews = new ArrayList<>();

            if (feedbackTypeInfos != null && feedbackTypeInfos.size() != 0) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                int itemCount = feedbackTypeInfos.size();
                for (int i = 0; i < itemCount; i++) {
                    FeedbackType feedbackType = feedbackTypeInfos.get(i);
                    View optionView = inflater.inflate(R.layout.view_feedback_type_item,
                            listLayout, false);
                    TextView nameView = optionView.findViewById(R.id.tv_feedback_type_name);
                    nameView.setText(feedbackType.name);
                    // The tag is the row's position; onClick unboxes it to look up the matching
                    // FeedbackType.
                    optionView.setTag(i);
                    optionView.setOnClickListener(this);

                    // Only the last row hides its bottom divider; with three types, rows 0 and 1
                    // keep theirs.
                    if (i == itemCount - 1) {
                        View lineView = optionView.findViewById(R.id.tv_feedback_type_bottom_line);
                        lineView.setVisibility(View.GONE);
                    }

                    listLayout.addView(optionView);
                    itemViews.add(optionView);
                    // Restores a preselected index: selectedIndex 1 checks the second row, and -1
                    // leaves every row unchecked.
                    if (i == selectedIndex) {
                        setOptionItemSelected(optionView);
                        selectedView = optionView;
                    } else {
                        setOptionItemAsUnselected(optionView);
                    }
                }
            }

            listLayout.setVisibility(View.VISIBLE);
        } else {
            listLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (selectedView == v) {
            // ignore duplicate click
            return;
        }

        // The previous row is unchecked before the new one is checked, so at most one radio button
        // is on.
        if (selectedView != null) {
            setOptionItemAsUnselected(selectedView);
        }
        // The checked row changes even when the index check below fails or no listener is set.
        selectedView = v;
        setOptionItemSelected(v);

        Object indexObj = selectedView.getTag();
        int selectedIndex = (int) indexObj;
        if (feedbackTypeInfos == null) {
            return;
        }
        if (selectedIndex < 0 || selectedIndex >= feedbackTypeInfos.size()) {
            return;
        }
        FeedbackType feedbackType = feedbackTypeInfos.get(selectedIndex);
        // selectedIndex is only stored when a listener is set.
        if (optionSelectedListener != null) {
            LOG.logDebugMessage("selected option index: " + selectedIndex);
            optionSelectedListener.onOptionSelected(feedbackType);
            this.selectedIndex = selectedIndex;
        }
    }

    @Override
    public void setOptionItemAsUnselected(View view) {
        RadioButton rb = view.findViewById(R.id.rb_selected_feedback_type);
        rb.setChecked(false);
    }

    @Override
    public void setOptionItemSelected(View view) {
        RadioButton rb = view.findViewById(R.id.rb_selected_feedback_type);
        rb.setChecked(true);
    }
}
