/*
 * Resolves a hostname to all of its IP addresses through the platform resolver and gives them to
 * JavaScript as an array of address strings.
 */
package com.prirovik;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class DnsLookupModule extends NativeDnsLookupSpec {
  public DnsLookupModule(ReactApplicationContext context) {
    super(context);
  }

  /** Resolves every address the hostname has, as strings. */
  @Override
  public void getIpAddresses(String hostname, Promise promise) {
    try {
      WritableArray addresses = Arguments.createArray();
      // getAllByName returns IPv4 and IPv6 entries alike, and an IP literal comes back as itself
      // without a lookup.
      for (InetAddress address : InetAddress.getAllByName(hostname)) {
        addresses.pushString(address.getHostAddress());
      }
      promise.resolve(addresses);
    } catch (UnknownHostException e) {
      // Only an unresolvable name rejects; other runtime exceptions are not caught here.
      promise.reject("unknown_host", "cannot resolve " + hostname, e);
    }
  }
}
