/*
 * When run, passes one stored progress value to the listener of the owner's transcoder.
 */
package app.transcode;

public class ProgressRunnable implements Runnable {
    public final ProgressListenerAdapter owner;
    public final double progress;

    public ProgressRunnable(ProgressListenerAdapter owner, double progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.transcoder.listener.onTranscodeProgress(progress);

    }
}
