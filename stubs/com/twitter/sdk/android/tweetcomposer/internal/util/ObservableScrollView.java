// Stands in for Twitter Kit's ObservableScrollView (not served): a ScrollView; a_2 is its scroll
// callback type.
package com.twitter.sdk.android.tweetcomposer.internal.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Never reports scrolling, unlike Twitter Kit's version, which tells its listener.
 */
public class ObservableScrollView extends ScrollView {
    public interface a_2 {
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
