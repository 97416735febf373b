/*
 * Packs files and folders into a zip file, and unpacks a zip stream into a folder, logging
 * failures through one ThinkLog. zip walks each source recursively through addToZip, which names
 * entries by their path below the source's own name, so the archive keeps each source's tree. Both
 * directions move bytes with FileUtils.write. UnZipFolder reads entries in order, creating folders
 * as needed and writing only entries that stay inside the target folder.
 */
package com.welvelix.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import app.core.ThinkLog;

public class ZipUtils {

    private static final ThinkLog LOG = new ThinkLog("ZipUtils");

    /**
     * Zips the files and folders (with all they hold, under their own names) into one zip file;
     * missing ones are skipped. False when the zip can't be written.
     */
    public static boolean zip(List<File> sources, File zipFile) {
        File parent = zipFile.getParentFile();
        // A folder that can't be created gives false rather than an exception.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File source : sources) {
                // Null or vanished sources are skipped rather than treated as failures, so the zip
                // may hold fewer items than the list.
                if (source != null && source.exists()) {
                    // Two sources with the same name would produce the same entry name.
                    // ZipOutputStream rejects that with a ZipException, which makes zip return
                    // false.
                    addToZip(out, source, source.getName());
                }
            }
            // Reached only after every entry was written. Closing the stream afterwards finishes
            // the archive, and if that close throws, the catch turns the result into false.
            return true;
        } catch (IOException e) {
            LOG.logError("Fail to zip to " + zipFile, e);
            return false;
        }
    }

    private static void addToZip(ZipOutputStream out, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            // A folder gets its own entry ending in "/", so empty folders survive. A folder "logs"
            // holding "a.txt" gives the entries "logs/" and "logs/a.txt".
            out.putNextEntry(new ZipEntry(entryName + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Names are joined with "/" whatever the platform separator, as zip entry
                    // names require.
                    addToZip(out, child, entryName + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(entryName));
        try (InputStream in = new FileInputStream(file)) {
            // The try closes only the file's stream; the zip stream stays open for the next entry.
            FileUtils.write(in, out);
        }
        out.closeEntry();
    }

    /**
     * Unpacks the zip read from the stream into the folder at outPath (created when missing) and
     * closes the stream; a zip that can't be read or written is logged.
     */
    public static void UnZipFolder(InputStream zipStream, String outPath) {
        File outDir = new File(outPath);
        try (ZipInputStream in = new ZipInputStream(zipStream)) {
            // Canonical form with a trailing separator, so a sibling folder like "out2" can't pass
            // the prefix test for "out".
            String outDirPath = outDir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                // An entry naming a place outside the folder ("../x") is not written.
                if (!target.getCanonicalPath().startsWith(outDirPath)) {
                    continue;
                }
                // Directory entries only create the folder. Files below them also get their
                // folders created on demand, so a zip without directory entries still unpacks.
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(target)) {
                    // Within a ZipInputStream, read returns -1 at the end of the current entry, so
                    // this copies exactly one entry. Only the file stream is closed, and the loop
                    // moves on with getNextEntry.
                    FileUtils.write(in, out);
                }
            }
        } catch (IOException e) {
            // Any read or write failure ends the unpacking; entries written before it stay on
            // disk.
            LOG.logError("Fail to unzip to " + outPath, e);
        }
    }
}
