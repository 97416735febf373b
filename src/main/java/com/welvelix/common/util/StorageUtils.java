/*
 * Finds the device's external storage locations and caches them. The primary external directory is
 * recorded as ExternalStorage and any extra volumes as SdCard. findAllExternalStorage tries its
 * sources in a fixed order: app external files dirs, StorageManager reflection, the
 * SECONDARY_STORAGE variable, mount output, then vold.fstab. It stops at the first source that
 * adds an sd card, and every candidate must pass checkIfExist and a duplicate-path check. Public
 * lookups go through getAllExternalStorage, which serves a copy of the static cache until
 * clearCache resets it; getAllStorage also appends the internal data directory.
 */
package com.welvelix.common.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import androidx.core.content.ContextCompat;

import com.welvelix.common.AppContext;
import com.welvelix.common.ThLog;
import com.welvelix.common.model.StorageData;
import com.welvelix.common.model.StorageType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class StorageUtils {

    private static final ThLog gDebug = ThLog.createCommonLogger("StorageUtils");

    /**
     * Holds the last scan result, or null before the first scan and after clearCache. Callers only
     * ever receive copies, so editing a returned list never changes this cache.
     */
    private static List<StorageData> gExternalStorageCache;
    /**
     * Defaults to false. When true, the mount-command source is also tried on Lollipop and later.
     * It is read only while scanning, so changing it affects only the next scan that is not served
     * from the cache.
     */
    private static boolean gUseMountCommandToFindSdcardForLollipopAndUp = false;

    public static void setUseMountCommandToFindSdcardForLollipopAndUp(boolean useMountCommandToFindSdcardForLollipopAndUp) {
        gUseMountCommandToFindSdcardForLollipopAndUp = useMountCommandToFindSdcardForLollipopAndUp;
    }

    /**
     * Looks for an SdCard entry only when the list holds more than one entry. A list holding a
     * single SdCard entry (possible when the primary directory was null) therefore yields null.
     */
    public static String getSDCardStoragePath() {
        List<StorageData> storageDatas = getAllExternalStorage(true);
        if (storageDatas != null && storageDatas.size() > 1) {
            for (StorageData storageData : storageDatas) {
                if (storageData.getStorageType() == StorageType.SdCard) {
                    return storageData.getStoragePath();
                }
            }
        }

        return null;
    }

    /**
     * Synchronized so concurrent first calls do not scan at the same time. Both branches return a
     * new list, and the cache keeps its own copy of a fresh scan.
     */
    public static synchronized ArrayList<StorageData> getAllExternalStorage(boolean useCache) {
        if (useCache && gExternalStorageCache != null) {
            return new ArrayList<>(gExternalStorageCache);
        }

        ArrayList<StorageData> externalDataList = findAllExternalStorage();
        gExternalStorageCache = new ArrayList<>(externalDataList);
        return externalDataList;
    }

    public static ArrayList<StorageData> getAllExternalStorage() {
        return getAllExternalStorage(true);
    }


    /**
     * The internal data directory is appended to the copy returned by getAllExternalStorage, never
     * to the cache. Repeated calls therefore do not pile up duplicate internal entries. Order is
     * primary external, sd cards, then internal.
     */
    public static ArrayList<StorageData> getAllStorage(boolean useCache) {
        ArrayList<StorageData> allStorageList = getAllExternalStorage(useCache);

        File internalStorage = Environment.getDataDirectory();
        if (internalStorage != null) {
            gDebug.d("Add internal storage: " + internalStorage.getAbsolutePath());
            allStorageList.add(new StorageData(StorageType.InternalStorage, internalStorage.getAbsolutePath()));
        } else {
            gDebug.d("Internal storage is null");
        }

        return allStorageList;
    }

    /**
     * Returns the first entry of the given type in getAllStorage order, or null if none matches.
     * With type InternalStorage this is the data directory entry appended last.
     */
    public static StorageData getStorageDataOfType(StorageType type) {
        List<StorageData> allStorageList = getAllStorage(true);

        for (StorageData storageData : allStorageList) {
            if (storageData.getStorageType() == type) {
                return storageData;
            }
        }
        return null;
    }

    public static boolean hasSdCard() {
        List<StorageData> allExternalStorage = getAllExternalStorage();
        if (allExternalStorage != null && !allExternalStorage.isEmpty()) {
            for (StorageData storageData : allExternalStorage) {
                if (storageData.getStorageType() == StorageType.SdCard) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Builds a fresh list on each call. storagePathSet stops the same path from being added twice
     * across sources; for example, the primary directory that getExternalFilesDirs also reports is
     * skipped.
     */
    private static ArrayList<StorageData> findAllExternalStorage() {
        gDebug.d("==> findAllExternalStorage");

        ArrayList<StorageData> storageList = new ArrayList<>();
        Set<String> storagePathSet = new HashSet<>();

        File externalStorageFile = Environment.getExternalStorageDirectory();
        if (externalStorageFile != null) {
            gDebug.d("Add device storage: " + externalStorageFile.getAbsolutePath());
            storageList.add(new StorageData(StorageType.ExternalStorage,
                    externalStorageFile.getAbsolutePath()));
            storagePathSet.add(externalStorageFile.getAbsolutePath());
        } else {
            gDebug.d("Device storage is null");
        }

        // 0 or 1 depending on whether a primary directory was added. Each later size >
        // previousSize check therefore means "at least one sd card was found", which ends the
        // search early.
        int previousSize = storageList.size();

        gDebug.d("Get sdcard from ExternalFileDir");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            List<String> list = getAllExternalStoragesByExternalFileDirs();
            if (list != null && list.size() > 0) {
                for (String path : list) {
                    if (checkIfExist(path) && !storagePathSet.contains(path)) {
                        gDebug.d("Add sdcard by Android ExternalFileDirs: " + path);
                        storageList.add(new StorageData(StorageType.SdCard, path));
                        storagePathSet.add(path);
                    }
                }
            }
        }

        if (storageList.size() > previousSize) {
            return storageList;
        }

        // Removable storage path found through StorageManager reflection
        String externalSdcardPathByReflection =
                getStoragePathByStorageManager(AppContext.get(), true);
        gDebug.d("Get sdcard by StorageManager:" + externalSdcardPathByReflection);
        // checkIfExist returns false for null, so a failed reflection lookup simply falls through
        // to the next source.
        if (checkIfExist(externalSdcardPathByReflection) && !storagePathSet.contains(externalSdcardPathByReflection)) {
            gDebug.d("Add sdcard by StorageManager:" + externalSdcardPathByReflection);

            storageList.add(new StorageData(StorageType.SdCard, externalSdcardPathByReflection));
            storagePathSet.add(externalSdcardPathByReflection);
        }

        if (storageList.size() > previousSize) {
            return storageList;
        }

        // The whole variable value is treated as one path and goes through the same existence and
        // size check.
        final String storages = System.getenv("SECONDARY_STORAGE");
        gDebug.d("get storage by SECONDARY_STORAGE: " + storages);
        if (checkIfExist(storages) && !storagePathSet.contains(storages)) {
            gDebug.d("Add sdcard by SECONDARY_STORAGE:" + storages);
            storageList.add(new StorageData(StorageType.SdCard, storages));
            storagePathSet.add(storages);
        }

        if (storageList.size() > previousSize) {
            return storageList;
        }

        // From Command
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ||
                gUseMountCommandToFindSdcardForLollipopAndUp) {
            // Runs only below Lollipop, or when the flag set through
            // setUseMountCommandToFindSdcardForLollipopAndUp is true.
            gDebug.d("Get sdcard from Command");
            List<String> sdcards = getSdcardPathByCommand();
            if (sdcards != null) {
                for (String sdcard : sdcards) {
                    if (checkIfExist(sdcard) && !storagePathSet.contains(sdcard)) {
                        gDebug.d("Add sdcard by Command: " + sdcard);
                        storageList.add(new StorageData(StorageType.SdCard, sdcard));
                        storagePathSet.add(sdcard);
                    }
                }
            }

            if (storageList.size() > previousSize) {
                return storageList;
            }
        }

        // Last resort. Its result is returned whether or not it added anything, so the list may
        // hold only the primary entry or be empty.
        gDebug.d("Get sdcard from File");
        List<String> sdcardPathsFromFile = getSdCardPathByFile();
        if (sdcardPathsFromFile != null) {
            for (String sdcard : sdcardPathsFromFile) {
                if (checkIfExist(sdcard) && !storagePathSet.contains(sdcard)) {
                    gDebug.d("Add sdcard by file: " + sdcard);
                    storageList.add(new StorageData(StorageType.SdCard, sdcard));
                    storagePathSet.add(sdcard);
                }
            }
        }
        return storageList;
    }

    /**
     * Accepts a path only if it exists and FileUtils reports a positive total size. Null, missing
     * paths, a null info object and zero-sized locations all return false.
     */
    private static boolean checkIfExist(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                FileUtils.StorageInfo info = FileUtils.getStorageInfo(path);
                if (info != null && info.totalSize > 0) {
                    gDebug.d("SdcardPath: " + path + " exist.");
                    return true;
                } else {
                    gDebug.d(path + " total size is 0. Not set it as storage.");
                }
            } else {
                gDebug.d(path + " doesn't exist. Not set it as storage.");
            }
        }

        return false;
    }

    /**
     * Each dir has the form "<root>/Android/data/<package>/files". The root is cut just before the
     * slash, so "/storage/ABCD-1234/Android/data/com.x/files" becomes "/storage/ABCD-1234". Null
     * entries are skipped, and index must be above 0. Any exception, or a missing context, yields
     * null.
     */
    private static List<String> getAllExternalStoragesByExternalFileDirs() {
        gDebug.d("getAllExternalStoragesByExternalFileDirs");
        if (AppContext.get() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    File[] files = ContextCompat.getExternalFilesDirs(AppContext.get(), null);
                    if (files.length > 0) {
                        List<String> list = new ArrayList<>();

                        for (File f : files) {
                            gDebug.d("getAllExternalStoragesByExternalFileDirs, file:" + f);
                            if (f == null) {
                                continue;
                            }
                            String path = f.getAbsolutePath();
                            int index = path.indexOf(getAndroidFileRelativePath(AppContext.get().getPackageName()));
                            if (index > 0) {
                                list.add(path.substring(0, index - 1));
                            }
                        }

                        return list;
                    }
                } catch (Exception e) {
                    // nothing
                }
            }
        }

        return null;
    }

    /**
     * Reads lines of the form "dev_mount sdcard /mnt/sdcard 12 /devices/x", which has at least
     * five space-separated tokens. For a label of sdcard or ext_card it keeps the third token,
     * giving "/mnt/sdcard" here. Returns null if the file is missing or reading fails.
     */
    private static List<String> getSdCardPathByFile() {
        if (!new File("/system/etc/vold.fstab").exists()) {
            return null;
        }

        FileReader fileReader = null;
        BufferedReader bufferReader = null;

        try {
            fileReader = new FileReader("/system/etc/vold.fstab");
            bufferReader = new BufferedReader(fileReader);

            List<String> storagePathList = new ArrayList<>();

            while (bufferReader.ready()) {
                String line = bufferReader.readLine();
                line = line.trim();

                if (line.startsWith("dev_mount")) {
                    // Splits on single spaces, so tabs or repeated spaces shift the token
                    // positions and the line is not matched.
                    String[] lineElements = line.split(" ");
                    if (lineElements.length >= 5
                            && lineElements[0].equals("dev_mount")
                            && (lineElements[1].equals("sdcard") || lineElements[1].equals("ext_card"))) { //$NON-NLS-1$
                        String path = lineElements[2];
                        storagePathList.add(path);
                    }
                }
            }

            return storagePathList;
        } catch (Exception e) {
            // do nothing
        } finally {
            // Both reader objects are closed whether parsing succeeded or threw.
            IOUtils.closeQuietly(fileReader);
            IOUtils.closeQuietly(bufferReader);
        }

        return null;
    }

    /**
     * Runs mount with stderr merged into stdout, waits for it to exit, then reads the whole
     * output. On any exception an empty list is returned, not null.
     */
    private static List<String> getSdcardPathByCommand() {
        StringBuilder builder = new StringBuilder();
        List<String> sdcards = new ArrayList<>();

        try {
            Process process = new ProcessBuilder().command("mount")
                    .redirectErrorStream(true).start();
            process.waitFor();
            final InputStream is = process.getInputStream();
            final byte[] buffer = new byte[1024];
            int readCount;
            while ((readCount = is.read(buffer)) != -1) {
                builder.append(new String(buffer, 0, readCount));
            }
            is.close();
        } catch (Exception e) {
            gDebug.e(e.getMessage(), e);
            return sdcards;
        }
        final String data = builder.toString();
        final String[] lines = data.split("\n");
        // Keeps vold lines with one of the listed file systems and "rw", skipping any line
        // containing "asec". From each kept line it takes every token that starts with "/" and
        // does not contain "vold". For "/dev/block/vold/179:1 /mnt/ext_sd vfat rw" only
        // "/mnt/ext_sd" is kept. Duplicates across lines are dropped.
        for (String line : lines) {
            if (!line.toLowerCase(Locale.US).contains("asec")) {
                if (line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                    String[] parts = line.split(" ");
                    for (String part : parts) {
                        if (part.startsWith("/")) {
                            if (!part.toLowerCase(Locale.US).contains("vold")) {
                                if (!sdcards.contains(part)) {
                                    sdcards.add(part);
                                }
                            }
                        }
                    }
                }
            }
        }
        return sdcards;
    }

    /**
     * Calls getVolumeList, getPath and isRemovable through reflection. It returns the path of the
     * first volume whose removable flag equals is_removable. Returns null when no volume matches
     * or one of the four caught reflection exceptions occurs.
     */
    private static String getStoragePathByStorageManager(Context context, boolean is_removable) {
        StorageManager storageManager =
                (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class volumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeListMethod = storageManager.getClass().getMethod("getVolumeList");
            Method getPathMethod = volumeClazz.getMethod("getPath");
            Method isRemovableMethod = volumeClazz.getMethod("isRemovable");
            Object result = getVolumeListMethod.invoke(storageManager);

            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPathMethod.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovableMethod.invoke(storageVolumeElement);
                if (is_removable == removable) {
                    return path;
                }
            }
        } catch (ClassNotFoundException e) {
            gDebug.w(e);
        } catch (InvocationTargetException e) {
            gDebug.w(e);
        } catch (NoSuchMethodException e) {
            gDebug.w(e);
        } catch (IllegalAccessException e) {
            gDebug.w(e);
        }

        return null;
    }

    /**
     * Plain prefix match in getAllStorage order, so the primary external entry wins before the
     * internal one. Because it compares text only, "/storage/emulated/0x" also matches
     * "/storage/emulated/0". path must be non-null.
     */
    public static StorageType getStorageTypeOfPath(String path) {
        List<StorageData> allStorageList = getAllStorage(true);

        for (StorageData storageData : allStorageList) {
            if (path.startsWith(storageData.getStoragePath())) {
                return storageData.getStorageType();
            }
        }

        return null;
    }

    /**
     * Relative and without a leading slash; getAllExternalStoragesByExternalFileDirs searches for
     * this text inside absolute paths.
     */
    public static String getAndroidFileRelativePath(String packageName) {
        return "Android/data/" + packageName + "/files";
    }

    public static String getMediaRelativePath(String packageName) {
        return "Android/media/" + packageName;
    }

    /**
     * The next cached lookup rescans all sources.
     */
    public static void clearCache() {
        gExternalStorageCache = null;
    }
}
