/*
 * Reports the end of a transcode to the transcoder's listener. A null error means completion.
 * Otherwise a cancelled future turns the error into a cancellation, and an unset or uncancelled
 * future makes it a failure.
 */
package app.transcode;

import java.util.concurrent.Future;

public class CompletionRunnable implements Runnable {
    public final Transcoder transcoder;
    public final Exception error;

    public CompletionRunnable(Transcoder transcoder, Exception error) {
        this.transcoder = transcoder;
        this.error = error;
    }

    @Override
    public void run() {
        if (error == null) {
            transcoder.listener.onTranscodeCompleted();
        } else {
            Future future = transcoder.futureRef.get();
            if (future != null && future.isCancelled()) {
                transcoder.listener.onTranscodeCanceled();
            } else {
                transcoder.listener.onTranscodeFailed(error);
            }
        }
    }
}
