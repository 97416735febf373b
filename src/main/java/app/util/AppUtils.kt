/*
 * Bundles static helpers for the "main" shared preferences, color math, array and null checks, and
 * task dispatch, plus an instance that acts both as an animator color evaluator and as one Data
 * Matrix encoding mode. Preference getters open "main" themselves and fall back to fixed defaults,
 * while setters go through mainPrefs and return false when no editor is available. Colors are
 * mixed two ways: evaluate blends raw sRGB channels, while interpolateColor blends in linear light
 * using srgbToLinear and linearToSrgb. Encoding starts in encode, which turns characters into
 * small values with encodeChar, backtracks near the end of input, and passes the buffer to
 * handleEndOfData, which packs triplets into context.codewords through writeNextTriplet.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.AsyncTask
import app.core.PrefStore
import app.core.ThreadPools
import com.welvelix.message.R
import android.animation.TypeEvaluator
import app.core.AppGlobals
import datamatrix.Encoder
import datamatrix.EncoderContext
import datamatrix.HighLevelEncoder
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.util.Collections
import kotlinx.coroutines.flow.FlowCollector

/**
 * Serves two unrelated roles: Android calls evaluate while animating, and the Data Matrix
 * high-level encoder calls encode and getEncodingMode. The companion members need no instance.
 */
open class AppUtils : TypeEvaluator<Any?>, Encoder {

    companion object {

        /**
         * Shared by the save methods. Each of them gets a fresh editor from this store and commits
         * it with apply.
         */
        @JvmField
        val mainPrefs: PrefStore = PrefStore("main")

        /**
         * Lists platform and app attribute ids side by side. Any reader that takes results by
         * position depends on this order, so inserting or reordering entries changes which index
         * maps to which attribute.
         */
        @JvmField
        val searchViewAttrs: IntArray = intArrayOf(
                android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.hint,
                R.attr.searchBackIcon, R.attr.searchBackground, R.attr.searchCloseIcon,
                R.attr.searchSuggestionBackground, R.attr.searchSuggestionIcon, R.attr.searchVoiceIcon
        )

        @JvmField
        val materialRatingBarAttrs: IntArray = intArrayOf(
                R.attr.mrb_fillBackgroundStars, R.attr.mrb_indeterminateTint, R.attr.mrb_indeterminateTintMode,
                R.attr.mrb_progressBackgroundTint, R.attr.mrb_progressBackgroundTintMode,
                R.attr.mrb_progressTint, R.attr.mrb_progressTintMode, R.attr.mrb_secondaryProgressTint,
                R.attr.mrb_secondaryProgressTintMode
        )

        @JvmField
        val materialEditTextAttrs: IntArray = intArrayOf(
                R.attr.met_accentTypeface, R.attr.met_autoValidate, R.attr.met_baseColor,
                R.attr.met_bottomTextSize, R.attr.met_checkCharactersCountAtBeginning, R.attr.met_clearButton,
                R.attr.met_errorColor, R.attr.met_floatingLabel, R.attr.met_floatingLabelAlwaysShown,
                R.attr.met_floatingLabelAnimating, R.attr.met_floatingLabelPadding, R.attr.met_floatingLabelText,
                R.attr.met_floatingLabelTextColor, R.attr.met_floatingLabelTextSize, R.attr.met_helperText,
                R.attr.met_helperTextAlwaysShown, R.attr.met_helperTextColor, R.attr.met_hideUnderline,
                R.attr.met_iconLeft, R.attr.met_iconPadding, R.attr.met_iconRight, R.attr.met_maxCharacters,
                R.attr.met_minBottomTextLines, R.attr.met_minCharacters, R.attr.met_primaryColor,
                R.attr.met_singleLineEllipsis, R.attr.met_textColor, R.attr.met_textColorHint,
                R.attr.met_typeface, R.attr.met_underlineColor, R.attr.met_validateOnFocusLost
        )

        @JvmStatic
        fun isNotificationTurnedOn(context: Context): Boolean {
            // When getSharedPreferences returns null, the fallback below gives the same default as
            // a missing key, so a caller cannot tell the two cases apart.
            val prefs: SharedPreferences? = context.getSharedPreferences("main", Context.MODE_PRIVATE)
            if (prefs != null) {
                // The default is true, so notifications count as on until the key is written as
                // false.
                return prefs.getBoolean("is_notification_turn_on", true)
            }
            return true
        }

        @JvmStatic
        fun getLaunchTimes(context: Context): Int {
            val prefs: SharedPreferences? = context.getSharedPreferences("main", Context.MODE_PRIVATE)
            if (prefs != null) {
                return prefs.getInt("launch_times", 0)
            }
            return 0
        }

        @JvmStatic
        fun getLastAppLaunchTime(context: Context): Long {
            val prefs: SharedPreferences? = context.getSharedPreferences("main", Context.MODE_PRIVATE)
            if (prefs != null) {
                return prefs.getLong("last_app_launch_time", 0L)
            }
            return 0L
        }

        @JvmStatic
        fun getShortCutInfo(context: Context): String? {
            val prefs: SharedPreferences? = context.getSharedPreferences("main", Context.MODE_PRIVATE)
            if (prefs != null) {
                return prefs.getString("short_cut_info", null)
            }
            return null
        }

        @JvmStatic
        fun saveTodayAppLaunchTimes(context: Context, launchTimes: Int): Boolean {
            // Writes go through mainPrefs rather than the Context, and a null editor is reported
            // as false instead of throwing.
            val editor: SharedPreferences.Editor? = mainPrefs.openEditor(context)
            if (editor == null) return false
            editor.putInt("today_app_launch_times", launchTimes)
            // apply persists in the background, so a true result means the edit was queued, not
            // that it has reached disk.
            editor.apply()
            return true
        }

        @JvmStatic
        fun saveShouldShowExitReminder(context: Context, shouldShow: Boolean): Boolean {
            val editor: SharedPreferences.Editor? = mainPrefs.openEditor(context)
            if (editor == null) return false
            editor.putBoolean("should_care_time_to_show_exit_reminder", shouldShow)
            editor.apply()
            return true
        }

        @JvmStatic
        fun isValidSize(width: Int, height: Int): Boolean {
            // Int.MIN_VALUE in either dimension is rejected. There is no lower bound, so 0x0 or
            // negative sizes pass. For example, 512x384 gives true, while 513x100 gives false.
            return width != Int.MIN_VALUE && height != Int.MIN_VALUE && width <= 512 && height <= 384
        }

        @JvmStatic
        fun getLastChatMaskHeight(context: Context): Int {
            val prefs: SharedPreferences? = context.getSharedPreferences("main", Context.MODE_PRIVATE)
            if (prefs != null) {
                // The default of -1 marks a height that has never been saved, because a real
                // height would not be negative.
                return prefs.getInt("last_chat_mask_height", -1)
            }
            return -1
        }

        @JvmStatic
        fun <T> postToMainThread(receiver: T, block: (T) -> Unit) {
            // Wraps the block so receiver is captured now and handed to the block when the posted
            // task runs on mainHandler.
            val task: () -> Unit = { block(receiver) }
            AppGlobals.mainHandler.post(task)
        }

        @JvmStatic
        fun saveShortCutInfo(context: Context, shortCutInfo: String?): Boolean {
            val editor: SharedPreferences.Editor? = mainPrefs.openEditor(context)
            if (editor == null) return false
            editor.putString("short_cut_info", shortCutInfo)
            editor.apply()
            return true
        }

        @JvmStatic
        fun getAdjustLightValue(context: Context): Int {
            val prefs: SharedPreferences? = context.getSharedPreferences("main", Context.MODE_PRIVATE)
            if (prefs != null) {
                // With no stored value, 80 is returned both when the key is missing and when no
                // preferences object is available.
                return prefs.getInt("adjust_light_value", 80)
            }
            return 80
        }

        @JvmStatic
        fun getFakeRegion(context: Context): String? {
            val prefs: SharedPreferences? = context.getSharedPreferences("main", Context.MODE_PRIVATE)
            if (prefs != null) {
                return prefs.getString("fake_region", null)
            }
            return null
        }

        @JvmStatic
        suspend fun <T> tryCatchSuspend(receiver: FlowCollector<T>, block: suspend FlowCollector<T>.(Throwable?) -> Unit, cause: Throwable?) {
            try {
                // The block receives the original cause, which may be null, as its argument.
                block.invoke(receiver, cause)
            } catch (finallyException: Throwable) {
                // A throwable cannot suppress itself (Java's addSuppressed rejects that), so when
                // the block rethrows the very same cause it propagates unchanged. Otherwise the
                // original cause is kept as suppressed on the new exception.
                if (cause != null && cause !== finallyException) {
                    finallyException.addSuppressed(cause)
                }
                throw finallyException
            }
        }

        @JvmStatic
        fun srgbToLinear(input: Float): Float {
            // Applies the sRGB decoding curve to a channel in 0..1: a linear segment up to 0.04045
            // and a 2.4 power above it. For example, 0.5 maps to about 0.214.
            return if (input <= 0.04045f) {
                input / 12.92f
            } else {
                Math.pow(((input + 0.055f) / 1.055f).toDouble(), 2.4f.toDouble()).toFloat()
            }
        }

        @JvmStatic
        fun linearToSrgb(input: Float): Float {
            // Inverse of srgbToLinear, with the threshold 0.0031308 on the linear side. Feeding
            // 0.214 back in returns about 0.5.
            return if (input <= 0.0031308f) {
                input * 12.92f
            } else {
                (Math.pow(input.toDouble(), (1.0f / 2.4f).toDouble()) * 1.055f - 0.055f).toFloat()
            }
        }

        @JvmStatic
        fun toArrayFrom(receiver: Collection<*>, destination: Array<Any?>): Array<Any?> {
            val size = receiver.size
            // Follows the Collection.toArray(T[]) contract: a destination that is too small is
            // replaced by a new array of the same runtime component type.
            val array = if (destination.size < size) {
                newArrayLike(destination, size)
            } else destination
            copyToArray(receiver, array)
            // When the array is longer than the collection, a single null is written right after
            // the last element and later slots keep their old contents. For example, 2 items into
            // a length-5 array give [a, b, null, old, old].
            if (array.size > size) {
                array[size] = null
            }
            return array
        }

        @JvmStatic
        fun nanSafeMerge(d1: Double, d2: Double): Double {
            // A NaN side yields to the other value. Two different real numbers conflict and give
            // NaN. So (NaN, 3) gives 3, (3, 3) gives 3 and (3, 4) gives NaN. Because the
            // comparison is IEEE, 0.0 and -0.0 count as equal and d1 is returned.
            if (d1.isNaN()) return d2
            return if (!d2.isNaN() && d1 != d2) Double.NaN else d1
        }

        @JvmStatic
        fun equalsNullable(o1: Any?, o2: Any?): Boolean {
            // The identity check covers both arguments being null, and the null guard keeps equals
            // from being called on null.
            return o1 === o2 || o1 != null && o1.equals(o2)
        }

        @JvmStatic
        fun checkNotNullAt(value: Any?, index: Int): Any {
            if (value == null) {
                // The message carries only the index, so callers checking several slots can tell
                // which one was null.
                throw NullPointerException("at index $index")
            }
            return value
        }

        @JvmStatic
        fun copyToArray(receiver: Iterable<*>, destination: Array<Any?>): Array<Any?> {
            var index = 0
            // No bounds check is made. The destination must hold at least as many slots as the
            // iterable yields, or an ArrayIndexOutOfBoundsException is thrown partway through,
            // with earlier slots already overwritten.
            for (item in receiver) {
                destination[index] = item
                index++
            }
            return destination
        }

        @JvmStatic
        fun newArrayLike(array: Array<Any?>, size: Int): Array<Any?> {
            // Reflection preserves the runtime element type, so a String[] passed in yields a new
            // String[] and not an Object[]. The cast only satisfies the Kotlin signature.
            @Suppress("UNCHECKED_CAST")
            return java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
        }

        @JvmStatic
        fun checkNotNullElements(array: Array<Any?>, length: Int): Array<Any?> {
            // Only the first length entries are checked. A length greater than the array size
            // throws ArrayIndexOutOfBoundsException, and the first null found stops the scan with
            // an NPE naming its index.
            for (index in 0 until length) {
                checkNotNullAt(array[index], index)
            }
            return array
        }

        @JvmStatic
        fun <T> toUnmodifiableList(receiver: List<T>?): List<T> {
            if (receiver == null) {
                return Collections.emptyList()
            }
            // Returns a read-only view, not a copy, so later changes to receiver show through it.
            return Collections.unmodifiableList(receiver)
        }

        @JvmStatic
        fun <P, G, R> executeParallel(receiver: AsyncTask<P, G, R>, vararg params: P): AsyncTask<P, G, R> {
            // Runs on the shared high-priority pool, so tasks started this way may overlap one
            // another. The same task is returned for chaining.
            receiver.executeOnExecutor(ThreadPools.highPriorityExecutor, *params)
            return receiver
        }

        @JvmStatic
        fun isMediaContentUri(uri: Uri?): Boolean {
            // The constants are on the left, so a null scheme or authority simply compares false.
            // The match is case-sensitive.
            return uri != null && "content" == uri.scheme && "media" == uri.authority
        }

        @JvmStatic
        fun interpolateColor(fraction: Float, start: Int, end: Int): Int {
            // Equal colors skip the conversion entirely. Otherwise the rounding through linear
            // space could return a value slightly off from the input.
            if (start == end) {
                return start
            }
            val startA = (start shr 24 and 255).toFloat() / 255.0f
            val startR = srgbToLinear((start shr 16 and 255).toFloat() / 255.0f)
            val startG = srgbToLinear((start shr 8 and 255).toFloat() / 255.0f)
            val startB = srgbToLinear((start and 255).toFloat() / 255.0f)
            val endA = (end shr 24 and 255).toFloat() / 255.0f
            val endR = srgbToLinear((end shr 16 and 255).toFloat() / 255.0f)
            val endG = srgbToLinear((end shr 8 and 255).toFloat() / 255.0f)
            val endB = srgbToLinear((end and 255).toFloat() / 255.0f)
            // Alpha is blended as a plain fraction, while RGB is blended in linear light. Black to
            // white at 0.5 gives each channel about 188 (0xBC), not the 127 that evaluate
            // produces.
            val a = (endA - startA) * fraction + startA
            val r = (endR - startR) * fraction + startR
            val g = (endG - startG) * fraction + startG
            val b = (endB - startB) * fraction + startB
            // Each channel is rounded back to 0..255 and shifted into ARGB order. The terms are
            // ORed, so their order in the expression does not matter.
            return (Math.round(255.0f * linearToSrgb(b)) shl 0) or (Math.round(a * 255.0f) shl 24) or (Math.round(255.0f * linearToSrgb(r)) shl 16) or (Math.round(255.0f * linearToSrgb(g)) shl 8)
        }

        // Packs the first three values of the buffer into two code words.
        @JvmStatic
        fun writeNextTriplet(context: EncoderContext, builder: StringBuilder) {
            val first = builder[0]
            // Computes 1600*v1 + 40*v2 + v3 + 1 and splits it into high and low bytes. For
            // example, values 3, 4 and 14 give 4975, which is written as 19 and 111.
            val value = builder[1].code * 40 + first.code * 1600 + builder[2].code + 1
            val high = (value / 256).toChar()
            val low = (value % 256).toChar()
            val pair = String(charArrayOf(high, low))
            context.codewords.append(pair)
            // Removing the packed values leaves the next triplet at index 0 for the following
            // call.
            builder.delete(0, 3)
        }
    }

    // Returns the stack trace as text, or an empty string when there is no throwable
    // or the cause chain contains an UnknownHostException.
    fun d(o: Any?): String {
        // A non-null argument that is not a Throwable makes this cast throw ClassCastException.
        val throwable = o as Throwable?
        if (throwable != null) {
            var current: Throwable? = throwable
            while (true) {
                if (current == null) {
                    val writer = StringWriter()
                    val printWriter = PrintWriter(writer)
                    // Prints the whole original throwable, not only the link where the walk
                    // stopped. The flush makes sure all text reaches the StringWriter before it is
                    // read.
                    throwable.printStackTrace(printWriter)
                    printWriter.flush()
                    return writer.toString()
                }
                if (current is UnknownHostException) {
                    break
                }
                current = current.cause
            }
        }
        return ""
    }

    override fun encode(context: EncoderContext) {
        // Holds the values not yet packed. Every three values become two code words, so its length
        // modulo 3 drives all the end-of-input decisions below.
        val builder = StringBuilder()
        while (context.hasMoreCharacters()) {
            val current = context.getCurrentChar()
            // backtrack decrements pos, so it must stay in step with every character read here.
            context.pos++
            var lastCharSize = encodeChar(current, builder)
            // Counts whole triplets only. A 7-value buffer holds 2 triplets, which adds 4 code
            // words.
            val unwritten = builder.length / 3 shl 1
            val codewordCount = context.getCodewordCount() + unwritten
            context.updateSymbolInfo(codewordCount)
            // Can go negative when the message has outgrown the chosen symbol. The end-of-input
            // rules below compare it only with 1 and 2.
            val available = context.symbolInfo.dataCapacity - codewordCount
            if (!context.hasMoreCharacters()) {
                val removed = StringBuilder()
                // Two leftover values fit exactly only when 2 code words remain, so in every other
                // case the last character is taken back.
                if (builder.length % 3 == 2 && (available < 2 || available > 2)) {
                    lastCharSize = backtrack(context, builder, removed, lastCharSize)
                }
                // With one leftover value, backtracking continues unless the last character took
                // at most 3 values and exactly 1 code word remains. For example, "AB" at the end
                // with 4 code words free first drops 'B' on two leftovers, then drops 'A' on one,
                // leaving pos on 'A'.
                while (builder.length % 3 == 1 && (lastCharSize <= 3 && available != 1 || lastCharSize > 3)) {
                    lastCharSize = backtrack(context, builder, removed, lastCharSize)
                }
                break
            }
            // Leave this loop only on a triplet boundary. Values from a half-written triplet
            // cannot be handed over when lookAheadTest picks a mode other than this one.
            if (builder.length % 3 == 0 && HighLevelEncoder.lookAheadTest(context.msg, context.pos, getEncodingMode()) != getEncodingMode()) {
                context.newEncoding = 0
                break
            }
        }
        // Runs both when input ran out and when another mode was chosen, so the buffer is always
        // flushed.
        handleEndOfData(context, builder)
    }

    override fun evaluate(fraction: Float, startValue: Any?, endValue: Any?): Any {
        // The cast throws if the values are not Ints. Alpha uses ushr so the top byte stays in
        // 0..255 and does not turn negative.
        val startInt = startValue as Int
        val startA = startInt ushr 24
        val startR = startInt shr 16 and 255
        val startG = startInt shr 8 and 255
        val startB = startInt and 255
        val endInt = endValue as Int
        // Each channel moves linearly in sRGB space and is truncated with toInt. For example,
        // 0xFF000000 to 0xFFFFFFFF at 0.5 gives 0xFF7F7F7F.
        return ((startA + (((endInt ushr 24) - startA) * fraction).toInt()) shl 24) or
                ((startR + (((endInt shr 16 and 255) - startR) * fraction).toInt()) shl 16) or
                ((startG + (((endInt shr 8 and 255) - startG) * fraction).toInt()) shl 8) or
                (startB + (fraction * ((endInt and 255) - startB)).toInt())
    }

    // Drops the last encoded character and steps back one position.
    open fun backtrack(context: EncoderContext, builder: StringBuilder, removed: StringBuilder, lastCharSize: Int): Int {
        // Removes the values of the last character, steps pos back, then encodes the character at
        // the new position into removed only to learn its size. It also clears symbolInfo so the next count
        // recomputes it.
        val length = builder.length
        // lastCharSize must match the number of values the last character appended, or values from
        // an earlier character are removed as well.
        builder.delete(length - lastCharSize, length)
        context.pos--
        val size = encodeChar(context.getCurrentChar(), removed)
        // Clearing symbolInfo makes the next updateSymbolInfo choose a symbol for the smaller
        // count.
        context.symbolInfo = null
        return size
    }

    // Appends the code values for one character and returns how many were appended.
    open fun encodeChar(c: Char, builder: StringBuilder): Int {
        // Space, digits and capitals need a single value: space gives 3, '5' gives 9 and 'A' gives
        // 14.
        if (c == ' ') {
            builder.append('\u0003')
            return 1
        }
        if (c >= '0' && c <= '9') {
            builder.append((c.code - 48 + 4).toChar())
            return 1
        }
        if (c >= 'A' && c <= 'Z') {
            builder.append((c.code - 65 + 14).toChar())
            return 1
        }
        // Characters outside that basic set take two values, a set selector (0, 1 or 2) followed
        // by an index. For example, ':' gives 1 and 15, and '`' gives 2 and 0.
        if (c < ' ') {
            builder.append('\u0000')
            builder.append(c)
            return 2
        }
        if (c >= '!' && c <= '/') {
            builder.append('\u0001')
            builder.append((c.code - 33).toChar())
            return 2
        }
        if (c >= ':' && c <= '@') {
            builder.append('\u0001')
            builder.append((c.code - 58 + 15).toChar())
            return 2
        }
        if (c >= '[' && c <= '_') {
            builder.append('\u0001')
            builder.append((c.code - 91 + 22).toChar())
            return 2
        }
        if (c >= '`' && c <= '\u007f') {
            builder.append('\u0002')
            builder.append((c.code - 96).toChar())
            return 2
        }
        // Any character from 128 up is written as the pair 1, 30 followed by the encoding of code
        // minus 128. For example, 'é' (233) becomes 1, 30, 2, 9, and 4 is returned. Characters
        // from 256 up recurse again, adding more values each time.
        builder.append("\u0001\u001e")
        return encodeChar((c.code - 128).toChar(), builder) + 2
    }

    open fun handleEndOfData(context: EncoderContext, builder: StringBuilder) {
        // Recomputes the count and available space from the buffer as it stands after any
        // backtracking in encode.
        val unwritten = builder.length / 3 shl 1
        val rest = builder.length % 3
        val codewordCount = context.getCodewordCount() + unwritten
        context.updateSymbolInfo(codewordCount)
        val available = context.symbolInfo.dataCapacity - codewordCount
        if (rest == 2) {
            // A zero pad completes the final pair into a triplet, so every value is packed.
            builder.append('\u0000')
            while (builder.length >= 3) {
                writeNextTriplet(context, builder)
            }
            if (context.hasMoreCharacters()) {
                context.codewords.append('\u00fe')
            }
        } else if (available == 1 && rest == 1) {
            while (builder.length >= 3) {
                writeNextTriplet(context, builder)
            }
            if (context.hasMoreCharacters()) {
                context.codewords.append('\u00fe')
            }
            // The lone leftover value is never written, and pos steps back one so that its
            // character is read again by whatever encodes next.
            context.pos--
        } else {
            // The loop in encode backtracks until one of the cases above applies, so only a length that
            // is a multiple of three reaches here.
            if (rest != 0) {
                throw IllegalStateException("Unexpected case. Please report!")
            }
            while (builder.length >= 3) {
                writeNextTriplet(context, builder)
            }
            // 0xFE is appended only when room is left or characters remain.
            if (available > 0 || context.hasMoreCharacters()) {
                context.codewords.append('\u00fe')
            }
        }
        // Reset on every exit path, including the end-of-input break in encode, which never sets
        // it itself.
        context.newEncoding = 0
    }

    override fun getEncodingMode(): Int {
        // The value returned here is the one encode compares with the lookAheadTest result, so the
        // loop stops only when another mode is preferred.
        return 1
    }
}
