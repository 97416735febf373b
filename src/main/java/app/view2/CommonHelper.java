package app.view2;

import android.content.Context;
import android.support.v4.media.c;

import app.core.PrefStore;

import animation.ValueEvaluator;
import com.welvelix.common.runtimepermissionguide.model.RuntimePermissionGroup;

import format.ObjectFormatter;

import buffer.GifWriter;

import gif.GifDrawable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import bytes.BytesResource;
import options.LoadOptions;
import resource.ResourceReference;
import text.LineBreaks;
import transcode.ResourceTransformer;

/**
 * One stateless instance serves three roles: turning a GIF into bytes, formatting stack traces and
 * interpolating integers.
 */
public class CommonHelper implements ResourceTransformer, ObjectFormatter, ValueEvaluator {
    public static final CommonHelper INSTANCE = new CommonHelper();
    public static final PrefStore PREFS = new PrefStore("runtime_permission");

    public static boolean isChooseAlwaysDenied(Context context, RuntimePermissionGroup permissionGroup, boolean value) {
        // Writes the flag under one key per permission group and returns the store's result.
        return PREFS.putBoolean(context, "choose_always_denied_" + permissionGroup.getPermissionConfigName(), value);
    }

    @Override
    public ResourceReference transform(ResourceReference resourceReference, LoadOptions options) {
        Object resource = resourceReference.get();
        // A read-only view of the frame data keeps the drawable's own buffer position and limit
        // untouched.
        ByteBuffer asReadOnlyBuffer = ((GifDrawable) resource).state.frameLoader.bufferSource.getData().asReadOnlyBuffer();
        AtomicReference bufferRef = GifWriter.BUFFER_REF;
        Object bytes;
        GifWriter.ArraySlice wrap;
        // Only a writable buffer with a backing array can expose that array directly
        if (!asReadOnlyBuffer.isReadOnly() && asReadOnlyBuffer.hasArray()) {
            wrap = new GifWriter.ArraySlice(asReadOnlyBuffer.array(), asReadOnlyBuffer.arrayOffset(), asReadOnlyBuffer.limit());
        } else {
            wrap = null;
        }
        // The backing array is handed over uncopied only when the slice starts at offset 0 and
        // spans the whole array.
        if (wrap != null && wrap.offset == 0 && wrap.limit == wrap.array.length) {
            bytes = asReadOnlyBuffer.array();
        } else {
            // Otherwise the data is copied from position 0 to the limit on a fresh view; a limit
            // of 100 gives a 100-byte array.
            ByteBuffer asReadOnlyBuffer2 = asReadOnlyBuffer.asReadOnlyBuffer();
            Object copy = new byte[asReadOnlyBuffer2.limit()];
            ((Buffer) asReadOnlyBuffer2).position(0);
            asReadOnlyBuffer2.get((byte[]) copy);
            bytes = copy;
        }
        return new BytesResource((byte[]) bytes);
    }

    @Override
    public String format(Object stackTrace) {
        StackTraceElement[] stackTraceElementArr = (StackTraceElement[]) stackTrace;
        StringBuilder sb = new StringBuilder(256);
        // An empty trace yields null, not an empty string.
        if (stackTraceElementArr.length == 0) {
            return null;
        }
        if (stackTraceElementArr.length == 1) {
            // A single frame gets its own glyph and no line separator.
            return c.k("\t\u2500 ").append(stackTraceElementArr[0].toString()).toString();
        }
        int length = stackTraceElementArr.length;
        // Every frame except the last ends with a separator, and the last gets the corner glyph.
        // Three frames give three lines joined by two separators.
        for (int i = 0; i < length; i++) {
            if (i != length - 1) {
                sb.append("\t\u251c ");
                sb.append(stackTraceElementArr[i].toString());
                sb.append(LineBreaks.LINE_SEPARATOR);
            } else {
                sb.append("\t\u2514 ");
                sb.append(stackTraceElementArr[i].toString());
            }
        }
        return sb.toString();
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int intValue = (Integer) startValue;
        // The result is truncated toward zero: fraction 0.5 from 10 to 15 gives 12.5, returned as
        // 12.
        return Integer.valueOf((int) (fraction * (((Integer) endValue).intValue() - intValue) + intValue));
    }
}
