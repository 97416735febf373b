// Stands in for android-transcoder's MediaTranscoder (net.ypresto.androidtranscoder, not served):
// only the listener and the running job's future that the app's R8 copies in app.transcode read.
package app.transcode;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public class Transcoder {
    public Listener listener;
    public final AtomicReference<Future<?>> futureRef = new AtomicReference<>();

    public interface Listener {
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted();

        void onTranscodeCanceled();

        void onTranscodeFailed(Exception exception);
    }
}
