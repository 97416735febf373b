// Stands in for OkHttp 2's live connection state (R8-renamed): whether the connection still holds
// and the handshake it made; app.net.DelegatingHttpsConnection reads it, net.jalvovia.HttpCodec
// takes it as a listener.
package net.jalvovia;

import http.HandshakeInfo;

public class TlsSession {
    private final Info info;
    private boolean valid = true;

    public TlsSession(HandshakeInfo handshake) {
        this.info = new Info(handshake);
    }

    public boolean isValid() {
        return valid;
    }

    public void invalidate() {
        valid = false;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        public final HandshakeInfo handshake;

        public Info(HandshakeInfo handshake) {
            this.handshake = handshake;
        }
    }
}
