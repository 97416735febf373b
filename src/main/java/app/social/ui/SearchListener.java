/*
 * Both a live text change and a submitted search pass the text to the activity adapter's filter,
 * so typing and submitting give the same result.
 */
package app.social.ui;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.social.main.ui.activity.AppAddActivity;

/**
 * Filters the add-app list by app name while the title bar's search field is edited.
 */
public class SearchListener implements TitleBar.SearchListener {
    public final AppAddActivity activity;

    public SearchListener(AppAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchTextChanged(String text) {
        // Filter.filter works off the UI thread and publishes its result later, so each keystroke
        // queues a new request.
        activity.adapter.filter.filter(text);
    }

    @Override
    public void onSearch(String text) {
        activity.adapter.filter.filter(text);
    }
}
