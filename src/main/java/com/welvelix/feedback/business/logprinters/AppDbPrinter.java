/*
 * Copies the source file given at construction into the target file when a feedback debug report
 * is assembled. If the source does not exist, or the copy throws an IOException, print() returns
 * normally without reporting anything.
 */
package com.welvelix.feedback.business.logprinters;

import android.content.Context;

import com.welvelix.common.util.DebugInfoPrinter;
import com.welvelix.common.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 参考ConfigInfoPrinter的实现，该类的作用于ConfigInfoPrinter是同类作用，
 * 只是复制的是app数据库文件。
 */

public class AppDbPrinter extends DebugInfoPrinter.InfoPrinter {

    private File mPreferenceFile;
    /**
     * Also passed to the superclass constructor; kept here as the copy destination.
     */
    private File mTargetFile;

    public AppDbPrinter(Context context, File preferenceFile, File targetFile) {
        super(context, targetFile);
        mPreferenceFile = preferenceFile;
        mTargetFile = targetFile;
    }

    @Override
    public void print() {
        try {
            if (mPreferenceFile.exists()) {
                FileUtils.copyFile(mPreferenceFile, mTargetFile, false);
            }
        } catch (IOException e) {
            // ignore exception
        }
    }
}
