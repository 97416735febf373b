/*
 * Steers navigation in the web view activity. Page start and finish are logged, and certificate
 * errors are put to the user in a yes/no dialog. Links whose scheme is neither http nor https are
 * launched as outside intents instead of loading in the view, while http(s) and null urls fall
 * through to the default WebViewClient handling.
 */
package app.social.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;
import com.welvelix.social.main.ui.activity.WebViewActivity;

import java.net.URISyntaxException;

public class WebViewClientImpl extends WebViewClient {
    public final WebViewActivity activity;

    public WebViewClientImpl(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        androidx.appcompat.app.w_2.e("onPageFinished ==> ", url, WebViewActivity.LOG);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        androidx.appcompat.app.w_2.e("onPageStarted ==> ", url, WebViewActivity.LOG);
    }

    @Override
    public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError sslError) {
        // Let the user decide whether to continue despite the certificate error
        ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(activity);
        builder.setMessage(R.string.ssl_error_message);
        // Yes calls proceed, letting the load go on despite the certificate error, while No calls
        // cancel.
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.proceed();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        // The load stays paused on the handler until one of the buttons is tapped, and the
        // activity is set as the dialog's owner.
        final Dialog dialog = builder.create();
        dialog.setOwnerActivity(activity);
        dialog.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        androidx.appcompat.app.w_2.e("==> shouldOverrideUrlLoading, url: ", url, WebViewActivity.LOG);
        // Links that are not http(s) are handed to other apps
        if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
            Intent intent = null;
            if (url.startsWith("intent://")) {
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // Adding BROWSABLE and clearing component and selector means the parsed intent
                    // can only resolve through normal matching to activities that accept browsable
                    // links, not to a component the url names.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                } catch (URISyntaxException e) {
                    WebViewActivity.LOG.logError(null, e);
                    // A malformed intent url is logged and still reported as handled, so the web
                    // view does not try to load it.
                    return true;
                }
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            // NEW_TASK starts the target in its own task, and SINGLE_TOP reuses the target if it
            // is already on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            try {
                // If no app can handle the intent, startActivity throws; the error is logged and
                // the url is still consumed.
                activity.startActivity(intent);
            } catch (Exception e) {
                WebViewActivity.LOG.logError(null, e);
            }
            // Returning true keeps the web view from loading the url itself.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
