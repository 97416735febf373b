/*
 * Small file helpers: stream copy, file copy, UTF-8 text saving, recursive delete, volume size and
 * MIME type lookup. write is the shared copy loop. copyFile and saveToFile first create the
 * target's folder, then always close their streams through IOUtils.closeQuietly, so errors while
 * copying surface but errors while closing do not.
 */
package com.welvelix.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import android.os.StatFs;
import android.webkit.MimeTypeMap;

public class FileUtils {

    /** Mode of a RandomAccessFile opened for reading and writing. */
    public static final String RANDOM_ACCESS_FILE_WRITE_MODE = "rw";

    /** Copies everything the input gives to the output (neither is closed). */
    public static void write(InputStream input, OutputStream output) throws IOException {
        // Copies in 8 KB chunks. read returns -1 only at the end of the stream; a return of 0 just
        // loops again.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        // Flushes so buffered output reaches its target even though the caller keeps the stream
        // open.
        output.flush();
    }

    /** Copies a file; with append the copy goes to the end of an existing target. */
    public static void copyFile(File source, File target, boolean append) throws IOException {
        File parent = target.getParentFile();
        // A folder that already exists is fine; only a failed creation stops the copy, before any
        // stream is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create folder " + parent);
        }
        InputStream input = null;
        OutputStream output = null;
        try {
            // Opened first, so a missing source throws here before the target is opened, and the
            // target is neither created nor truncated.
            input = new FileInputStream(source);
            output = new FileOutputStream(target, append);
            write(input, output);
        } finally {
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(output);
        }
    }

    /** Writes the text as UTF-8; with append it goes to the end of an existing file. */
    public static void saveToFile(String content, File file, boolean append) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create folder " + parent);
        }
        Writer writer = null;
        try {
            // Without append, an existing file is truncated first.
            writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8);
            writer.write(content);
            writer.flush();
        } finally {
            IOUtils.closeQuietly(writer);
        }
    }

    /** Deletes a file or a folder with all it holds; true when nothing is left. */
    public static boolean deleteRecursively(File file) {
        // A null or already missing path counts as done, so deleting twice is not an error.
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            // listFiles gives null when the folder can't be listed. Then no children are removed
            // and the final delete decides the result.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Stops at the first child that can't be removed; whatever was deleted before
                    // it stays deleted.
                    if (!deleteRecursively(child)) {
                        return false;
                    }
                }
            }
        }
        // A folder can only be removed once it is empty, which the loop above ensures.
        return file.delete();
    }

    /** Size of the volume that holds a path. */
    public static class StorageInfo {
        public long totalSize;
        public long availableSize;
    }

    /** Null when the path's volume can't be read. */
    public static StorageInfo getStorageInfo(String path) {
        try {
            // StatFs throws IllegalArgumentException for a path it can't read. Sizes are in bytes,
            // and the available size counts only the free space open to apps.
            StatFs statFs = new StatFs(path);
            StorageInfo info = new StorageInfo();
            info.totalSize = statFs.getTotalBytes();
            info.availableSize = statFs.getAvailableBytes();
            return info;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The MIME type of a file by its extension, or null. */
    public static String getMimeType(String path) {
        if (path == null) {
            return null;
        }
        // The last dot decides, so "a.tar.gz" looks up "gz". No dot, or a trailing dot, gives
        // null.
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1) {
            return null;
        }
        // Lower-cased because MimeTypeMap keys are lower case, so "photo.JPG" is looked up as
        // "jpg".
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase());
    }
}
