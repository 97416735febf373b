// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.core.network;

public class Request {
    public interface Body { void writeTo(java.io.OutputStream out); }
    public static void a(byte[] body, java.io.OutputStream out) { try { out.write(body); } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); } }
}
