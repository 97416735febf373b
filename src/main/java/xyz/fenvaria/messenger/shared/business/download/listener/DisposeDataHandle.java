/*
 * An immutable pair set once in the constructor; readers take the final public fields directly.
 */
package xyz.fenvaria.messenger.shared.business.download.listener;

/**
 * Where a download goes (the file path) and who hears about it (the listener).
 */
public class DisposeDataHandle {
    public final DisposeDownloadListener listener;
    public final String filePath;

    public DisposeDataHandle(DisposeDownloadListener listener, String filePath) {
        this.listener = listener;
        this.filePath = filePath;
    }
}
