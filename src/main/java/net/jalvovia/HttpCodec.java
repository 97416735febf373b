package net.jalvovia;

import java.io.IOException;

import ls.w_2;

import vh.m_2;
import vh.p;
import vh.q_2;

/**
 * Codec for one HTTP exchange. Every request and response step may throw IOException, while
 * isClosed reports state without throwing.
 */
public interface HttpCodec {
  w_2 createRequestBody(m_2 request, long contentLength) throws IOException;

  void writeRequestHeaders(m_2 request) throws IOException;

  void flushRequest() throws IOException;

  void finishRequest() throws IOException;

  p.b readResponseHeaders() throws IOException;

  q_2 openResponseBody(p response) throws IOException;

  void prepareRequest(PreparedRequest req) throws IOException;

  void setListener(TlsSession listener) throws IOException;

  boolean isClosed();
}
