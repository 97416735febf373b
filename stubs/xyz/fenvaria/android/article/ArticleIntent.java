// Stand-in for the article viewer library's ArticleIntent (not served by any registry): this build
// has no article viewer, so the page opens in the browser; theme and text size are kept for it.
package xyz.fenvaria.android.article;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public final class ArticleIntent {
    public final int theme;
    public final int textSize;

    ArticleIntent(int theme, int textSize) {
        this.theme = theme;
        this.textSize = textSize;
    }

    /** Opens the page; nothing happens without a context or an app that can show it. */
    public void launchUrl(Context context, Uri uri) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("ArticleIntent", "No app to open " + uri, e);
        }
    }

    public static final class Builder {
        private int theme = 1;
        private int textSize;

        public Builder(Context context, String apiKey) {
        }

        /** 1 light, 2 dark. */
        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public ArticleIntent build() {
            return new ArticleIntent(theme, textSize);
        }
    }
}
