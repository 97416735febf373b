// Stands in for android-transcoder's transcoder engine (net.ypresto.androidtranscoder, not served;
// R8-renamed): only its progress callback type, which app.transcode.ProgressListenerAdapter implements.
package net.ypresto.androidtranscoder.engine;

public class b {
    public interface b_2 {
    }
}
