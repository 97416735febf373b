/*
 * Decides whether truncating a file may fail on devices reporting SDK 19 or 20 when the file is
 * longer than Integer.MAX_VALUE bytes. Files of that size are probed by truncating their last byte
 * and writing it back. The outcome is cached in a static field, so the probe runs at most once per
 * process unless it fails for another reason. The tail-file helpers name sibling files with a
 * "_tail" suffix.
 */
package com.welvelix.common.security.local;

import android.os.Build;

import com.welvelix.common.ThLog;
import com.welvelix.common.util.FileUtils;
import com.welvelix.common.util.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TruncateIssueHelper {
    private static final ThLog gDebug = ThLog.createCommonLogger(ThLog.getDecryptedLogTag("331D1A0A3C060202261C172A023E02031F012D"));

    private static final String TAIL_FILE_POSTFIX = "_tail";
    private static final long MAX_VALID_TRUNCATE_LENGTH = Integer.MAX_VALUE;
    /**
     * Shared by all calls; only a successful probe or the recognised failure moves it away from
     * Unknown.
     */
    private static AbleToTruncateTo2GLength gAbleToTruncateTo2GLengthCache = AbleToTruncateTo2GLength.Unknown;

    private enum AbleToTruncateTo2GLength {
        Yes,
        No,
        Unknown
    }

    public static File getTailFile(File file) {
        return new File(file.getAbsolutePath() + TAIL_FILE_POSTFIX);
    }

    public static boolean isTailFile(String path) {
        return path.endsWith(TAIL_FILE_POSTFIX);
    }

    public static boolean hasIssue(File file) throws IOException {
        // Only SDK 19 and 20 are probed; every other version is reported as having no issue.
        if (Build.VERSION.SDK_INT >= 21 || Build.VERSION.SDK_INT < 19) {
            gDebug.d("Not kitkat, assume no truncate issue");
            return false;
        }

        long oldFileLength = file.length();
        // 1. 不是2G以上文件，肯定没问题，直接返回
        if (file.length() <= MAX_VALID_TRUNCATE_LENGTH) {
            gDebug.d("less then " + MAX_VALID_TRUNCATE_LENGTH + " , no truncate issue");
            return false;
        }

        // 2. 2G file: cannot be tested, judged as having the issue
        if (file.length() <= 0x80000000L) {
            gDebug.d("2G file, because cannot determine whether it has truncate issue, judge it as has issue");
            return true;
        }

        // 3. Run the truncate test once and cache the result: truncate the last byte, then write it back
        if (gAbleToTruncateTo2GLengthCache == AbleToTruncateTo2GLength.Unknown) {
            RandomAccessFile randomAccessFileTest = null;
            long newFileLength = oldFileLength - 1;
            byte[] oldLastByte = new byte[1];

            try {
                gDebug.d("Begin truncate test for " + file.getAbsolutePath());
                randomAccessFileTest = new RandomAccessFile(file, FileUtils.RANDOM_ACCESS_FILE_WRITE_MODE);

                randomAccessFileTest.seek(newFileLength);
                // The last byte is saved first, so it can be written back after the truncation.
                randomAccessFileTest.read(oldLastByte);

                gDebug.d("Before truncate file, file length:" + oldFileLength);
                randomAccessFileTest.setLength(newFileLength);
                gDebug.d("After truncate file, file length:" + file.length());

                randomAccessFileTest.seek(newFileLength);
                // Writing the saved byte at the old end restores the original length and content.
                randomAccessFileTest.write(oldLastByte);
                gDebug.d("After restore file, file length:" + file.length());
                gAbleToTruncateTo2GLengthCache = AbleToTruncateTo2GLength.Yes;

            } catch (IOException e) {
                gDebug.w(e);
                // Restores the byte only if the truncation actually happened, judged by the file
                // now being one byte shorter.
                if (randomAccessFileTest != null && file.length() == newFileLength) { // restore the last byte if the file was truncated
                    randomAccessFileTest.seek(newFileLength);
                    randomAccessFileTest.write(oldLastByte);
                }
                gDebug.d("Exception happen, file length:" + file.length());
                // Only this exact cause message is taken as the known issue; any other IOException
                // is rethrown, and the cache stays Unknown so that the next call probes again.
                if (e.getCause() != null && "ftruncate failed: EINVAL (Invalid argument)".equals(e.getCause().getMessage())) {
                    gDebug.d("Has 2G+ file truncate issue");
                    gAbleToTruncateTo2GLengthCache = AbleToTruncateTo2GLength.No;
                } else {
                    throw e;
                }
            } finally {
                if (randomAccessFileTest != null) {
                    IOUtils.closeQuietly(randomAccessFileTest);
                }
            }
        }

        if (gAbleToTruncateTo2GLengthCache == AbleToTruncateTo2GLength.No) {
            gDebug.d("Has 2G+ file truncate issue");
            return true;
        }

        gDebug.d("No 2G+ file truncate issue");
        return false;
    }
}
