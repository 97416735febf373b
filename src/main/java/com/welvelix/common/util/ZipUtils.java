package com.welvelix.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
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
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File source : sources) {
                if (source != null && source.exists()) {
                    addToZip(out, source, source.getName());
                }
            }
            return true;
        } catch (IOException e) {
            LOG.logError("Fail to zip to " + zipFile, e);
            return false;
        }
    }

    private static void addToZip(ZipOutputStream out, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            out.putNextEntry(new ZipEntry(entryName + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToZip(out, child, entryName + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(entryName));
        try (InputStream in = new FileInputStream(file)) {
            FileUtils.write(in, out);
        }
        out.closeEntry();
    }
}
