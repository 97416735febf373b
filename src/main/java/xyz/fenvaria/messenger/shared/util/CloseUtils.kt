/*
 * Top-level helpers that close resources while swallowing any exception on close, plus a copy that
 * always closes both streams.
 */
package xyz.fenvaria.messenger.shared.util

import android.database.Cursor
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/** Closes the cursor or stream, ignoring a null one and any failure on close. */
fun closeSilent(closeable: Closeable?) {
    try {
        closeable?.close()
    } catch (e: Exception) {
    }
}

/**
 * Java callers see this as closeCursorSilent; a null cursor is passed on and ignored.
 */
@JvmName("closeCursorSilent")
fun Cursor?.closeSilent() = closeSilent(this as Closeable?)

/** Copies the input into the output, then closes both (also when the copy fails). */
@Throws(IOException::class)
fun writeToOutputAndCleanup(input: InputStream, output: OutputStream) {
    try {
        input.copyTo(output)
        // An exception from the copy or the flush still propagates, after both streams are closed.
        output.flush()
    } finally {
        closeSilent(input)
        closeSilent(output)
    }
}
