// Stands in for OkHttp 2's client options as its URLConnection bridge shares them (R8-renamed): the
// TLS socket factory and host name verifier that app.net.DelegatingHttpsConnection gets and sets.
package http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class ConnectionOptions {
    public HostnameVerifier hostnameVerifier;
    public SSLSocketFactory sslSocketFactory;
}
