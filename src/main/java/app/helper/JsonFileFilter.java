/*
 * Accepts only regular files whose names end in ".json", in any letter case; one shared instance
 * is offered because the filter holds no state.
 */
package app.helper;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

public final class JsonFileFilter implements FileFilter {
    public static final JsonFileFilter JSON_FILTER = new JsonFileFilter();

    @Override
    public final boolean accept(File file) {
        // Directories and missing paths are rejected, even when their name is "x.json".
        if (!file.isFile()) {
            return false;
        }
        String name = file.getName();
        // Locale.ROOT lowercases the same way on every device, whatever the user's language.
        Locale locale = Locale.ROOT;
        String lowerCase = name.toLowerCase(locale);
        return lowerCase.endsWith(".json");
    }
}
