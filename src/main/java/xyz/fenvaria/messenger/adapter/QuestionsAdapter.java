/*
 * Adapts a list of security questions to a single-choice dropdown, with each row taken from the
 * platform's simple_list_item_single_choice layout. setSelectPosition records which row is checked
 * and redraws. The starting value of -1 checks no row.
 */
package xyz.fenvaria.messenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

import xyz.fenvaria.messenger.model.SecurityQuestionInfo;

/**
 * The security questions of SecurityQuestionView's dropdown, one checkable row each; the row of
 * the present choice is checked.
 */
public class QuestionsAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<SecurityQuestionInfo> mQuestions;
    private int mSelectPosition = -1;

    public QuestionsAdapter(Context context, List<SecurityQuestionInfo> questions) {
        this.mContext = context;
        this.mQuestions = questions;
    }

    public void setSelectPosition(int position) {
        mSelectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mQuestions.size();
    }

    @Override
    public SecurityQuestionInfo getItem(int position) {
        return mQuestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows are identified by the question's code rather than by their position.
        return mQuestions.get(position).getCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on reused views coming only from this method, whose inflated layout has
        // a CheckedTextView as its root.
        CheckedTextView view = (CheckedTextView) convertView;
        if (view == null) {
            view = (CheckedTextView) LayoutInflater.from(mContext)
                    .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        view.setText(getItem(position).getQuestionText());
        view.setChecked(position == mSelectPosition);
        return view;
    }
}
