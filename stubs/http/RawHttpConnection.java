// Stands in for OkHttp 2's HttpURLConnection implementation (R8-renamed; OkHttp's URLConnection
// bridge is not served any more): the connection itself is the platform's, opened on connect();
// no TLS session is recorded, so DelegatingHttpsConnection reports no handshake.
package http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import net.jalvovia.TlsSession;

public class RawHttpConnection extends HttpURLConnection {
    public final ConnectionOptions options;
    public TlsSession session;
    public HandshakeInfo fallbackHandshake;
    private HttpURLConnection platform;

    public RawHttpConnection(URL url, ConnectionOptions options) {
        super(url);
        this.options = options;
    }

    @Override
    public void connect() throws IOException {
        if (platform == null) {
            // Opens the platform connection without options' socket factory or host name verifier,
            // which OkHttp applies to its TLS connections.
            platform = (HttpURLConnection) url.openConnection();
        }
        platform.connect();
        connected = true;
    }

    @Override
    public void disconnect() {
        if (platform != null) {
            platform.disconnect();
        }
    }

    @Override
    public boolean usingProxy() {
        return platform != null && platform.usingProxy();
    }
}
