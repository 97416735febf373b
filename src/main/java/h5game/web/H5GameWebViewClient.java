/*
 * Watches navigation in the game's web view to close the launch activity when the game returns to
 * its home page, and shares the activity's loaded flag with it. onPageStarted and onPageFinished
 * work together through that flag and the backPressed field, so that one return to the home page
 * triggers a single onBackPressed call. Load errors close the screen only when there is no
 * network. SSL errors are put to the user in a yes/no dialog. URLs that are not http or https are
 * passed to other apps instead of being loaded.
 */
package h5game.web;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.w_2;

import app.service.AppUtils;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;
import com.welvelix.social.h5game.ui.activity.H5GameLaunchActivity;
import analytics.Analytics;

import java.net.URISyntaxException;
import java.util.Objects;

public class H5GameWebViewClient extends WebViewClient {

    /**
     * Both page callbacks read and write this activity's loaded flag, which is true once a page
     * other than the home page has finished loading.
     */
    public final H5GameLaunchActivity activity;
    /**
     * Set when onPageStarted has already closed the screen for a return to the home page, so that
     * onPageFinished does not call onBackPressed a second time; nothing here resets it.
     */
    public boolean backPressed = false;

    public H5GameWebViewClient(H5GameLaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        w_2.e("onPageFinished ==> ", url, H5GameLaunchActivity.LOG);

        if (url == null) {
            return;
        }

        // Trace: the home page finishes with loaded false, so nothing happens. A game page then
        // finishes and sets loaded to true. When the home page starts again, onPageStarted calls
        // onBackPressed and sets backPressed. When that page finishes, the second back press is
        // skipped and loaded is cleared.
        if (H5GameLaunchActivity.isHomePageUrl(activity, url)) {
            Objects.requireNonNull(activity);
            Analytics.getInstance().logEvent("h5_game_home_page", null);
            // Returning to the home page after leaving it closes the screen.
            if (activity.loaded) {
                if (!backPressed)
                    activity.onBackPressed();
                // Cleared so that further home-page loads do nothing until a page other than the
                // home page finishes again.
                activity.loaded = false;
            }
        } else {
            activity.loaded = true;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        w_2.e("onPageStarted ==> ", url, H5GameLaunchActivity.LOG);

        if (url == null) {
            return;
        }

        // Reacts as soon as the home page starts loading after the game has been entered, without
        // waiting for it to finish.
        if (H5GameLaunchActivity.isHomePageUrl(activity, url) && activity.loaded) {
            activity.onBackPressed();
            backPressed = true;
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors while the network is available are ignored, and the web view keeps whatever it
        // shows.
        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // The handler is answered only from the buttons: yes calls proceed() and no calls
        // cancel().
        ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(activity);
        builder.setMessage(R.string.ssl_error_message);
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
        Dialog dialog = builder.create();
        dialog.setOwnerActivity(activity);
        dialog.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        w_2.e("==> shouldOverrideUrlLoading, url: ", url, H5GameLaunchActivity.LOG);
        // With a null, http or https URL, the default handling returns false, so the web view
        // loads the page itself.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        // Non-web schemes are handed to other apps.
        Intent intent;
        if (url.startsWith("intent://")) {
            try {
                // Clearing the component and selector and adding BROWSABLE leaves the parsed
                // intent to resolve through browsable intent filters, not through a component
                // named in the URL.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } catch (URISyntaxException e) {
                H5GameLaunchActivity.LOG.error(null, e);
                // Returning true keeps the web view from trying to load an intent URL it could not
                // parse.
                return true;
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }

        // setFlags replaces any flags parsed from the intent URI with these two.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            // Fails, for example, when no app can handle the URL; the failure is logged and the
            // URL is still reported as handled.
            activity.startActivity(intent);
        } catch (Exception e) {
            H5GameLaunchActivity.LOG.error(null, e);
        }
        return true;

    }

}
