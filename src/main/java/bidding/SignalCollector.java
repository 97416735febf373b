/*
 * Contract for gathering ad bidding signals for a Unity ad format, either for one pass-through key
 * or in general, with a TaskCounter and a result object passed along.
 */
package bidding;

import android.content.Context;

import com.google.android.play.core.appupdate.n_2;
import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

import ads.scar.TaskCounter;

public interface SignalCollector {
    void collectSignalsForKey(Context context, String gmaPassThroughSignalKey, UnityAdFormat unityAdFormat, TaskCounter taskCounter, n_2 result);

    void collectSignals(Context context, UnityAdFormat unityAdFormat, TaskCounter taskCounter, n_2 result);
}
