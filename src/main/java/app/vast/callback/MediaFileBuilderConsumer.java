/*
 * Adapts two MediaFile.Builder setters to the Consumer interface, so parsed values land directly
 * on the builder held by the consumer.
 */
package app.vast.callback;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.MediaFile;

/** Sets the media file builder property selected by {@code kind}. */
public final class MediaFileBuilderConsumer implements Consumer {
    public final int kind;
    public final MediaFile.Builder builder;

    public MediaFileBuilderConsumer(MediaFile.Builder builder, int kind) {
        this.kind = kind;
        this.builder = builder;
    }

    @Override
    public final void accept(Object value) {
        // Kind 0 expects an Integer file size; any other kind expects a Float height, and any
        // other value type throws ClassCastException.
        switch(this.kind) {
            case 0: {
                this.builder.setFileSize(((Integer) value));
                break;
            }
            default: {
                this.builder.setHeight(((Float) value));
            }
        }
    }
}
