// Stands in for androidx.webkit's WebMessageCompat (not served): a message posted from a page's
// JavaScript, as handed to WebViewCompat.WebMessageListener.
package androidx.webkit;

public class WebMessageCompat {
    private final String data;

    public WebMessageCompat(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
