/*
 * Creates help-desk tickets by posting a multipart form (product, subject, description, contact
 * fields, tags and optional files) to the account's v2 tickets endpoint, with the API key as the
 * basic-auth user. The two shorter createTicket overloads only wrap a single file or add an empty
 * tag list before calling the full overload. That overload builds the form, sends it synchronously
 * through a newly built OkHttp client and returns true only for a successful HTTP status. When the
 * server rejects the email, it shows a toast on the main thread. Because the call blocks on the
 * network, it has to run off the main thread.
 */
package com.welvelix.common;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreshdeskApi {

    private static final ThLog gDebug = ThLog.createCommonLogger("FreshdeskApi");

    private static final String ANONYMOUS_EMAIL = "anonymous@mail.example";

    /**
     * %s is filled with mDomain to build the account's ticket URL.
     */
    private static final String URL_TICKETS = "https://%s.freshdesk.com/api/v2/tickets";

    private String mDomain;
    private String mApiKey;
    private String mProductId;
    private Context mAppContext;

    public FreshdeskApi(Context context, String domain, String apiKey, String productId) {
        mDomain = domain;
        mApiKey = apiKey;
        mProductId = productId;
        // Only the application context is kept, so the instance holds no activity. It is used
        // later to show toasts.
        mAppContext = context.getApplicationContext();
    }

    /**
     * A null file gives a null list, which the full overload treats as no attachments.
     */
    public boolean createTicket(String subject, String description, String email, String phone, String name, File attachment) {
        List<File> attachments = null;
        if (attachment != null) {
            attachments = new ArrayList<>();
            attachments.add(attachment);
        }
        return createTicket(subject, description, email, phone, name, attachments);
    }

    public boolean createTicket(String subject, String description, String email, String phone, String name, List<File> attachments) {
        return createTicket(subject, description, email, phone, name, attachments, Collections.<String>emptyList());
    }

    public boolean createTicket(String subject, String description, String email, String phone, String name, List<File> attachments, List<String> tags) {
        if (description != null) {
            // Line breaks become HTML breaks, e.g. "a\r\nb" becomes "a<br/>b", so the text keeps
            // its layout. A null description is sent as an empty string.
            description = description.replaceAll("(\\r\\n|\\n)", "<br/>");
        }

        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("product_id", mProductId)
                .addFormDataPart("subject", subject)
                .addFormDataPart("description", description == null ? "" : description)
                .addFormDataPart("priority", String.valueOf(1)) // low
                .addFormDataPart("status", String.valueOf(2)) // open
                .addFormDataPart("name", name);

        // Each tag becomes its own repeated "tags[]" part. A null list sends none.
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                multipartBodyBuilder.addFormDataPart("tags[]", tags.get(i));
            }
        }

        if (!TextUtils.isEmpty(email)) {
            multipartBodyBuilder.addFormDataPart("email", email);
        }
        if (!TextUtils.isEmpty(phone)) {
            multipartBodyBuilder.addFormDataPart("phone", phone);
        }
        // The placeholder is added only when both fields are empty, so a real email or phone is
        // never overridden.
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)) {
            // Need set email, 'cause email or phone is required in fresh desk
            multipartBodyBuilder.addFormDataPart("email", ANONYMOUS_EMAIL);
        }

        // Null entries are skipped, but a file that does not exist aborts the ticket before any
        // request is made and returns false.
        if (attachments != null) {
            for (File attachment : attachments) {
                if (attachment != null) {
                    if (!attachment.exists()) {
                        gDebug.e("Attachment file does not exit!");
                        return false;
                    }
                    // Each file becomes an "attachments[]" part named after the file, with a MIME
                    // type guessed from its extension.
                    multipartBodyBuilder.addFormDataPart("attachments[]",
                            attachment.getName(), RequestBody.create(getMediaType(attachment.toURI()), attachment));
                }
            }
        }

        // The API key is the basic-auth user name, sent with a fixed password.
        String basicCredentials = Credentials.basic(mApiKey, "X");
        Request request = new Request.Builder()
                .url(String.format(URL_TICKETS, mDomain))
                .header("Content-Type", "multipart/form-data")
                .header("Authorization", basicCredentials)
                .post(multipartBodyBuilder.build())
                .build();

        try {
            // Runs synchronously on the calling thread. The Firebase Performance wrapper lets that
            // library record the call.
            Response response = FirebasePerfOkHttpClient.execute(getHttpClient().newCall(request));
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                // string() consumes the body. Here it is read only for the debug log.
                gDebug.d("Response success, code: " + response.code()
                        + (responseBody == null ? "" : (", body, " + responseBody.string())));
                return true;
            } else {
                ResponseBody responseBody = response.body();
                // A failed response with no body returns false without logging.
                if (responseBody == null) {
                    return false;
                }
                String responseBodyString = responseBody.string();
                try {
                    // Only the first entry of the "errors" array is checked. When that entry marks
                    // the email field as invalid_value, a toast is posted to the main thread. A
                    // missing "errors" key, an empty array or a body that is not JSON throws a
                    // JSONException, which is caught, so the failure is still logged below.
                    JSONObject jsonObject = new JSONObject(responseBodyString);
                    Object errors = jsonObject.get("errors");
                    if (errors instanceof JSONArray) {
                        Object error = ((JSONArray) errors).get(0);
                        if (error instanceof JSONObject) {
                            String field = ((JSONObject) error).optString("field");
                            String errorCode = ((JSONObject) error).optString("code");
                            if ("email".equals(field) && "invalid_value".equals(errorCode)) {
                                AppContext.runOnMainUiThread(() -> Toast.makeText(mAppContext, "Please input valid email", Toast.LENGTH_SHORT).show());
                            }
                        }
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                gDebug.e("Request failed, responseCode: " + response.code() + ", body: " + responseBodyString);
            }
        } catch (IOException e) {
            // Network failures are logged and fall through to return false.
            gDebug.e(e);
        }
        return false;
    }

    /**
     * The extension comes from the URI string and is lowercased before lookup, e.g. "notes.TXT"
     * gives "TXT", then "txt", then "text/plain". Unknown or empty extensions fall back to
     * application/octet-stream.
     */
    private MediaType getMediaType(URI uri) {
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }
        return MediaType.parse(mimeType);
    }

    /**
     * A new client is built for every request. It follows redirects, retries on connection
     * failure, uses no cache and is passed through OkHttpTls12.enableTls12OnPreLollipop, whose
     * returned builder is the one that gets built.
     */
    private OkHttpClient getHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .cache(null);

        builder = OkHttpTls12.enableTls12OnPreLollipop(builder);
        return builder.build();
    }
}
