/*
 * Reads an Android raw resource into one string using the platform default charset, returning null
 * if reading fails.
 */
package app.util2;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import app.core.ThinkLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RawResourceUtils {

    public static final ThinkLog logger = new ThinkLog("JsonParseUtils");

    @Nullable
    public static String readRawResourceToString(Context context, @RawRes int resId) {
        // A bad resource id throws Resources.NotFoundException, which this method does not catch.
        try (InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().openRawResource(resId));
             BufferedReader reader = new BufferedReader(inputStreamReader)) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Line terminators are discarded, so lines are joined directly, and an empty
                // resource gives an empty string.
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            // I/O errors are logged and reported as null, so callers must handle a null result.
            logger.logError(null, e);
            return null;
        }
    }
}
