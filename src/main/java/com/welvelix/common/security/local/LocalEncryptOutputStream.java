/*
 * Streams plaintext into a target file that begins with a copy of a JPG, resuming earlier runs
 * through sibling header and tail temp files. The first write calls init, which cleans up
 * inconsistent leftovers, splits an already finished file back into its parts when appending, and
 * restores the write position and key. Bytes whose logical position falls inside the JPG length go
 * unencrypted to the header temp file. Later bytes are appended to the target, encrypted per byte
 * by position when full encryption is on. close hands the header temp file to the tail worker,
 * which appends it and the tail to the target.
 */
package com.welvelix.common.security.local;

import com.welvelix.common.ThLog;
import com.welvelix.common.security.StreamSecurity;
import com.welvelix.common.security.local.model.BaseTailInfo;
import com.welvelix.common.security.local.model.TailInfoV1;
import com.welvelix.common.util.FileUtils;
import com.welvelix.common.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Writes data into a target file that starts with a JPG file. Bytes in the range of the JPG file length
 * are kept in a header temp file, the rest is appended to the target file. On close, the tail with the
 * key and meta data is appended to the target file.
 */
public class LocalEncryptOutputStream extends OutputStream {

    private static final ThLog gDebug = ThLog.createCommonLogger(ThLog.getDecryptedLogTag("2B000C05332218041D16142B2803131F1A100C1304020E02"));

    static final String HEADER_TEMP_FILE_EXTENSION = ".fe_header_temp";
    static final String TAIL_TEMP_FILE_EXTENSION = ".fe_tail_temp";

    /**
     * Path of the file being produced; every temp file name is derived from it.
     */
    private File mTargetFileAsupTmp;
    private OutputStream mTargetFileOutputStream;
    /**
     * Logical count of bytes written so far, counting the JPG-range bytes kept in the header temp
     * file; it doubles as the per-byte encryption position.
     */
    private long mPosition;
    /**
     * Set after the first write runs init; close checks it to tell whether this instance ever set
     * up its streams and key.
     */
    private boolean mInited = false;

    private FileTailOperatorV1 mFileTailWorker;
    private FileTailReader mFileTailReader;

    private boolean mFullEncrypt;
    private File mHeaderTempFile;
    private File mTailTempFile;

    private JSONObject mMetaData;
    private JpgFileInput mJpgFileInput;
    private long mJpgFileLength;
    private OutputStream mHeaderTempFileOutputStream;
    private boolean mAppend;
    private byte[] mByteKey;
    private StreamSecurity.ByteEncryptDecryptOperator mByteEncryptDecryptOperator;

    /**
     * @param append    If append the data for the file, which is encrypted before. This should be true for resume mode.
     *                  The key in the existing tail temp file is reused for the appended data.
     * @param byteKey   Key used for encryption. A random key is generated if it is null. If the existing tail temp
     *                  file has a key, that key is used instead.
     */
    public LocalEncryptOutputStream(String targetFilePath, JSONObject metaData, boolean fullEncrypt, boolean append,
                                    JpgFileInput jpgFile, byte[] byteKey, FileTailOperatorV1 fileTailWorker, FileTailReader fileTailReader) throws IOException {
        Objects.requireNonNull(targetFilePath, "targetFilePath should not be null");
        mFileTailWorker = fileTailWorker;
        mFileTailReader = fileTailReader;
        mTargetFileAsupTmp = new File(targetFilePath);

        mMetaData = metaData;
        mJpgFileInput = jpgFile;
        mJpgFileLength = jpgFile.getLength();
        mFullEncrypt = fullEncrypt;
        mAppend = append;
        mByteKey = byteKey;
    }

    @Override
    public void write(byte[] data, int offset, int dataLength) throws IOException {
        // Setup is deferred to the first write, so constructing the stream touches no files.
        if (!mInited) {
            init();
            mInited = true;
        }

        // The call may straddle the JPG boundary, so only the part below mJpgFileLength goes to
        // the header. For example, with mJpgFileLength 100, mPosition 90 and dataLength 20, ten
        // bytes go to the header and ten are encrypted with positions 100 to 109.
        if (mPosition < mJpgFileLength) {
            int originJpgDataStep = dataLength;
            if (mPosition + dataLength > mJpgFileLength) {
                originJpgDataStep = (int) (mJpgFileLength - mPosition);
            }

            // Write origin jpg header to header temp file
            mHeaderTempFileOutputStream.write(data, offset, originJpgDataStep);

            int otherDataStep = dataLength - originJpgDataStep;
            if (otherDataStep > 0) {
                if (mFullEncrypt) {
                    // Encryption overwrites the caller's array in place, and each byte's key
                    // position is its absolute logical position, not its index in the call.
                    for (int i = 0; i < otherDataStep; i++) {
                        data[offset + originJpgDataStep + i] = mByteEncryptDecryptOperator.encrypt(data[offset + originJpgDataStep + i], mPosition + originJpgDataStep + i);
                    }
                }
                mTargetFileOutputStream.write(data, offset + originJpgDataStep, otherDataStep);
            }
        } else {
            if (mFullEncrypt) {
                for (int i = 0; i < dataLength; i++) {
                    data[offset + i] = mByteEncryptDecryptOperator.encrypt(data[offset + i], mPosition + i);
                }
            }
            mTargetFileOutputStream.write(data, offset, dataLength);
        }
        // This advances by the whole call length on both branches, so header and target bytes
        // share one position sequence.
        mPosition += dataLength;
    }

    @Override
    public void write(int data) throws IOException {
        if (!mInited) {
            init();
            mInited = true;
        }

        // Bytes in the JPG range go to the header temp file unencrypted; only the low 8 bits of
        // the int are kept.
        if (mPosition < mJpgFileLength) {
            // Write origin jpg header to header temp file
            int newData = data;
            mHeaderTempFileOutputStream.write((newData & 0xFF));
        } else {
            if (mFullEncrypt) {
                // The byte is encrypted at its own logical position, matching what the array write
                // would produce for the same byte.
                data = mByteEncryptDecryptOperator.encrypt((byte) data, mPosition);
            }
            mTargetFileOutputStream.write(data);
        }
        mPosition += 1;
    }

    /**
     * Reverses a finished file so more data can be appended: the header region is decrypted back
     * into the header temp file, and everything after it is copied into the tail temp file.
     */
    private static void splitEncryptedFile(File targetFile, FileTailReader fileTailReader, FileTailOperatorV1 fileTailWorker
    ) throws IOException {
        // Split original file to two new files for appending: header and tail, and truncate the target file to the data length
        File tailTempFile = getTailTempFile(targetFile);
        File headerTempFile = getHeaderTempFile(targetFile);
        BaseTailInfo tailInfo = fileTailReader.getTailInfo(targetFile, true);
        // A file without a tail is accepted only when both temp files already exist, meaning an
        // earlier split finished; anything else cannot be resumed.
        if (tailInfo == null) {
            if (tailTempFile.exists() && headerTempFile.exists()) {
                gDebug.d("already split, pass");
            } else {
                throw new IOException(targetFile + " has no encrypt file");
            }
            return;
        }

        if (!(tailInfo instanceof TailInfoV1)) {
            throw new IOException("Don't support splitEncryptedFile for not v1");
        }

        TailInfoV1 tailInfoV1 = (TailInfoV1) tailInfo;
        long headerStartPosition = fileTailWorker.getHeaderStartPosition(tailInfoV1);
        long headerLength = fileTailWorker.getHeaderLength(tailInfoV1);

        // delete header temp file if they exist already
        if (headerTempFile.exists()) {
            boolean deleted = headerTempFile.delete();
            if (!deleted) {
                throw new IOException("Failed to delete the file: " + headerTempFile);
            }
        }
        FilePartialInputStream filePartialInputStream = null;
        OutputStream headerFileOutputStream = null;
        try {
            filePartialInputStream = new FilePartialInputStream(targetFile, headerStartPosition, headerLength);
            headerFileOutputStream = new FileOutputStream(headerTempFile);
            // The stored header region is decrypted with the key recorded in the tail, giving the
            // plain bytes the header temp file held before the last close.
            StreamSecurity.decrypt(filePartialInputStream, headerFileOutputStream,
                    new StreamSecurity.ByteArrayByteEncryptDecryptOperator(tailInfoV1.byteKey));
        } finally {
            IOUtils.closeQuietly(filePartialInputStream);
            IOUtils.closeQuietly(headerFileOutputStream);
        }

        // The tail temp file gets every byte from the end of the header region to the end of the
        // file.
        long tailStartPosition = headerStartPosition + headerLength;
        long tailToEndLength = targetFile.length() - tailStartPosition;
        try {
            filePartialInputStream = new FilePartialInputStream(targetFile, tailStartPosition, tailToEndLength);
            headerFileOutputStream = new FileOutputStream(tailTempFile);
            FileUtils.write(filePartialInputStream, headerFileOutputStream);
        } finally {
            IOUtils.closeQuietly(filePartialInputStream);
            IOUtils.closeQuietly(headerFileOutputStream);
        }

        ThinkRandomAccessFile thinkRandomAccessFile = null;
        try {
            thinkRandomAccessFile = ThinkRandomAccessFile.create(targetFile, FileUtils.RANDOM_ACCESS_FILE_WRITE_MODE);
            // Both copies must be made before this truncation, which can discard the bytes they
            // read; it cuts the target back to the length recorded in the tail.
            thinkRandomAccessFile.setLength(tailInfoV1.fileLength);
        } finally {
            IOUtils.closeQuietly(thinkRandomAccessFile);
        }
    }

    /**
     * Append mode, get parameter from origin encryption follow
     *
     * @throws IOException for tail temp file is not exist
     */
    private void refreshParameterFromTail() throws IOException {
        // use tail temp file to get byteKey and check tail file
        if (!mTailTempFile.exists()) {
            throw new IOException("No tail temp file");
        }
        TailInfoV1 tailInfo = mFileTailWorker.getTailInfoFromTailTempFile(mTailTempFile);
        if (tailInfo.fullEncrypt != mFullEncrypt) {
            throw new IllegalStateException("Try to append the new parameter is not equal with old parameter. Old fullEncrypt: " +
                    tailInfo.fullEncrypt + ", new fullEncrypt: " + mFullEncrypt);
        }
        if (tailInfo.jpgFileLength != mJpgFileLength) {
            throw new IllegalStateException("Try to append the new parameter is not equal with old parameter. Old jpgFileLength: " +
                    tailInfo.jpgFileLength + ", new jpgFileLength: " + mJpgFileLength);
        }

        // set byte key
        mByteKey = tailInfo.byteKey;
    }

    /**
     * Each of the three files is deleted only if present, so missing files are not an error; a
     * failed deletion throws.
     */
    private static void deleteAll(File targetFile) throws IOException {
        if (targetFile.exists()) {
            boolean deleted;
            deleted = targetFile.delete();
            if (!deleted) {
                throw new IOException("Failed to delete the target file: " + targetFile);
            }
        }

        File headerTempFile = getHeaderTempFile(targetFile);
        if (headerTempFile.exists()) {
            boolean deleted = headerTempFile.delete();
            if (!deleted) {
                throw new IOException("Failed to delete the header temp file: " + headerTempFile);
            }
        }

        File tailTempFile = getTailTempFile(targetFile);
        if (tailTempFile.exists()) {
            boolean deleted = tailTempFile.delete();
            if (!deleted) {
                throw new IOException("Failed to delete the tail temp file: " + tailTempFile);
            }
        }
    }

    /**
     * Check the state of files: target file, header temp file, tail temp file
     */
    private static boolean isAbnormal(File targetFile, long jpgFileLength, FileTailReader fileTailReader) throws IOException {
        // The check only fires for a target that exists but is shorter than the JPG; a missing
        // target falls through to the temp-file checks.
        if (targetFile.exists() && targetFile.length() < jpgFileLength) {
            gDebug.d(targetFile + " doesn't exist or file length is less than jpgFileLength, abnormal");
            return true;
        }

        File headerTempFile = getHeaderTempFile(targetFile);
        if (headerTempFile.exists() && headerTempFile.length() <= 0) {
            gDebug.d(headerTempFile + " file length is 0, abnormal");
            return true;
        }

        File tailTempFile = getTailTempFile(targetFile);
        if (tailTempFile.exists() && tailTempFile.length() <= 0) {
            gDebug.d(tailTempFile + " file length is 0, abnormal");
            return true;
        }

        // 存在header temp file但tail temp file不存在，异常
        if (headerTempFile.exists() && !tailTempFile.exists()) {
            gDebug.d("Header temp file exist but tail temp file doesn't exist, abnormal.");
            return true;
        }

        // 存在tail temp file但header temp file不存在，删除全部再来
        if (!headerTempFile.exists() && tailTempFile.exists()) {
            gDebug.d("tail temp file exist but header temp file doesn't exist, delete all.");
            return true;
        }

        // Tail temp file exists but has no valid tail info
        if (tailTempFile.exists()) {
            BaseTailInfo tailInfo = fileTailReader.getTailInfo(tailTempFile, false);
            if (tailInfo == null) {
                gDebug.d(tailTempFile + " is abnormal");
                return true;
            }
        } else if (targetFile.exists()) {
            // Target file must have a valid tail
            BaseTailInfo tailInfo = fileTailReader.getTailInfo(targetFile, false);
            if (tailInfo == null) {
                gDebug.d("Doesn't has tail temp file and target file has no tail, abnormal");
                return true;
            }
        }

        return false;
    }

    /**
     * The order matters. Cleanup and splitting come first so that getOutputSize reads the restored
     * temp files. Next the streams are opened. Last, a tail temp file with file length 0 is
     * written, which getOutputSize reads as a run in progress.
     */
    private void init() throws IOException {
        mHeaderTempFile = getHeaderTempFile(mTargetFileAsupTmp);
        mTailTempFile = getTailTempFile(mTargetFileAsupTmp);

        if (isAbnormal(mTargetFileAsupTmp, mJpgFileLength, mFileTailReader)) {
            gDebug.d("Encrypt file is abnormal, delete all files");
            deleteAll(mTargetFileAsupTmp);
        }

        // Try to split data
        if (mTargetFileAsupTmp.exists()) {
            if (mAppend) {
                splitEncryptedFile(mTargetFileAsupTmp, mFileTailReader, mFileTailWorker);
            } else {
                deleteAll(mTargetFileAsupTmp);
            }
        }

        if (mAppend) {
            // This runs after the split, so the size comes from the temp files rather than from a
            // tail already removed from the target.
            mPosition = getOutputSize(mFileTailReader, mTargetFileAsupTmp.getAbsolutePath(), mJpgFileLength);
        }

        // Init file
        if (!mTargetFileAsupTmp.exists()) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = mJpgFileInput.getInputStream();
                outputStream = new FileOutputStream(mTargetFileAsupTmp);
                FileUtils.write(inputStream, outputStream);
            } finally {
                IOUtils.closeQuietly(inputStream);
                IOUtils.closeQuietly(outputStream);
            }
        }

        // init output streams
        mTargetFileOutputStream = new FileOutputStream(mTargetFileAsupTmp, true);
        // A header temp file left over without append mode would otherwise have new JPG bytes
        // appended to stale ones.
        if (mHeaderTempFile.exists() && !mAppend) {
            boolean deleted = mHeaderTempFile.delete();
            if (!deleted) {
                throw new IOException("Failed to delete the header temp file: " + mHeaderTempFile);
            }
        }
        mHeaderTempFileOutputStream = new FileOutputStream(mHeaderTempFile, true);

        // An existing tail temp file supplies the key and settings of the earlier run; it is
        // deleted so that it can be regenerated below.
        if (mTailTempFile.exists()) {
            refreshParameterFromTail();
            boolean deleted = mTailTempFile.delete();
            if (!deleted) {
                throw new IOException("Failed to delete the tail temp file: " + mTailTempFile);
            }
        }

        if (mByteKey == null) {
            mByteKey = mFileTailWorker.generateRandomKey();
        }
        mByteEncryptDecryptOperator = new StreamSecurity.ByteArrayByteEncryptDecryptOperator(mByteKey);

        if (!mTailTempFile.exists()) {
            // File length 0 in this tail marks the output as still being written.
            mFileTailWorker.generateTailInfoTempFile(mTailTempFile, mMetaData, mByteKey, mFullEncrypt, mJpgFileLength, 0);
        }
    }

    /**
     * Reports how many logical bytes a previous run stored, or 0 if nothing usable exists. For the
     * 0-length in-progress tail, the size is rebuilt from the file sizes: with a 100-byte JPG, a
     * 100-byte header temp file and a 150-byte target, that gives 100 + 150 - 100 = 150.
     */
    public static long getOutputSize(FileTailReader fileTailReader, String srcFilePath, long jpgFileLength) throws IOException {
        File targetFile = new File(srcFilePath);
        if (!targetFile.exists()) {
            return 0;
        }

        if (isAbnormal(targetFile, jpgFileLength, fileTailReader)) {
            gDebug.d("Files are in abnormal state, return 0 as output size");
            return 0;
        }

        File headerTempFile = getHeaderTempFile(targetFile);
        if (headerTempFile.exists()) {
            BaseTailInfo tailInfo = fileTailReader.getTailInfo(getTailTempFile(targetFile), false);
            if (tailInfo == null) {
                return 0;
            }

            if (!(tailInfo instanceof TailInfoV1)) {
                throw new IOException("Not support getOutputSize for not v1");
            } else {
                if (tailInfo.fileLength == 0) {
                    // 容错：如果有temp temp，但是尾巴里没有，代表正在运行:
                    return headerTempFile.length() + targetFile.length() - jpgFileLength;
                } else {
                    gDebug.d("Has file length in tailTempFile, return the length ");
                    return tailInfo.fileLength;
                }
            }

        } else {
            BaseTailInfo tailInfo = fileTailReader.getTailInfo(targetFile, false);
            if (tailInfo == null) {
                gDebug.e("Cannot get tail info from target file, return 0 as output size");
                return 0;
            }

            if (!(tailInfo instanceof TailInfoV1)) {
                throw new IOException("Not support getOutputSize for not v1");
            }
            return tailInfo.fileLength;
        }
    }

    /**
     * Unlike deleteAll, this throws when any of the three files is missing, because File.delete
     * returns false for an absent file.
     */
    public static void reset(String srcFilePath) throws IOException {
        File targetFile = new File(srcFilePath);
        boolean deleted;

        deleted = targetFile.delete();
        if (!deleted) {
            throw new IOException("Failed to delete the file: " + targetFile);
        }

        File headerTempFile = getHeaderTempFile(targetFile);
        deleted = headerTempFile.delete();
        if (!deleted) {
            throw new IOException("Failed to delete the file: " + headerTempFile);
        }

        File tailTempFile = getTailTempFile(targetFile);
        deleted = tailTempFile.delete();
        if (!deleted) {
            throw new IOException("Failed to delete the file: " + tailTempFile);
        }
    }

    /**
     * The tail temp file is rewritten with the final mPosition before appendTail runs, so the true
     * length is on disk while the target is being finished.
     */
    private void postEncrypt() throws IOException {
        if (mTailTempFile == null) {
            mTailTempFile = getTailTempFile(mTargetFileAsupTmp);
        }

        if (mHeaderTempFile == null) {
            mHeaderTempFile = getHeaderTempFile(mTargetFileAsupTmp);
        }

        if (mTailTempFile.exists()) {
            boolean deleted = mTailTempFile.delete();
            if (!deleted) {
                throw new IOException("Cannot delete " + mTailTempFile);
            }
        }
        mFileTailWorker.generateTailInfoTempFile(mTailTempFile, mMetaData, mByteKey, mFullEncrypt, mJpgFileLength, mPosition);

        mFileTailWorker.appendTail(mTargetFileAsupTmp, mHeaderTempFile, mMetaData, mByteKey, mFullEncrypt, mJpgFileLength, mPosition);

        if (mHeaderTempFile.exists()) {
            // Return values are ignored here, so a leftover temp file does not fail close.
            mHeaderTempFile.delete();
        }
        if (mTailTempFile.exists()) {
            mTailTempFile.delete();
        }
    }

    private void closeOutputStreams() {
        IOUtils.closeQuietly(mTargetFileOutputStream);
        IOUtils.closeQuietly(mHeaderTempFileOutputStream);
        mTargetFileOutputStream = null;
        mHeaderTempFileOutputStream = null;
    }

    @Override
    public void close() throws IOException {
        // An existing header temp file means the output has not been finished.
        if (getHeaderTempFile(mTargetFileAsupTmp).exists()) {  // not complete
            // When close runs without any write in this session, for example on a resume with
            // nothing left to send, the position and key are rebuilt from the temp files before
            // finishing.
            if (!mInited) { // all bytes are saved, but postEncrypt is not completed
                gDebug.d("Init not called, maybe all bytes has been saved");
                mHeaderTempFile = getHeaderTempFile(mTargetFileAsupTmp);
                mTailTempFile = getTailTempFile(mTargetFileAsupTmp);
                mPosition = getOutputSize(mFileTailReader, mTargetFileAsupTmp.getAbsolutePath(), mJpgFileLength);
                if (mTailTempFile.exists()) {
                    mByteKey = mFileTailWorker.getTailInfoFromTailTempFile(mTailTempFile).byteKey;
                } else {
                    mByteKey = mFileTailWorker.generateRandomKey();
                }
            }
            postEncrypt();
        }

        // always close all at close
        closeOutputStreams();
    }

    /**
     * The temp file sits beside the target, with the extension added to the full name, for example
     * "a.jpg" becomes "a.jpg.fe_header_temp".
     */
    private static File getHeaderTempFile(File targetFile) {
        return new File(targetFile.getParentFile(), targetFile.getName() + HEADER_TEMP_FILE_EXTENSION);
    }

    private static File getTailTempFile(File targetFile) {
        return new File(targetFile.getParentFile(), targetFile.getName() + TAIL_TEMP_FILE_EXTENSION);
    }


}
