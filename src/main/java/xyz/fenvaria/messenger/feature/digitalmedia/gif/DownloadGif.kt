/*
 * doInBackground copies the URL's stream into a temporary file in the destination folder and
 * renames it to the final name. The result is the final file's uri, or null on any failure.
 * onPostExecute passes that result to the callback, but only while the activity is still alive.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.gif

import android.app.Activity
import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.net.URL

/**
 * Downloads one GIF to "<destinationPath>/<name>.gif" in the background and hands its file uri to
 * the callback on the main thread (null when the download failed). Nothing is handed on once the
 * activity is gone.
 */
class DownloadGif(
    private val activity: Activity?,
    private val url: String,
    private val name: String,
    private val destinationPath: String,
    private val callback: (Uri?) -> Unit
) : AsyncTask<Void, Void, Uri?>() {

    @Deprecated("AsyncTask")
    override fun doInBackground(vararg params: Void?): Uri? {
        val dir = File(destinationPath)
        // If the folder cannot be made, opening the temporary file throws, and the catch below
        // returns null.
        dir.mkdirs()
        val file = File(dir, "$name.gif")
        // Written under a temporary name first, so a broken download never looks like a cached GIF.
        val tempFile = File(dir, "$name.gif.tmp")
        return try {
            // use closes both streams even when the copy throws.
            URL(url).openStream().use { input ->
                FileOutputStream(tempFile).use { output -> input.copyTo(output) }
            }
            // A failed rename also gives null, the same as a failed download.
            if (tempFile.renameTo(file)) Uri.fromFile(file) else null
        } catch (e: Exception) {
            Log.e("DownloadGif", "Fail to download $url", e)
            tempFile.delete()
            null
        }
    }

    @Deprecated("AsyncTask")
    override fun onPostExecute(result: Uri?) {
        // A null activity also skips the callback, so a task created without an activity never
        // reports.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        callback(result)
    }
}
