/*
 * Combines a kotlinx.serialization decoder, an RxJava ObservableSource and a set of helper
 * routines in one abstract base. Deserializers get this same object for every structure, element
 * and inline value. Boolean, char, float, double, string and enum reads cast the result of
 * decodeValue, while byte, short, int and long are left to subclasses. Subscribing goes through
 * subscribe, which delegates to subscribeActual and turns non-fatal failures into
 * NullPointerException. The companion holds JSON, math and error-report helpers that use no
 * decoder state.
 */
package app.serial

import android.graphics.Path
import android.graphics.Typeface
import android.text.TextUtils
import android.util.Pair
import android.view.View
import com.applovin.impl.mediation.i0_2
import com.loper7.date_time_picker.number_picker.NumberPicker
import dq.f
import dq.g_2
import io.reactivex.Flowable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.plugins.RxJavaPlugins
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Calendar
import java.util.HashMap
import java.util.Objects
import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import org.json.JSONArray
import org.json.JSONObject

abstract class AbstractDecoder : sb.e_2, Decoder, ObservableSource<Any?>, CompositeDecoder {

    /**
     * Returning this means nested structures are read through the same object and its state, which
     * is why endStructure has nothing to undo.
     */
    override fun beginStructure(
        descriptor: SerialDescriptor,
    ): CompositeDecoder = this

    override fun endStructure(descriptor: SerialDescriptor) {}

    /**
     * The deserializer is handed this object and reads by calling back into the primitive decode
     * methods below.
     */
    override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T {
        return deserializer.deserialize(this)
    }

    override fun decodeNotNullMark(): Boolean {
        return true
    }

    /**
     * A result of -1 tells kotlinx.serialization that the size is unknown, so collection elements
     * are read until decodeElementIndex signals the end.
     */
    override fun decodeCollectionSize(descriptor: SerialDescriptor): Int {
        return -1
    }

    override fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T>,
        previousValue: T?
    ): T {
        // The index and previousValue are ignored, so each element is decoded as a fresh value.
        return decodeSerializableValue(deserializer)
    }

    override fun <T : Any> decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T?>,
        previousValue: T?
    ): T? {
        // Because decodeNotNullMark returns true here, the base path always decodes a value; only
        // a subclass that overrides the mark can reach decodeNull.
        return if (!deserializer.descriptor.isNullable && !decodeNotNullMark()) {
            decodeNull()
        } else {
            decodeSerializableValue(deserializer)
        }
    }

    override fun decodeNull(): Nothing? = null

    /**
     * Inline classes are read through this same object, so their underlying value goes through the
     * ordinary typed reads.
     */
    override fun decodeInline(descriptor: SerialDescriptor): Decoder = this

    /**
     * The element variants ignore the descriptor and index and simply read the next value with the
     * matching typed method.
     */
    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean =
        decodeBoolean()

    override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte =
        decodeByte()

    override fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short =
        decodeShort()

    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int =
        decodeInt()

    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long =
        decodeLong()

    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float =
        decodeFloat()

    override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double {
        return decodeDouble()
    }

    override fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char =
        decodeChar()

    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String =
        decodeString()

    /**
     * The element's descriptor is looked up, which throws for an out-of-range index, but
     * decodeInline returns this anyway.
     */
    override fun decodeInlineElement(descriptor: SerialDescriptor, index: Int): Decoder =
        decodeInline(descriptor.getElementDescriptor(index))

    /**
     * Each typed read casts the untyped value, so a stored value of another type throws
     * ClassCastException. Without an override of decodeValue, these reads throw
     * SerializationException.
     */
    override fun decodeBoolean(): Boolean = decodeValue() as Boolean

    override fun decodeChar(): Char = decodeValue() as Char

    override fun decodeFloat(): Float = decodeValue() as Float

    override fun decodeDouble(): Double = decodeValue() as Double

    override fun decodeString(): String = decodeValue() as String

    /**
     * The stored value must be an Int, taken as the element index within enumDescriptor.
     */
    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int = decodeValue() as Int

    /**
     * The integer widths do not go through decodeValue, so every concrete subclass must supply
     * them.
     */
    abstract override fun decodeByte(): Byte

    abstract override fun decodeShort(): Short

    abstract override fun decodeInt(): Int

    abstract override fun decodeLong(): Long

    /**
     * Covers the whole array: a 5-byte array becomes A(bytes, 0, 5).
     */
    fun decodeFromBytes(bytes: ByteArray): sb.e_2 = A(bytes, 0, bytes.size)

    abstract override fun A(bytes: ByteArray, offset: Int, length: Int): sb.e_2

    abstract fun putChar(c: Char): sb.e_2

    abstract fun getItemAt(position: Int): AbstractDecoder

    abstract fun setPickerValue(position: Int, picker: NumberPicker): AbstractDecoder

    abstract fun clearCache()

    abstract fun isValidKey(key: String): Boolean

    abstract fun normalizeString(value: String): String

    abstract fun decodeNestedDecoder(): AbstractDecoder

    abstract fun findEncoder(
        serializable: KClass<*>,
        configuration: Any
    ): SerializationStrategy<*>

    abstract fun findDeserializer(
        parsed: KClass<*>,
        value: String
    ): DeserializationStrategy<*>

    abstract fun resolveType(
        parsed: KClass<*>,
        value: List<*> = emptyList<Any>()
    ): KSerializer<*>

    /**
     * getStringMap depends on getObject: a null result here makes that method return null.
     */
    abstract fun getObject(key: String): JSONObject?

    abstract fun getArray(key: String): JSONArray?

    abstract fun getDouble(key: String): Double

    abstract fun getLong(key: String): Long

    abstract fun createRectPath(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float
    ): Path

    abstract fun getCurrentKey(): String

    abstract fun createCarouselLayout(
        itemContainer: pa.b,
        layoutView: View?
    ): com.google.android.material.carousel.b

    abstract fun applyTypeface(
        typeface: Typeface,
        trackAll: Boolean
    )

    abstract suspend fun load(params: k2.a_2): Any?

    override fun decodeSequentially(): Boolean {
        return false
    }

    abstract fun applyItemState(
        holder: pa.b,
        childAdapterPosition: Int
    ): Boolean

    abstract fun setSelection(selectedPosition: Int)

    abstract fun hasNext(): Boolean

    abstract fun hasKey(key: String): Boolean
    abstract fun setListener(value: Listener?)
    abstract fun resetState()
    abstract fun postTask(r: Runnable)

    abstract fun runOnMain(runnable: Runnable)

    abstract fun subscribeActual(observer: Observer<in Any?>)

    /**
     * Returns 0 for a null year or month, a year below 1, a negative month, or any exception from
     * Calendar.
     */
    fun getDaysInMonth(year: Int?, month: Int?): Int {
        if (year != null && month != null && year > 0 && month >= 0) {
            try {
                val calendar = Calendar.getInstance()
                // Clearing drops the current day and time. Otherwise, on the 31st, setting month 1
                // would normalize into the following month and report that month's length.
                calendar.clear()
                calendar.set(Calendar.YEAR, year)
                // The month is zero-based as in Calendar, and values above 11 roll over leniently.
                // For example, month 12 becomes January of the next year and gives 31.
                calendar.set(Calendar.MONTH, month)
                return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            } catch (e: Exception) {
                return 0
            }
        }
        return 0
    }

    /**
     * Copies every top-level entry of the JSON object into a new map, turning each value into text
     * with optString.
     */
    fun getStringMap(key: String): Map<String, String>? {
        val json = getObject(key) ?: return null
        val map = HashMap<String, String>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val name = keys.next()
            map[name] = json.optString(name)
        }
        // An empty object gives null, the same as a missing key, so callers cannot tell the two
        // apart.
        if (map.size <= 0) {
            return null
        }
        return map
    }

    /**
     * A null scheduler fails at once with a NullPointerException instead of failing later, when
     * the wrapper subscribes.
     */
    fun observeOn(scheduler: Scheduler): AbstractDecoder {
        Objects.requireNonNull(scheduler, "scheduler is null")
        return g_2(
            this,
            scheduler
        )
    }

    /**
     * Uses RxJava's global Flowable buffer size. It throws IllegalArgumentException if that size
     * is not positive; otherwise the size is passed to f.
     */
    fun observeOnBuffered(scheduler: Scheduler): AbstractDecoder {
        val bufferSize = Flowable.bufferSize()
        if (bufferSize <= 0) {
            throw IllegalArgumentException(i0_2.c("bufferSize", " > 0 required but it was ", bufferSize))
        }
        return f(
            this,
            scheduler,
            false,
            bufferSize
        )
    }

    /**
     * Subscribes with only an onNext handler. Errors go to Functions.ON_ERROR_MISSING, and
     * completion and onSubscribe do nothing. The returned LambdaObserver serves as the Disposable.
     */
    fun subscribeWithCallbacks(onNext: Consumer<in Any?>): Disposable {
        val observer = LambdaObserver<Any?>(
            onNext,
            Functions.ON_ERROR_MISSING,
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        )
        subscribe(observer)
        return observer
    }

    /**
     * A NullPointerException from subscribeActual passes through unchanged, and throwIfFatal
     * rethrows fatal errors. Any other failure goes to RxJavaPlugins.onError and is rethrown as
     * the cause of a new NullPointerException, because Reactive Streams lets subscribe throw only
     * that type.
     */
    override fun subscribe(destination: Observer<in Any?>) {
        Objects.requireNonNull(destination, "observer is null")

        try {
            subscribeActual(destination)
        } catch (e: NullPointerException) {
            throw e
        } catch (throwable: Throwable) {
            Exceptions.throwIfFatal(throwable)
            RxJavaPlugins.onError(throwable)
            val e = NullPointerException("Actually not, but can't throw other exceptions due to RS")
            e.initCause(throwable)
            throw e
        }
    }

    /**
     * This is the default for every untyped read: it fails with the concrete class name. A
     * subclass that decodes booleans, strings and the like must override this or the typed
     * methods.
     */
    open fun decodeValue(): Any {
        throw SerializationException("${this::class} can't retrieve untyped values")
    }

    companion object {
        /**
         * Algebraically equal to (this - a) / (b - a), the position of this between a and b. For a
         * = 0, b = 10 and this = 2.5: 1 - (-7.5 / -10) = 0.25. If a equals b, the float division
         * gives NaN or infinity.
         */
        @JvmStatic
        fun Float.inverseLerp(a: Float, b: Float) =
            1f - ((this - b) /
                    (a - b))

        /**
         * Reads data.igniteVersion, defaulting to an empty string, and sets the flag if any
         * feature has type GET_PROPERTY. A missing data or features entry leaves the defaults.
         */
        @JvmStatic
        fun parseIgniteVersion(anyResponse: JSONObject): v6.a_2 {
            var igniteVersion: String = ""
            var hasSupport = false
            try {
                if (anyResponse.has("data")) {
                    val data = anyResponse.optJSONObject("data")
                    if (data != null) {
                        igniteVersion = data.optString("igniteVersion", "")
                        if (data.has("features")) {
                            val features = data.optJSONArray("features")
                            if (features != null) {
                                // Scans from the last feature to the first and stops at the first
                                // match, since one match is enough to set the flag.
                                for (i in (features.length() - 1) downTo 0) {
                                    val feature = features.optJSONObject(i)
                                    if (feature.has("type")) {
                                        val type = feature.optString("type", "")
                                        // The comparison ignores case, so "get_property" also
                                        // counts.
                                        if ("GET_PROPERTY".equals(type, true)) {
                                            hasSupport = true
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // The exception message goes to a7.b.b. The version and flag read before the
                // failure are still returned.
                a7.b.b("IgniteVersionParser: exception on parse: %s", e.message)
            }
            return v6.a_2(hasSupport, igniteVersion)
        }

        /**
         * Collects the exception's simple class name, its message (possibly null), its printed
         * stack trace if non-empty, and errorCode.a() if an errorCode is given, as named pairs.
         */
        @JvmStatic
        fun buildErrorParams(
            e: Throwable,
            errorCode: com.digitalturbine.ignite.authenticator.events.c?
        ): Array<Any?> {
            val params = ArrayList<Pair<String, Any?>>(3).apply {
                add(Pair("exception_name", e.javaClass.simpleName))
                add(Pair("description", e.message))
                val sw = StringWriter()
                val pw = PrintWriter(sw)
                e.printStackTrace(pw)
                val stackTrace = sw.toString()
                // An empty stack trace omits the stack_trace key entirely rather than adding an
                // empty value.
                if (!TextUtils.isEmpty(stackTrace)) {
                    add(Pair("stack_trace", stackTrace))
                }
                // Without an error code, the list holds three pairs at most. With one, it can grow
                // to four beyond the initial capacity of three.
                if (errorCode != null) {
                    add(Pair("error_code", errorCode.a()))
                }
            }
            // Flattened as key, value, key, value, ...
            val result = arrayOfNulls<Any>(params.size * 2)
            // Pair i fills slots 2i and 2i+1. With three pairs, the stack_trace key lands at index
            // 4 and its text at index 5.
            for (i in params.indices) {
                val param = params[i]
                result[2 * i] = param.first
                result[2 * i + 1] = param.second
            }
            return result
        }
    }
}
