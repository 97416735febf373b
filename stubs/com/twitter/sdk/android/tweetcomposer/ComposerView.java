// Stands in for Twitter Kit's tweet ComposerView (not served): a text box for the tweet and the
// sender (l) its tweet button hands the text to.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ComposerView extends LinearLayout {
    public a_2.a_3 l;
    final EditText tweetEdit;

    public ComposerView(Context context) {
        this(context, null);
    }

    /**
     * Builds only a text box; Twitter Kit's ComposerView also has an avatar, a character counter
     * and a tweet button.
     */
    public ComposerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tweetEdit = new EditText(context);
        addView(tweetEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getTweetText() {
        return tweetEdit.getText().toString();
    }
}
