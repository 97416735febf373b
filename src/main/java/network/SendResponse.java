/*
 * Immutable value set once in the constructor; content is untyped, so a reader casts it to the
 * type it expects.
 */
package network;

/**
 * A failed chat request: whether the network failed, and otherwise what the server sent back.
 */
public class SendResponse {
    public final boolean networkFailed;
    public final Object content;

    public SendResponse(boolean networkFailed, Object content) {
        this.networkFailed = networkFailed;
        this.content = content;
    }
}
