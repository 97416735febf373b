/*
 * Reads a whole text file as UTF-8 into one string, swallowing read errors.
 */
package app.util2;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class FileUtils2 {

    @NonNull
    public static String readFileToString(File file) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream in = new FileInputStream(file);
            Reader inputStreamReader = new InputStreamReader(in, StandardCharsets.UTF_8);
            // Closing the buffered reader also closes the reader and file stream beneath it.
            try (BufferedReader reader = new BufferedReader(inputStreamReader)) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Line breaks are dropped, so a file holding a, newline, b yields ab.
                    sb.append(line);
                }
            }
        } catch (IOException e) {
            // On failure the stack trace is printed and whatever was read so far, possibly empty,
            // is returned, so the result is never null.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
