/*
 * Reads a UTF-8 text asset from the chatai folder and parses it as one JSON array. The three
 * content load tasks call readArray on their worker threads, and it returns an array in every
 * case, never null.
 */
package app.content.loader;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the JSON array of a content list shipped in the app's assets (under chatai/).
 */
final class AssetJson {
    private AssetJson() {
    }

    /**
     * The array of the asset, or an empty one when the asset is missing or not a JSON array.
     */
    static JSONArray readArray(Context context, String name) {
        StringBuilder buffer = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open("chatai/" + name), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            // A missing asset, an empty one or one holding a top-level object all end in the
            // catch, and try-with-resources has already closed the reader by then.
            return new JSONArray(buffer.toString());
        } catch (IOException | JSONException e) {
            return new JSONArray();
        }
    }
}
