/*
 * Holds one OkHttpClient and builds the calls for the GIF and sticker endpoints. Every endpoint
 * URL first gets a "language" query parameter taken from the current locale. Each call is then
 * enqueued asynchronously through FirebasePerfOkHttpClient, which records network metrics, and the
 * Call is returned so the caller can cancel it. downloadFile is the exception: it takes a prebuilt
 * Request and wraps the DisposeDataHandle in a CommonFileCallback. The single instance comes from
 * a holder class.
 */
package xyz.fenvaria.messenger.shared.business.network;

import android.net.Uri;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import app.service.LocaleUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import xyz.fenvaria.messenger.shared.business.download.listener.DisposeDataHandle;
import xyz.fenvaria.messenger.shared.business.network.response.CommonFileCallback;

public final class OkHttpClientManager {
    private static final String URL_GIF_SEARCH = "https://msg-api.example/api/gif/search";
    private static final String URL_GIF_TAG_LIST = "https://msg-api.example/api/gif/tag/list";
    private static final String URL_STICKER_SEARCH = "https://msg-api.example/api/sticker/search";
    private static final String URL_STICKER_LIST = "https://msg-api.example/api/sticker/list";
    private static final String URL_STICKER_GROUP = "https://msg-api.example/api/sticker/get";
    /**
     * Shared by every request from this manager, so all of them share one connection pool and one
     * set of client settings.
     */
    private final OkHttpClient mOkHttpClient;
    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient.Builder().build();
    }

    public static OkHttpClientManager getInstance() {
        return OkHttpClientManager.SingletonHolder.instance;
    }
    private Uri.Builder createCommonUri(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        return builder.appendQueryParameter("language", getLanguage());
    }

    private String getLanguage() {
        // Locale en-US gives "en_US". A locale with no country gives "en_", because the underscore
        // is always added.
        return LocaleUtils.getLocale().getLanguage() + "_" + LocaleUtils.getLocale().getCountry();
    }

    public Call downloadFile(Request request, DisposeDataHandle handle) {
        Call call = mOkHttpClient.newCall(request);
        // Enqueued rather than executed, so this returns at once. Results reach the handle later
        // through CommonFileCallback.
        FirebasePerfOkHttpClient.enqueue(call, new CommonFileCallback(handle));
        return call;
    }

    public Call requestGifTagList(Callback callback) {
        Uri.Builder builder = createCommonUri(URL_GIF_TAG_LIST);
        Request request = (new Request.Builder()).url(builder.build().toString()).build();
        Call call = mOkHttpClient.newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, callback);
        return call;
    }

    public Call requestSearchGif(String keyword, Callback callback) {
        return requestSearch(keyword, URL_GIF_SEARCH, callback);
    }

    public Call requestSearchSticker(String keyword, Callback callback) {
        return requestSearch(keyword, URL_STICKER_SEARCH, callback);
    }

    private Call requestSearch(String keyword, String baseUrl, Callback callback) {
        // appendQueryParameter percent-encodes the keyword, so spaces or symbols in a search are
        // sent safely as one parameter.
        Uri.Builder builder = createCommonUri(baseUrl)
                .appendQueryParameter("search_content", keyword);

        Request request=(new Request.Builder()).url(builder.build().toString()).build();
        Call call = mOkHttpClient.newCall(request);

        FirebasePerfOkHttpClient.enqueue(call, callback);

        return call;
    }

    public Call requestStickerList(Callback callback) {
        Uri.Builder builder = createCommonUri(URL_STICKER_LIST);
        Request request = (new Request.Builder()).url(builder.build().toString()).build();

        Call call = mOkHttpClient.newCall(request);

        FirebasePerfOkHttpClient.enqueue(call, callback);

        return call;
    }

    public Call requestStickerGroup(String guid, Callback callback) {
        // Uri.Builder keeps the path and the query apart, so the guid goes into the path before
        // the language query. Example: guid "abc" gives ".../sticker/get/abc?language=en_US". The
        // guid is not encoded here.
        Uri.Builder builder = createCommonUri(URL_STICKER_GROUP)
                .appendEncodedPath(guid);
        Request request = (new Request.Builder()).url(builder.build().toString()).build();

        Call call = mOkHttpClient.newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, callback);

        return call;
    }

    /**
     * The JVM creates the instance on the first getInstance call, and class initialization makes
     * that creation thread-safe without locking.
     */
    public static class SingletonHolder {
        public static final OkHttpClientManager instance = new OkHttpClientManager();
    }
}
