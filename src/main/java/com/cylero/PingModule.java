/*
 * Gives JavaScript a ping. start resolves an address, checks within a timeout whether it answers,
 * and resolves the elapsed milliseconds as an int. The timeout comes from options.timeout, or 1000
 * ms when that key or options itself is absent. Each failure rejects the promise with its own
 * code: timeout, bad_address or ping_error.
 */
package com.cylero;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class PingModule extends NativePingSpec {
  private static final int DEFAULT_TIMEOUT_MS = 1000;

  public PingModule(ReactApplicationContext context) {
    super(context);
  }

  /** Sends one echo to ipAddress and resolves its round-trip time in milliseconds. */
  @Override
  public void start(String ipAddress, ReadableMap options, Promise promise) {
    try {
      int timeout = options != null && options.hasKey("timeout") ? options.getInt("timeout") : DEFAULT_TIMEOUT_MS;
      InetAddress address = InetAddress.getByName(ipAddress);
      // The clock starts after the name lookup, so DNS time is not counted in the result.
      long started = System.nanoTime();
      if (!address.isReachable(timeout)) {
        promise.reject("timeout", ipAddress + " did not answer within " + timeout + " ms");
        return;
      }
      // Nanoseconds are divided down to whole milliseconds, so an answer under 1 ms resolves 0.
      promise.resolve((int) ((System.nanoTime() - started) / 1_000_000));
    } catch (UnknownHostException e) {
      promise.reject("bad_address", "not a reachable address: " + ipAddress, e);
    } catch (IOException | RuntimeException e) {
      promise.reject("ping_error", e.getMessage(), e);
    }
  }
}
