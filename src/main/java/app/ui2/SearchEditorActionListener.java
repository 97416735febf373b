/*
 * Editor-action handler for the title bar's search field. A search action or an Enter key-down
 * hides the soft keyboard, passes the field's current text to the bar's search listener, and
 * consumes the event.
 */
package app.ui2;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.welvelix.common.ui.view.TitleBar;

/**
 * The search key of the title bar's search field: hides the keyboard and runs the search.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final TitleBar titleBar;
    public final TitleBar.SearchViews searchViews;

    public SearchEditorActionListener(TitleBar titleBar, TitleBar.SearchViews searchViews) {
        this.titleBar = titleBar;
        this.searchViews = searchViews;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter arrives as a key event rather than as IME_ACTION_SEARCH; only its
        // ACTION_DOWN counts, so one press does not search twice, once for down and once for up.
        boolean enterPressed = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        // Other actions return false so the system handles them as usual.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && !enterPressed) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        if (titleBar.searchListener != null) {
            titleBar.searchListener.onSearch(searchViews.searchEditText.getText().toString());
        }
        return true;
    }
}
