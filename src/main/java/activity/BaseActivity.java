package activity;

/**
 * Base of the app's themed and tabbed activities (app.ui4.BaseTabActivity and below), on top of
 * ThinkActivity's async-task, dialog, result and permission handling.
 */
public abstract class BaseActivity extends ThinkActivity {
}
