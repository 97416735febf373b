/*
 * Deletes a file or a whole directory tree, removing children before their parent and logging the
 * call and any entry that cannot be removed.
 */
package app.service;

import app.core.ThinkLog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class FileUtils2 {
    public static final ThinkLog LOG = new ThinkLog("FileUtils");

    static {
        Arrays.sort(new int[]{});
        new HashSet<>(Arrays.asList(new String[]{"jpg", "jpeg", "png", "bmp", "gif", "raw", ""}));
        new HashSet<>(Arrays.asList(new String[]{"", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""}));
        new HashSet<>(Arrays.asList(new String[]{"", "", "", "", "", "", ""}));
        new HashSet<>(Arrays.asList(new String[]{"", "", "", "", "", "", "", ""}));
    }

    /**
     * Returns true when the path did not exist or everything under it was removed. Files are
     * deleted as they are met and subdirectories by recursion. The first failure stops the walk
     * and returns false, and anything already deleted stays gone.
     */
    public static boolean deleteRecursively(File file) {
        LOG.logDebugMessage("==> deleteRecursively: " + file);
        if (!file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null when the directory cannot be listed; the loop is then skipped
            // and the final delete below decides the result.
            if (children != null) {
                for (File child : children) {
                    if (child.isFile()) {
                        boolean success = child.delete();
                        if (!success) {
                            String path = child.getAbsolutePath();
                            String info = "Fail to delete file, path: " + path;
                            LOG.logError(info, null);
                            return false;
                        }
                    } else {
                        boolean success = deleteRecursively(child);
                        if (!success) {
                            return false;
                        }
                    }
                }
            }
        }

        // A directory can only be deleted once it is empty, which is why its children go first;
        // for a plain file this is the only step.
        boolean success = file.delete();
        if (!success) {
            String path = file.getAbsolutePath();
            String info = "Fail to delete file, path: " + path;
            LOG.logError(info, null);
        }
        return success;
    }
}
