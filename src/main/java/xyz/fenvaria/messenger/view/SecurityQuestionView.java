/*
 * Shows the chosen security question in a clickable row and lets the user pick one of six fixed
 * questions from a popup list. Clicks toggle the popup, and each opening builds a new popup sized
 * to this view's last reported width. Its list item clicks update the shown text, mCode and
 * mSelectedPosition. getSelectedSecurityQuestionInfo reads that state back, and
 * setDefaultQuestionCode presets it from a code.
 */
package xyz.fenvaria.messenger.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.service.DensityUtils;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.QuestionsAdapter;
import xyz.fenvaria.messenger.model.SecurityQuestionInfo;

public class SecurityQuestionView extends RelativeLayout {

    /**
     * Code of the chosen question, set by a pick from the list or by setDefaultQuestionCode.
     */
    private int mCode;
    private TextView mTextView;
    /**
     * Starts as an empty popup that is not showing, so the first click opens the menu; each
     * opening replaces it.
     */
    private PopupWindow mPopupWindow = new PopupWindow();
    /**
     * Width reported by onSizeChanged and used as the popup width; it is 0 before the first size
     * change.
     */
    private int width;
    /**
     * Index into mQuestions; it defaults to 0, the first question.
     */
    private int mSelectedPosition;
    private final List<SecurityQuestionInfo> mQuestions = new ArrayList<>();

    /**
     * Maps codes 1 to 6 to their question strings; any other code gives an empty string.
     */
    public static String getSecurityQuestionByCode(Context context, int code) {
        switch (code) {
            case 1:
                return context.getString(R.string.security_question_1);
            case 2:
                return context.getString(R.string.security_question_2);
            case 3:
                return context.getString(R.string.security_question_3);
            case 4:
                return context.getString(R.string.security_question_4);
            case 5:
                return context.getString(R.string.security_question_5);
            case 6:
                return context.getString(R.string.security_question_6);
            default:
                return "";
        }
    }

    public SecurityQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Questions are added in code order, so index i holds the question with code i + 1.
        mQuestions.add(new SecurityQuestionInfo(getSecurityQuestionByCode(context, 1), 1));
        mQuestions.add(new SecurityQuestionInfo(getSecurityQuestionByCode(context, 2), 2));
        mQuestions.add(new SecurityQuestionInfo(getSecurityQuestionByCode(context, 3), 3));
        mQuestions.add(new SecurityQuestionInfo(getSecurityQuestionByCode(context, 4), 4));
        mQuestions.add(new SecurityQuestionInfo(getSecurityQuestionByCode(context, 5), 5));
        mQuestions.add(new SecurityQuestionInfo(getSecurityQuestionByCode(context, 6), 6));

        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.view_custom_security_question, this, true);
        mTextView = view.findViewById(R.id.textView);
        // The listener captures the constructor's context, which is later used to build the popup.
        setOnClickListener(v -> handleClick(context));
    }

    public void handleClick(Context context) {
        // A click while the popup is open closes it; otherwise a new popup is built and shown.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            showDropdownMenu(context);
        }
    }

    private void initAdapter(Context context, View popView) {
        QuestionsAdapter adapter = new QuestionsAdapter(context, mQuestions);
        // The adapter receives the current index, so it can mark the chosen row.
        adapter.setSelectPosition(mSelectedPosition);
        ListView listView = popView.findViewById(R.id.questionListView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            SecurityQuestionInfo info = mQuestions.get(position);
            // A pick updates the text, code and index together, and the popup closes either way.
            if (info != null) {
                mTextView.setText(info.getQuestionText());
                mCode = info.getCode();
                mSelectedPosition = position;
            }
            mPopupWindow.dismiss();
        });
    }

    private void initPopupWindow(Context context) {
        // Each call builds a new popup and list, so the adapter starts from the current selection.
        mPopupWindow = new PopupWindow(context);
        View popView = LayoutInflater.from(context).inflate(R.layout.popup_security_qusetion, null);
        mPopupWindow.setContentView(popView);
        mPopupWindow.setOutsideTouchable(true);
        GradientDrawable gradient = new GradientDrawable();
        gradient.setColor(getResources().getColor(R.color.white));
        gradient.setCornerRadius(12f);
        // Alpha 63 out of 255 makes the white background about a quarter opaque.
        gradient.setAlpha(63);

        mPopupWindow.setBackgroundDrawable(gradient);
        mPopupWindow.setElevation(32f);
        // Matches this view's width, which is 0 if no size has been reported yet.
        mPopupWindow.setWidth(width);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Nothing to do on dismiss.
        mPopupWindow.setOnDismissListener(() -> {
        });
        initAdapter(context, popView);
    }

    private void showDropdownMenu(Context context) {
        initPopupWindow(context);
        // Opens 8 dp below this view, aligned with its left edge.
        int offset = DensityUtils.dpToPx(8f);
        mPopupWindow.showAsDropDown(this, 0, offset);
    }

    public SecurityQuestionInfo getSelectedSecurityQuestionInfo() {
        // Falls back to an info that holds only the code when the index is not below the list
        // size.
        if (mSelectedPosition < mQuestions.size()) {
            return mQuestions.get(mSelectedPosition);
        }
        return new SecurityQuestionInfo(mCode);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Stores the width for the next popup; a popup that is already open keeps its size.
        width = w;
    }

    // Method to set the default question text and selected position manually
    public void setDefaultQuestionCode(int code) {
        mCode = code;
        // Finds the list index for the code. If none matches, the previous index is kept while
        // mCode and the text still change, so an unknown code shows an empty string.
        for (int i = 0; i < mQuestions.size(); i++) {
            SecurityQuestionInfo questionInfo = mQuestions.get(i);
            if (questionInfo.getCode() == mCode) {
                mSelectedPosition = i;
                break;
            }
        }

        if (mTextView != null) {
            mTextView.setText(getSecurityQuestionByCode(getContext(), code));
        }
    }
}
