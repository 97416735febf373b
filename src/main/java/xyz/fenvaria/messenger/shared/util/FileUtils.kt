package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.GifSearchedInfo
import xyz.fenvaria.messenger.shared.data.pojo.GifTagResponseInfo
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo
import xyz.fenvaria.messenger.shared.data.pojo.StickerResponseInfo
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

object FileUtils {
    /** zip root path */
    private const val DIR_ROOT = "Root"

    /** sticker info json file and sticker data zip file path */
    const val DIR_STICKER = "Sticker"

    /** gif info json file and gif data file path */
    const val DIR_GIF = "Gif"

    /** Saved the selected conversation image path */
    const val DIR_CONVERSATION_BACKGROUND = "ConversationBackground"

    /** HDMMS media image storage folder */
    private const val DIR_HD_MMS = "HDMMS"

    /** Initialize save resource info json file name */
    private const val JSON_STICKER_ONLINE_INFO = "sticker_online_info.json"
    private const val JSON_STICKER_LOCAL_INFO = "sticker_local_info.json"
    private const val JSON_GIF_TRENDING_INFO = "gif_trending_info.json"
    private const val JSON_GIF_LOCAL_TAG_INFO = "gif_local_tag_info.json"

    /** Saved the conversation image prefix of the file name */
    const val NAME_SELECTED_CONVERSATION_BACKGROUND = "image_"

    private const val TAG = "FileUtils"
    const val SCHEMA_ASSETS = "assets://"

    /**
     * Lenient parsing accepts JSON that strict mode rejects, such as unquoted names. The instance
     * is built on first use and shared by all calls.
     */
    private val mGson: Gson by lazy {
        GsonBuilder().setLenient().create()
    }

    /**
     * 递归计算文件夹大小
     *
     * @param fileDir 目标文件夹路径
     * @return 文件夹大小
     */
    fun calculateFolderSize(fileDir: File?): Long {
        // Example: a folder holding a 10-byte file and a subfolder with a 5-byte file reports 15.
        // An entry that is neither a file nor a directory adds 0.
        var fileSize: Long = 0
        if (fileDir != null && fileDir.exists()) {
            if (!fileDir.isDirectory) {
                // A path to a plain file returns that file's own length.
                return fileDir.length()
            }
            try {
                // listFiles returns null when the directory cannot be read, and the size then
                // stays 0.
                fileDir.listFiles()?.let {
                    var childrenSize: Long = 0
                    it.iterator().forEach { childFile ->
                        childrenSize += if (childFile.isDirectory) calculateFolderSize(childFile)
                        else if (childFile.isFile) childFile.length()
                        else 0
                    }
                    fileSize = childrenSize
                }
            } catch (e: Exception) {
                // on failure the size is reported as 0
            }
        }
        return fileSize
    }

    fun copy(src: File, dst: File) {
        try {
            // IOException is logged and swallowed here, unlike the stream overload below, which
            // propagates it.
            writeToOutputAndCleanup(FileInputStream(src), FileOutputStream(dst))
        } catch (e: IOException) {
            Log.e("File", "error copying file", e)
        }
    }

    @Throws(IOException::class)
    fun copy(`in`: InputStream, dst: File) {
        writeToOutputAndCleanup(`in`, FileOutputStream(dst))
    }

    /**
     * del file by specify file dir path
     * 删除某个具体路径的文件或文件夹。
     * @param filePath Specify the path to the file
     * @return boolean Whether delete is successful
     */
    fun deleteDirectory(filePath: String?): Boolean {
        // A null or empty path returns false without touching the file system.
        if (filePath.isNullOrEmpty()) {
            return false
        }
        val file = File(filePath)
        return deleteDirectory(file)
    }

    /**
     * delete the error zip resource file both zip and unzip
     *
     * @param context Context
     * @param dirName Compare resource type
     * @param id Compare resource unique identification
     */
    fun deleteErrorZipFile(context: Context, dirName: String, id: String) {
        // delete zip file
        val zipTarget = getSourceSpecifiedZipFile(context, dirName, id)
        if (zipTarget.exists() && !zipTarget.delete()) {
            Log.e(TAG, "delete zip file error")
        }

        // delete unzip file
        val targetFile = getSourceSpecifiedUnzipFile(context, dirName, id)
        if (targetFile.exists() && !deleteDirectory(targetFile)) {
            Log.e(TAG, "delete unzip file error")
        }
    }

    fun deleteFile(filePath: String?) {
        if (filePath.isNullOrEmpty()) {
            return
        }
        val target = File(filePath)
        // There is no existence check, so a missing file also logs this error.
        if (target.delete().not()) {
            Log.e(TAG, "deleteFile error")
        }
    }

    /**
     * delete a specified sticker group info from local
     *
     * @param context Context
     * @param info StickerGroupInfo
     */
    fun deleteStickerGroupInfo(context: Context, info: StickerGroupInfo) {
        val stickerInfo = getStickerInfoFromFile(context, false) ?: StickerResponseInfo()
        stickerInfo.groups.removeAll { groupInfo -> groupInfo.guid == info.guid }
        // The unzipped group is removed only after the list is saved, so a failed save never
        // leaves a listed group without its files.
        if (saveStickerInfoToFile(context, stickerInfo, false)) {
            val unzipFile = getSourceSpecifiedUnzipFile(context, DIR_STICKER, info.guid)
            deleteDirectory(unzipFile)
        }
    }

    /**
     * get the GIF local tag json file
     *
     * @param context Context
     * @return File
     */
    fun getGifTagJsonFile(context: Context): File {
        return getSourceSpecifiedFile(context, DIR_GIF, JSON_GIF_LOCAL_TAG_INFO)
    }

    /**
     * Get GIF data online and saved in the local information
     *
     * @param context Context
     */
    fun getGifTrendingInfoFromFile(context: Context): GifSearchedInfo? {
        // get the GIF trending file
        val jsonInfo = getGifTrendingJsonFile(context)
        // Unlike stickers, GIF trending info has no bundled fallback, so a missing file gives
        // null.
        if (!jsonInfo.exists()) {
            // not exist resource info file
            Log.d(TAG, "targetFile is not exist")
            return null
        }
        // The analysis file gets information
        val json = getJsonStringFromFile(jsonInfo)
        return if (!json.isNullOrEmpty()) {
            mGson.fromJson(json, GifSearchedInfo::class.java)
        } else null
    }

    /**
     * get the GIF trending info json file
     *
     * @param context Context
     * @return File
     */
    fun getGifTrendingJsonFile(context: Context): File {
        return getSourceSpecifiedFile(context, DIR_GIF, JSON_GIF_TRENDING_INFO)
    }

    fun getJsonStringFromFile(file: File): String? {
        return try {
            val sb = StringBuilder()
            // readLine drops line terminators, so the lines are joined with nothing between them.
            // An empty file yields "", which callers treat the same as a read failure.
            BufferedReader(InputStreamReader(FileInputStream(file))).use { br ->
                var line: String?
                while (br.readLine().also { line = it } != null) {
                    sb.append(line)
                }
            }
            sb.toString()
        } catch (e: IOException) {
            Log.e(TAG, "getJsonStringFromFile: ${e.message}")
            // Any IOException, including a missing file, gives null rather than throwing.
            null
        }
    }

    /**
     * get the HD MMS media image
     *
     * @param context Context
     * @return File
     */
    fun getSaveLocalHDMMSFile(context: Context, name: String): File {
        // HD MMS images live in filesDir/HDMMS, outside the Root tree used for stickers and GIFs.
        val targetDirectory = File(context.filesDir.toString() + File.separator + DIR_HD_MMS)
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs()
        }
        return File(targetDirectory, name)
    }

    /**
     * Stickers, GIF information file and preview image directory
     *
     * @param context   Context
     * @param name Sticker or GIF
     * @return File root appointed directory
     */
    fun getSourceSpecifiedDir(context: Context, name: String): File {
        // Resolves to filesDir/Root/<name> and creates the directory as a side effect. The result
        // of mkdirs is not checked.
        val targetDirectory =
            File(context.filesDir.toString() + File.separator + DIR_ROOT + File.separator + name)
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs()
        }
        return targetDirectory
    }

    /**
     * get a file in specify directory
     *
     * @param context Context
     * @param dirName directory name
     * @param name e.g. b532f263c345c2ea.png
     * @return File
     */
    fun getSourceSpecifiedFile(context: Context, dirName: String, name: String): File {
        return File(getSourceSpecifiedDir(context, dirName), name)
    }

    /**
     * get the unzipped file in specify directory
     *
     * @param context Context
     * @param dirName directory name
     * @return File
     */
    fun getSourceSpecifiedUnzipFile(context: Context, dirName: String, id: String): File {
        // The unzipped content is the sibling named just by id, while the archive is "<id>.zip" in
        // the same directory.
        return getSourceSpecifiedFile(context, dirName, id)
    }

    /**
     * get a zip file in specify directory
     *
     * @param context Context
     * @param dirName directory name
     * @return File
     */
    fun getSourceSpecifiedZipFile(context: Context, dirName: String, id: String): File {
        val zipFile = getSourceSpecifiedFile(context, dirName, "$id.zip")
        return zipFile
    }

    /**
     * get file in the parent specifies the subcategory
     *
     * @param context Context
     * @param resourceName e.g. Sticker
     * @param groupGuid e.g. 12b804f0-9235-4c31-806a-d9ecae0d2d8b
     * @param name e.g. b532f263c345c2ea.png
     * @return File
     */
    fun getSpecifiedGroupResourceFile(
            context: Context, resourceName: String, groupGuid: String, name: String
    ): File {
        // Example: filesDir/Root/Sticker/<groupGuid>/b532f263c345c2ea.png.
        val parentFile = getSourceSpecifiedFile(context, resourceName, groupGuid)
        return File(parentFile, name)
    }

    /**
     * Stickers get online information from the local file
     *
     * @param context   Context
     * @return StickerResponseInfo
     */
    fun getStickerInfoFromFile(context: Context, isOnline: Boolean): StickerResponseInfo? {
        // get the online or local sticker file
        val jsonInfo = if (isOnline) getStickerOnlineFile(context) else getStickerLocalJsonFile(context)
        if (!jsonInfo.exists()) {
            // not exist resource info file
            Log.d(TAG, "targetFile not exist")
            // try to restore file from res/raw
            if (!transformRawToFile(context,
                            if (isOnline) R.raw.sticker_online_info else R.raw.sticker_local_info,
                            jsonInfo)) {
                Log.e(TAG, "transformRawToFile error")
                return null
            }
        }
        // Checked again because the raw copy can report success without the file being visible.
        if (!jsonInfo.exists()) {
            Log.d(TAG, "targetFile is not exist")
            return null
        }
        // The analysis file gets information
        val json = getJsonStringFromFile(jsonInfo)
        // A missing, empty or unreadable file gives null. Callers substitute an empty
        // StickerResponseInfo.
        return if (!json.isNullOrEmpty()) {
            mGson.fromJson(json, StickerResponseInfo::class.java)
        } else {
            null
        }
    }

    /**
     * get sticker local json file
     *
     * @param context Context
     * @return File
     */
    fun getStickerLocalJsonFile(context: Context): File {
        return getSourceSpecifiedFile(context, DIR_STICKER, JSON_STICKER_LOCAL_INFO)
    }

    /**
     * get sticker online json file
     *
     * @param context Context
     * @return File
     */
    fun getStickerOnlineFile(context: Context): File {
        return getSourceSpecifiedFile(context, DIR_STICKER, JSON_STICKER_ONLINE_INFO)
    }

    fun isStickerGroupDownloaded(context: Context, groupGuid: String): Boolean {
        val unzipFile = getSourceSpecifiedFile(context, DIR_STICKER, groupGuid)
        // A group counts as downloaded when its unzipped entry exists, whether or not it holds any
        // files.
        return unzipFile.exists()
    }

    /**
     * Gif Tag information to local file
     *
     * @param context Context
     * @param info Gif Tag info
     * @return boolean
     */
    fun saveGifTagInfoToFile(context: Context, info: GifTagResponseInfo): Boolean {
        val json = mGson.toJson(info)
        if (json == null || json.isEmpty()) {
            return false
        }
        val targetFile = getGifTagJsonFile(context)
        // GIF tag saves use their own backup name in the Gif directory.
        val backUpFile = getSourceSpecifiedFile(context, DIR_GIF, "gif_tag_info.backup")
        return saveJsonToFile(json, targetFile, backUpFile)
    }

    /**
     * save the json data to target file
     *
     * @param json json data
     * @param targetFile target file
     * @param backUpFile backup file
     * @return boolean is or not save success
     */
    fun saveJsonToFile(json: String, targetFile: File, backUpFile: File): Boolean {
        if (targetFile.exists()) {
            // rename existed  resource info file
            val isRenamed = targetFile.renameTo(backUpFile)
            if (!isRenamed) {
                Log.i(TAG, "saveJsonToFile ===> rename to backUpFile: error")
                return false
            }
        }
        // save the information into the local file
        val isBack = try {
            BufferedWriter(OutputStreamWriter(FileOutputStream(targetFile))).use { writer ->
                writer.write(json)
                writer.flush()
            }
            true
        } catch (e: IOException) {
            Log.e(TAG, "saveJsonToFile ===> ${e.message}")
            false
        }
        // After a successful write, the backup is no longer needed. A backup that cannot be
        // deleted only gets logged, and the save still counts as successful.
        if (isBack) {
            if (backUpFile.exists()) {
                val isDeleted = backUpFile.delete()
                if (!isDeleted) {
                    Log.i(TAG, "saveJsonToFile ===> delete backUpFile: error")
                }
            }
            return true
        } else {
            // On failure, the partly written target is removed first, because renameTo onto an
            // existing file may fail. Then the previous content comes back from the backup. If
            // there was no earlier file, neither file remains.
            if (targetFile.exists()) {
                val isDeleted = targetFile.delete()
                if (!isDeleted) {
                    Log.i(TAG, "saveJsonToFile ===> delete targetFile: error")
                }
            }
            if (backUpFile.exists()) {
                val isRenamed = backUpFile.renameTo(targetFile)
                if (!isRenamed) {
                    Log.i(TAG, "saveJsonToFile ===> rename to targetFile: error")
                }
            }
            return false
        }
    }

    /**
     * save the background image selected by the user to local storage
     *
     * @param context Context
     * @param uri   The path of drawable, Represents uri or cache file
     * @return File the path of save file
     */
    fun saveSelectedConversationImageToLocal(context: Context, uri: String): File? {
        // The millisecond timestamp gives each selection its own file name, so an earlier
        // background is not overwritten.
        val fileName = NAME_SELECTED_CONVERSATION_BACKGROUND + System.currentTimeMillis() + ".png"
        Log.d(TAG, "save file name: $fileName")
        val saveTmpTarget: File = getSaveLocalSelectedConversationImageFile(context, fileName)
        var bufferedInputStream: BufferedInputStream? = null
        var bufferedOutputStream: BufferedOutputStream? = null
        try {
            // create temporary file
            bufferedInputStream = if (uri.startsWith("content://")) {
                // get file from uri
                BufferedInputStream(context.contentResolver.openInputStream(Uri.parse(uri)))
            } else {
                // get file from specify path
                BufferedInputStream(FileInputStream(uri))
            }
            bufferedOutputStream = BufferedOutputStream(FileOutputStream(saveTmpTarget))
            val buf = ByteArray(1024 * 4)
            var len: Int
            // read returns -1 at end of stream, which ends the loop. The buffer is 4 KiB.
            while (bufferedInputStream.read(buf).also { len = it } > 0) {
                bufferedOutputStream.write(buf, 0, len)
            }
            bufferedOutputStream.flush()
        } catch (e: IOException) {
            Log.e(TAG, "saveSelectedConversationImageToLocal error: ${e.message}")
            // On any IOException, null is returned and both streams are still closed in the
            // finally block.
            return null
        } finally {
            bufferedInputStream?.let { closeSilent(bufferedInputStream) }
            bufferedOutputStream?.let { closeSilent(bufferedOutputStream) }
        }
        return saveTmpTarget
    }

    /**
     * save a specified sticker group info to local
     *
     * @param context Context
     * @param info StickerGroupInfo
     */
    fun saveStickerGroupInfo(context: Context, info: StickerGroupInfo) {
        val stickerInfo = getStickerInfoFromFile(context, false) ?: StickerResponseInfo()
        val groups = ArrayList(stickerInfo.groups)
        // A group whose guid is already listed is ignored, so saving twice never duplicates it.
        if (groups.any { groupInfo -> groupInfo.guid == info.guid }) {
            return
        }
        // New groups go to the front of the list. The change is made on a copy, which is then
        // assigned back before saving.
        groups.add(0, info)
        stickerInfo.groups = groups
        saveStickerInfoToFile(context, stickerInfo, false)
    }

    /**
     * save the resource info map to local json file
     * 保存Sticker信息到本地文件。
     * @param info the resource info map
     * @param isOnline whether is online resource info
     */
    fun saveStickerInfoToFile(
            context: Context, info: StickerResponseInfo, isOnline: Boolean
    ): Boolean {
        val json = mGson.toJson(info)
        if (json == null || json.isEmpty()) {
            return false
        }
        val targetFile = if (isOnline) {
            getStickerOnlineFile(context)
        } else {
            getStickerLocalJsonFile(context)
        }
        // Online and local sticker saves share this one backup name, so the backup only ever holds
        // the file currently being replaced.
        val backUpFile = getSourceSpecifiedFile(context, DIR_STICKER, "sticker_info.backup")
        return saveJsonToFile(json, targetFile, backUpFile)
    }

    /**
     * save the online resource file to local for caching
     *
     * @param url the file url on the network
     * @param targetFile the file path on the local
     */
    fun saveUrlFileToLocal(url: String, targetFile: File) {
        // Failures are only logged and the caller gets no signal; a download that fails after
        // targetFile is opened deletes it, so no partly written file is left.
        var writing = false
        try {
            // use perf listener connection
            val urlConnection =
                FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            try {
                urlConnection.connect()
                BufferedInputStream(urlConnection.inputStream).use { bufferedInputStream ->
                    BufferedOutputStream(FileOutputStream(targetFile).also { writing = true }).use { bufferedOutputStream ->
                        val buf = ByteArray(1024 * 4)
                        var len: Int
                        while (bufferedInputStream.read(buf).also { len = it } > 0) {
                            bufferedOutputStream.write(buf, 0, len)
                        }
                        bufferedOutputStream.flush()
                    }
                }
            } finally {
                urlConnection.disconnect()
            }
        } catch (e: IOException) {
            Log.e("File", "error saving file from url", e)
            if (writing) targetFile.delete()
        }
    }

    /**
     * Gif tag json transform to GifTagResponseInfo object
     *
     * @param json String
     * @return GifTagResponseInfo
     */
    fun transformJsonToGifTagResponseInfo(json: String): GifTagResponseInfo? {
        return mGson.fromJson(json, GifTagResponseInfo::class.java)
    }

    /**
     * string json information is translated into StickerResponseInfo object
     *
     * @param json String
     * @return StickerResponseInfo
     */
    fun transformJsonToStickerResponseInfo(json: String): StickerResponseInfo? {
        return mGson.fromJson(json, StickerResponseInfo::class.java)
    }

    /**
     * get saved local file for select conversation background
     *
     * @param context Context
     * @param name the save file name
     * @return File
     */
    fun getSaveLocalSelectedConversationImageFile(context: Context, name: String): File {
        // Conversation backgrounds live in filesDir/ConversationBackground, outside the Root tree.
        val targetDirectory =
            File(context.filesDir.toString() + File.separator + DIR_CONVERSATION_BACKGROUND)
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs()
        }
        return File(targetDirectory, name)
    }

    /**
     * transform raw resource to target local file
     *
     * @param context Context
     * @param rawId raw resource id
     * @param targetFile target file
     * @return boolean is or not transform success
     */
    fun transformRawToFile(context: Context, rawId: Int, targetFile: File): Boolean {
        val rawValue = transformRawToString(context, rawId)
        // A null or empty resource returns false without creating targetFile.
        if (rawValue.isNullOrEmpty()) {
            return false
        }
        return try {
            BufferedWriter(OutputStreamWriter(FileOutputStream(targetFile))).use { writer ->
                writer.write(rawValue)
                writer.flush()
            }
            true
        } catch (e: IOException) {
            Log.e(TAG, "saveJsonToFile ===> ${e.message}")
            false
        }
    }

    /**
     * transform raw resource file to string
     *
     * @param context Context
     * @param rawId raw resource id
     * @return String?
     */
    fun transformRawToString(context: Context, rawId: Int): String? {
        return try {
            val sb = StringBuilder()
            // Lines are joined without separators, as in getJsonStringFromFile.
            InputStreamReader(context.resources.openRawResource(rawId)).use { isr ->
                BufferedReader(isr).use { br ->
                    var line: String?
                    while (br.readLine().also { line = it } != null) {
                        sb.append(line)
                    }
                }
            }
            sb.toString()
        } catch (e: IOException) {
            Log.e(TAG, "transformRawToString ===> ${e.message}")
            null
        }
    }

    /**
     * Saves the specified bitmap to disk
     *
     * @param file where write bitmap
     * @param bmp the bitmap to write
     */
    fun writeBitmap(file: File, bmp: Bitmap) {
        var fop: FileOutputStream? = null
        try {
            if (!file.exists()) {
                file.createNewFile()
            }
            fop = FileOutputStream(file)
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fop) // 压缩成png,100%显示效果
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // The bitmap is recycled whether or not the write succeeded, so callers must not
                // use bmp after this call.
                bmp.recycle() // 释放内存
                fop?.let { closeSilent(it) }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun deleteDirectory(file: File?): Boolean {
        // 判断目录或文件是否存在
        return if (file == null || !file.exists()) {
            false
        } else {
            if (file.isFile) {
                // 文件删除
                file.delete()
            } else if (file.isDirectory) {
                // 目录删除
                var flag = true
                val files = file.listFiles()
                files?.let {
                    it.iterator().forEach { childFile ->
                        // 递归删除目录中的子目录下
                        flag = flag and deleteDirectory(childFile)
                    }
                }
                // A directory can only be deleted once its children are gone, so it is deleted
                // last.
                flag and file.delete()
            } else {
                // neither a file nor a directory
                false
            }
        }
    }
}
