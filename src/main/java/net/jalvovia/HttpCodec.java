/*
 * Declares what a codec provides for a single HTTP exchange using OkHttp types: it writes request
 * headers, opens a sink for a body of a given length, flushes and finishes the request, and then
 * reads the response headers and opens the response body.
 */
package net.jalvovia;

import java.io.IOException;

import okio.Sink;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public interface HttpCodec {
  Sink createRequestBody(Request request, long contentLength) throws IOException;

  void writeRequestHeaders(Request request) throws IOException;

  void flushRequest() throws IOException;

  void finishRequest() throws IOException;

  Response.Builder readResponseHeaders() throws IOException;

  ResponseBody openResponseBody(Response response) throws IOException;

  void prepareRequest(PreparedRequest req) throws IOException;

  void setListener(TlsSession listener) throws IOException;

  boolean isClosed();
}
