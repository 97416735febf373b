/*
 * Keeps only the listener, as an untyped final reference set once; readers cast it to the callback
 * type they expect.
 */
package request;

/**
 * One HTTP request of the chat API as it is being built; its listener receives the parsed response
 * or the failure (see app.net.callback.ResponseCallback).
 */
public class RequestBuilder {

    public final Object listener;

    public RequestBuilder(Object listener) {
        this.listener = listener;
    }
}
