/*
 * Adapts a RawHttpConnection to the HttpsURLConnection API so code that expects the platform type
 * can use it. Most methods forward to the wrapped connection. A few go through the concrete impl
 * instead: the long content length, long streaming mode, and the hostname verifier and socket
 * factory held in its ConnectionOptions. Every TLS detail (cipher suite, certificates, principals)
 * comes from getHandshake, which reads the session stored on the wrapped connection. Those methods
 * therefore throw IllegalStateException until a session exists.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import http.ConnectionOptions;
import http.HandshakeInfo;
import http.RawHttpConnection;

import net.jalvovia.TlsSession;

/**
 * {@link HttpsURLConnection} implementation that delegates to an underlying
 * connection and provides access to the {@link HandshakeInfo}.
 */
public final class DelegatingHttpsConnection extends HttpsURLConnection {

    /**
     * The same object as impl, typed as the platform class; used for every call that
     * HttpURLConnection already declares.
     */
    public final HttpURLConnection connection;
    /**
     * The wrapped connection cast to its concrete type, giving access to its session, fallback
     * handshake, options and long-valued methods.
     */
    public final RawHttpConnection impl;

    /**
     * Builds a fresh RawHttpConnection for the URL and options, so the cast in the private
     * constructor holds for every object created through this constructor.
     */
    public DelegatingHttpsConnection(URL url, ConnectionOptions options) {
        this(new RawHttpConnection(url, options));
    }

    /**
     * The superclass gets the delegate's URL so inherited URL state matches it; the cast would
     * throw ClassCastException for any other HttpURLConnection, which the public constructor never
     * passes.
     */
    private DelegatingHttpsConnection(HttpURLConnection connection) {
        super(connection.getURL());
        this.connection = connection;
        impl = (RawHttpConnection) connection;
    }

    /**
     * Answered by the concrete class through impl, as are the long content length and the long
     * streaming mode below.
     */
    @Override public long getHeaderFieldLong(String name, long Default) {
        return impl.getHeaderFieldLong(name, Default);
    }

    @Override public String getHeaderField(String key) {
        return connection.getHeaderField(key);
    }
    @Override public Object getContent(Class[] types) throws IOException {
        return connection.getContent(types);

    }

    /**
     * Returns handshake details for the wrapped connection's TLS session. It throws
     * IllegalStateException until that connection has stored a session, so the TLS accessors below
     * throw rather than return null before a session exists.
     */
    public HandshakeInfo getHandshake() {
        TlsSession s = impl.session;
        if (s == null) {
            throw new IllegalStateException("Connection has not yet been established");
        }
        // Falls back to the stored handshake when the session is no longer valid
        return s.isValid() ? impl.session.getInfo().handshake : impl.fallbackHandshake;
    }

    @Override public void addRequestProperty(String field, String newValue) {
        connection.addRequestProperty(field, newValue);
    }

    /**
     * The inherited connected flag is set before delegating, so it reads true even if the
     * delegate's connect throws.
     */
    @Override public void connect() throws IOException {
        connected = true;
        connection.connect();
    }

    @Override public void disconnect() {
        connection.disconnect();
    }

    @Override public boolean getAllowUserInteraction() {
        return connection.getAllowUserInteraction();
    }

    /**
     * The null check covers only a handshake value that is itself null; a missing session has
     * already thrown inside getHandshake.
     */
    @Override public String getCipherSuite() {
        HandshakeInfo hs = getHandshake();
        return hs != null ? hs.cipherSuite : null;
    }

    @Override public int getConnectTimeout() {
        return connection.getConnectTimeout();
    }

    @Override public Object getContent() throws IOException {
        return connection.getContent();
    }

    @Override public String getContentEncoding() {
        return connection.getContentEncoding();
    }

    @Override public int getContentLength() {
        return connection.getContentLength();
    }

    @Override public long getContentLengthLong() { return impl.getContentLengthLong(); }

    @Override public String getContentType() {
        return connection.getContentType();
    }

    @Override public long getDate() {
        return connection.getDate();
    }

    @Override public boolean getDefaultUseCaches() {
        return connection.getDefaultUseCaches();
    }

    @Override public boolean getDoInput() {
        return connection.getDoInput();
    }

    @Override public boolean getDoOutput() {
        return connection.getDoOutput();
    }

    @Override public InputStream getErrorStream() {
        return connection.getErrorStream();
    }

    @Override public long getExpiration() {
        return connection.getExpiration();
    }

    @Override public String getHeaderField(int pos) {
        return connection.getHeaderField(pos);
    }

    @Override public long getHeaderFieldDate(String field, long defaultValue) {
        return connection.getHeaderFieldDate(field, defaultValue);
    }

    @Override public int getHeaderFieldInt(String field, int defaultValue) {
        return connection.getHeaderFieldInt(field, defaultValue);
    }

    @Override public String getHeaderFieldKey(int posn) {
        return connection.getHeaderFieldKey(posn);
    }

    @Override public Map getHeaderFields() {
        return connection.getHeaderFields();
    }

    /**
     * Read from the delegate's options, not from the field HttpsURLConnection keeps, so this is
     * the verifier the delegate sees; setHostnameVerifier writes the same field.
     */
    @Override public HostnameVerifier getHostnameVerifier() {
        return impl.options.hostnameVerifier;
    }

    @Override public long getIfModifiedSince() {
        return connection.getIfModifiedSince();
    }

    @Override public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    @Override public boolean getInstanceFollowRedirects() {
        return connection.getInstanceFollowRedirects();
    }

    @Override public long getLastModified() {
        return connection.getLastModified();
    }

    /**
     * An empty certificate list yields null rather than an empty array; otherwise the list is
     * copied into a new array, so changing the result leaves the handshake's list unchanged.
     */
    @Override public Certificate[] getLocalCertificates() {
        HandshakeInfo hs = getHandshake();
        Certificate[] localCerts = null;
        if (hs != null) {
            List<Certificate> certs = hs.localCertificates;
            if (!certs.isEmpty()) {
                localCerts = certs.toArray(new Certificate[certs.size()]);
            }
        }
        return localCerts;
    }

    @Override public Principal getLocalPrincipal() {
        HandshakeInfo hs = getHandshake();
        if (hs != null && !hs.localCertificates.isEmpty()) {
            // Only the first list entry is used, and it is cast to X509Certificate, so a
            // certificate of another type throws ClassCastException.
            X509Certificate certificate = (X509Certificate) hs.localCertificates.get(0);
            return certificate.getSubjectX500Principal();
        }
        return null;
    }

    @Override public OutputStream getOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    /**
     * Same steps as getLocalPrincipal but on the peer list; null when the handshake value is null
     * or has no peer certificates.
     */
    @Override public Principal getPeerPrincipal() {
        HandshakeInfo hs = getHandshake();
        if (hs != null && !hs.peerCertificates.isEmpty()) {
            X509Certificate certificate = (X509Certificate) hs.peerCertificates.get(0);
            return certificate.getSubjectX500Principal();
        }
        return null;
    }

    @Override public Permission getPermission() throws IOException {
        return connection.getPermission();
    }

    @Override public int getReadTimeout() {
        return connection.getReadTimeout();
    }

    @Override public String getRequestMethod() {
        return connection.getRequestMethod();
    }

    @Override public Map getRequestProperties() {
        return connection.getRequestProperties();
    }

    @Override public String getRequestProperty(String field) {
        return connection.getRequestProperty(field);
    }

    @Override public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    @Override public String getResponseMessage() throws IOException {
        return connection.getResponseMessage();
    }

    /**
     * Like the hostname verifier, this lives in impl.options; setSSLSocketFactory writes the same
     * field.
     */
    @Override public SSLSocketFactory getSSLSocketFactory() {
        return impl.options.sslSocketFactory;
    }

    /**
     * Same shape as getLocalCertificates: null for an empty peer list, otherwise a new array
     * holding its entries.
     */
    @Override public Certificate[] getServerCertificates() {
        HandshakeInfo hs = getHandshake();
        Certificate[] peerCerts = null;
        if (hs != null) {
            List<Certificate> certs = hs.peerCertificates;
            if (!certs.isEmpty()) {
                peerCerts = certs.toArray(new Certificate[certs.size()]);
            }
        }
        return peerCerts;
    }

    @Override public URL getURL() {
        return connection.getURL();
    }

    @Override public boolean getUseCaches() {
        return connection.getUseCaches();
    }

    @Override public void setAllowUserInteraction(boolean newValue) {
        connection.setAllowUserInteraction(newValue);
    }

    @Override public void setChunkedStreamingMode(int chunkLength) {
        connection.setChunkedStreamingMode(chunkLength);
    }

    @Override public void setConnectTimeout(int timeoutMillis) {
        connection.setConnectTimeout(timeoutMillis);
    }

    @Override public void setDefaultUseCaches(boolean newValue) {
        connection.setDefaultUseCaches(newValue);
    }

    @Override public void setDoInput(boolean newValue) {
        connection.setDoInput(newValue);
    }

    @Override public void setDoOutput(boolean newValue) {
        connection.setDoOutput(newValue);
    }

    @Override public void setFixedLengthStreamingMode(int contentLength) {
        connection.setFixedLengthStreamingMode(contentLength);
    }

    /**
     * The int overload goes through connection and this long one through impl; both reach the same
     * object.
     */
    @Override public void setFixedLengthStreamingMode(long contentLength) {
        impl.setFixedLengthStreamingMode(contentLength);
    }

    /**
     * Stores the verifier, null included, directly in the delegate's options.
     */
    @Override public void setHostnameVerifier(HostnameVerifier v) {
        impl.options.hostnameVerifier = v;
    }

    @Override public void setIfModifiedSince(long newValue) {
        connection.setIfModifiedSince(newValue);
    }

    @Override public void setInstanceFollowRedirects(boolean followRedirects) {
        connection.setInstanceFollowRedirects(followRedirects);
    }

    @Override public void setReadTimeout(int timeoutMillis) {
        connection.setReadTimeout(timeoutMillis);
    }

    @Override public void setRequestMethod(String method) throws ProtocolException {
        connection.setRequestMethod(method);
    }

    @Override public void setRequestProperty(String field, String newValue) {
        connection.setRequestProperty(field, newValue);
    }

    /**
     * Stores the factory, null included, directly in the delegate's options.
     */
    @Override public void setSSLSocketFactory(SSLSocketFactory sf) {
        impl.options.sslSocketFactory = sf;
    }

    @Override public void setUseCaches(boolean newValue) {
        connection.setUseCaches(newValue);
    }

    @Override public String toString() {
        return connection.toString();
    }

    @Override public boolean usingProxy() {
        return connection.usingProxy();
    }
}
