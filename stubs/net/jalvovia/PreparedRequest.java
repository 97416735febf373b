// Stands in for an internal type of the HTTP client library that net/jalvovia/HttpCodec belongs to
// (not served under this name): HttpCodec names it only as the parameter of prepareRequest.
package net.jalvovia;

public interface PreparedRequest {
}
