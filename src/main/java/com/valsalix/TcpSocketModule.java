/*
 * Measures how long a TCP connect to a host and port takes, resolving the milliseconds on success
 * and rejecting with timeout or connect_error otherwise. The socket is closed right after
 * connecting, so no data is sent.
 */
package com.valsalix;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class TcpSocketModule extends NativeTcpSocketSpec {
  public TcpSocketModule(ReactApplicationContext context) {
    super(context);
  }

  /** Opens a TCP connection and resolves how many milliseconds the connect took. */
  @Override
  public void connectWithTimeout(String host, double port, double timeout, Promise promise) {
    try (Socket socket = new Socket()) {
      long started = System.nanoTime();
      // Port and timeout are truncated from JS doubles, and a timeout of 0 waits without limit; a
      // port outside 0 to 65535 or a negative timeout throws IllegalArgumentException. Host name
      // resolution falls inside the timed span.
      socket.connect(new InetSocketAddress(host, (int) port), (int) timeout);
      // Nanoseconds become whole milliseconds rounded down, so 12.9 ms resolves 12.
      promise.resolve((int) ((System.nanoTime() - started) / 1_000_000));
    } catch (SocketTimeoutException e) {
      promise.reject("timeout", "no connection to " + host + ":" + (int) port + " within " + (int) timeout + " ms", e);
    } catch (IOException | IllegalArgumentException e) {
      promise.reject("connect_error", e.getMessage(), e);
    }
  }
}
