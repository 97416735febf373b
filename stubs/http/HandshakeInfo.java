// Stands in for OkHttp's TLS handshake record (an R8-renamed copy of OkHttp 2's URLConnection
// internals that the app's app.net.DelegatingHttpsConnection reads): the negotiated cipher suite
// and both sides' certificates.
package http;

import java.security.cert.Certificate;
import java.util.List;

public class HandshakeInfo {
    public final String cipherSuite;
    public final List<Certificate> peerCertificates;
    public final List<Certificate> localCertificates;

    public HandshakeInfo(String cipherSuite, List<Certificate> peerCertificates, List<Certificate> localCertificates) {
        this.cipherSuite = cipherSuite;
        this.peerCertificates = peerCertificates;
        this.localCertificates = localCertificates;
    }
}
