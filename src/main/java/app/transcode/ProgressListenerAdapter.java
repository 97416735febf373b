/*
 * Holds the transcoder whose listener the progress runnables report to.
 */
package app.transcode;

public class ProgressListenerAdapter implements net.ypresto.androidtranscoder.engine.b.b_2 {
    public final Transcoder transcoder;

    public ProgressListenerAdapter(Transcoder transcoder) {
        this.transcoder = transcoder;
    }
}
