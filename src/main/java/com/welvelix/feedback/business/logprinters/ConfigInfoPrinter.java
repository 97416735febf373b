/*
 * Copies the preference file given at construction into the target file, so configuration ends up
 * among a user's feedback logs. A missing source file, or an IOException during the copy, is
 * ignored and print() returns without error.
 */
package com.welvelix.feedback.business.logprinters;

import android.content.Context;

import com.welvelix.common.util.DebugInfoPrinter;
import com.welvelix.common.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 用户的feedback中把配置信息也打印到文件。
 */

public class ConfigInfoPrinter extends DebugInfoPrinter.InfoPrinter {
    private File mPreferenceFile;
    private File mTargetFile;

    public ConfigInfoPrinter(Context context, File preferenceFile, File targetFile) {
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
