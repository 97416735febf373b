/*
 * A presenter-based activity base that makes sure the TaskRegistry singleton exists before the
 * superclass onCreate runs. setupTheme looks up the registry's first task token and, when one is
 * present, reads the configured theme id.
 */
package app.ui4;

import android.os.Bundle;

import app.async.TaskRegistry;
import app.presenter.Presenter;
import app.presenter2.PresenterActivity;

public abstract class BaseThemedActivity<P extends Presenter> extends PresenterActivity<P> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Initializes the registry singleton
        TaskRegistry.getInstance();

        super.onCreate(savedInstanceState);
    }

    public void setupTheme() {
        final TaskRegistry taskRegistry = TaskRegistry.getInstance();
        getApplicationContext();

        final TaskRegistry.Token syncTaskToken = taskRegistry.tasks.get(0);
        if (syncTaskToken != null) {
            getConfiguredThemeResId();
        }
    }
}
