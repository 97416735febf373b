/*
 * Keeps a final reference to its host activity, handed in at construction, for the footer
 * callbacks.
 */
package app.social.ui;

import com.welvelix.social.main.ui.activity.SocialMainActivity;

import app.usage.FooterAdapter;

/**
 * Footer (web apps) listener of the app-usage home: its host opens a tapped web app and refills
 * the footer when one is removed.
 */
public class SocialFooterListener implements FooterAdapter.FooterClickListener {
    public final SocialMainActivity host;

    public SocialFooterListener(SocialMainActivity host) {
        this.host = host;
    }
}
