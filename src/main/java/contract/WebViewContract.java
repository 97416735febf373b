/*
 * A single call, loadUrl, hands the presenter the address as a string.
 */
package contract;

import app.presenter.Presenter;

/**
 * Presenter of the in-app browser: registers the opened site as a shortcut.
 */
public interface WebViewContract extends Presenter {
    void loadUrl(String url);
}
