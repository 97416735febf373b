/*
 * Groups unrelated helpers in one singleton. It offers a stored flag for runtime permission
 * groups, a Glide transcoder from GifDrawable to raw bytes, an xlog stack trace formatter that
 * draws tree branches, and an integer TypeEvaluator for animations. The only state is the static
 * PREFS store, which just the flag method touches.
 */
package app.view2;

import android.content.Context;
import android.support.v4.media.c;

import app.core.PrefStore;

import android.animation.TypeEvaluator;
import com.welvelix.common.runtimepermissionguide.model.RuntimePermissionGroup;

import com.elvishew.xlog.formatter.stacktrace.StackTraceFormatter;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.ByteBufferUtil;

import java.nio.ByteBuffer;

public class CommonHelper implements ResourceTranscoder, StackTraceFormatter, TypeEvaluator {
    public static final CommonHelper INSTANCE = new CommonHelper();
    public static final PrefStore PREFS = new PrefStore("runtime_permission");

    /**
     * Stores value under the key choose_always_denied_ followed by the group's config name, and
     * returns whatever PREFS.putBoolean returns; nothing is read here.
     */
    public static boolean isChooseAlwaysDenied(Context context, RuntimePermissionGroup permissionGroup, boolean value) {
        return PREFS.putBoolean(context, "choose_always_denied_" + permissionGroup.getPermissionConfigName(), value);
    }

    @Override
    public Resource transcode(Resource resourceReference, Options options) {
        // The resource must hold a GifDrawable, otherwise the cast below throws
        // ClassCastException.
        Object resource = resourceReference.get();
        // A read-only view of the frame data keeps the drawable's own buffer position and limit
        // untouched. The backing array is handed over uncopied only when it spans the whole
        // buffer; otherwise the bytes from position 0 to the limit are copied.
        ByteBuffer asReadOnlyBuffer = ((GifDrawable) resource).getBuffer().asReadOnlyBuffer();
        byte[] bytes = ByteBufferUtil.toBytes(asReadOnlyBuffer);
        return new BytesResource(bytes);
    }

    @Override
    public String format(StackTraceElement[] stackTrace) {
        StackTraceElement[] stackTraceElementArr = stackTrace;
        StringBuilder sb = new StringBuilder(256);
        // An empty trace yields null rather than an empty string, and a single frame gets the
        // lone-branch glyph with no line separator.
        if (stackTraceElementArr.length == 0) {
            return null;
        }
        if (stackTraceElementArr.length == 1) {
            return c.k("\t\u2500 ").append(stackTraceElementArr[0].toString()).toString();
        }
        // With several frames every line but the last ends in the platform line separator, so
        // frames a, b, c produce a ├ line, a ├ line and a final └ line with no trailing newline.
        int length = stackTraceElementArr.length;
        for (int i = 0; i < length; i++) {
            if (i != length - 1) {
                sb.append("\t\u251c ");
                sb.append(stackTraceElementArr[i].toString());
                sb.append(System.lineSeparator());
            } else {
                sb.append("\t\u2514 ");
                sb.append(stackTraceElementArr[i].toString());
            }
        }
        return sb.toString();
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Linear interpolation between two Integers, truncated toward zero by the int cast: start
        // 10, end 15, fraction 0.5 gives 12.5, returned as 12, while start 0, end -5 gives -2.
        int intValue = (Integer) startValue;
        return Integer.valueOf((int) (fraction * (((Integer) endValue).intValue() - intValue) + intValue));
    }
}
