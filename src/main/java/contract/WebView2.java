/*
 * Gives the browser presenter only a Context; it needs nothing else from the view.
 */
package contract;

import android.content.Context;

import app.presenter2.PresenterView;

/**
 * The in-app browser as its presenter sees it.
 */
public interface WebView2 extends PresenterView {
    Context getContext();
}
