// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: no ad service is
// reached; loads answer through the caller's callbacks and ads show a plain placeholder with the unit id.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** A bidding signal: the stand-in makes a local one that names the format and a random request id. */
public class QueryInfo {
    private final String query;

    QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() { return query; }

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        String raw = "{\"format\":\"" + format + "\",\"request_id\":\"" + UUID.randomUUID() + "\"}";
        // onSuccess runs on the calling thread before generate returns, with a locally made query;
        // the real SDK answers asynchronously with a signal it builds itself.
        callback.onSuccess(new QueryInfo(Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
    }
}
