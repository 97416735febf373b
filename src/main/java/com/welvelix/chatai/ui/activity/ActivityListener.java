/*
 * Pairs a chat activity with a text value as a sample-choose listener; the constructor only stores
 * both in final fields.
 */
package com.welvelix.chatai.ui.activity;

import app.dialog2.SampleChooseDialogFragment;

public class ActivityListener implements SampleChooseDialogFragment.SampleChooseListener {
    
    public final ChatAndMessageActivity activity;
    
    public final String text;
    
    public ActivityListener(ChatAndMessageActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }
}
