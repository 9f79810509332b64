/*
 * Answers network queries from JavaScript using two sources. NetworkInterface supplies the IP,
 * broadcast and subnet; WifiManager's connection and DHCP info supply the SSID, BSSID, frequency,
 * gateway and Wi-Fi IPv4 address. The interface queries all go through firstAddress, so they walk
 * the interfaces in the same order and resolve null when nothing matches. The Wi-Fi queries
 * resolve null when the manager or its info is missing or reports a placeholder. Only a
 * SocketException rejects a promise.
 */
package com.solvotor;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkInfoModule extends NativeNetworkInfoSpec {
  /**
   * The fixed BSSID the platform reports when the real one is not available; it is treated as no
   * BSSID.
   */
  private static final String NO_BSSID = "02:00:00:00:00:00";
  /**
   * The text WifiInfo gives when the SSID is unknown; it is treated as no SSID.
   */
  private static final String NO_SSID = "<unknown ssid>";

  public NetworkInfoModule(ReactApplicationContext context) {
    super(context);
  }

  private WifiManager wifi() {
    // Asking the application context ties the system service to the app's lifetime rather than to
    // whatever context the module holds.
    return (WifiManager) getReactApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
  }

  private WifiInfo wifiInfo() {
    WifiManager manager = wifi();
    return manager == null ? null : manager.getConnectionInfo();
  }

  /**
   * The first address of an interface that is up and not loopback, of the given family or any;
   * link-local addresses are not this device's address.
   */
  private static InterfaceAddress firstAddress(Class<? extends InetAddress> family) throws SocketException {
    // Interfaces are taken in the order the platform lists them, so "first" means first in that
    // list, not a preferred network.
    for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
      if (!networkInterface.isUp() || networkInterface.isLoopback()) continue;
      for (InterfaceAddress address : networkInterface.getInterfaceAddresses()) {
        if (address.getAddress().isLinkLocalAddress()) continue;
        // With a null family the first remaining address of either family wins.
        if (family == null || family.isInstance(address.getAddress())) return address;
      }
    }
    return null;
  }

  private static String hostAddress(InetAddress address) {
    if (address == null) return null;
    String text = address.getHostAddress();
    // IPv6 text can carry a zone suffix, as in 2001:db8::1%wlan0, which is cut at the percent
    // sign.
    int scope = text.indexOf('%');
    return scope < 0 ? text : text.substring(0, scope);
  }

  /** Android gives IPv4 addresses as little-endian ints; 0 means none. */
  private static String intToIp(int ip) {
    if (ip == 0) return null;
    // The lowest byte is the first octet, so 0x0101A8C0 gives 192.168.1.1.
    return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
  }

  private void resolveAddress(Class<? extends InetAddress> family, Promise promise) {
    try {
      InterfaceAddress address = firstAddress(family);
      // A missing address resolves null rather than rejecting.
      promise.resolve(address == null ? null : hostAddress(address.getAddress()));
    } catch (SocketException e) {
      promise.reject("network_error", e.getMessage(), e);
    }
  }

  @Override public void getIPAddress(Promise promise) { resolveAddress(null, promise); }
  @Override public void getIPV4Address(Promise promise) { resolveAddress(Inet4Address.class, promise); }
  @Override public void getIPV6Address(Promise promise) { resolveAddress(Inet6Address.class, promise); }

  @Override
  public void getSSID(Promise promise) {
    WifiInfo info = wifiInfo();
    String ssid = info == null ? null : info.getSSID();
    // A missing or placeholder SSID resolves null.
    if (ssid == null || ssid.equals(NO_SSID)) {
      promise.resolve(null);
      return;
    }
    // SSIDs wrapped in double quotes lose them, so "home" in quotes becomes home; the length check
    // keeps a single quote character from being cut to an invalid range.
    promise.resolve(ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 1 ? ssid.substring(1, ssid.length() - 1) : ssid);
  }

  @Override
  public void getBSSID(Promise promise) {
    WifiInfo info = wifiInfo();
    String bssid = info == null ? null : info.getBSSID();
    promise.resolve(bssid == null || bssid.equals(NO_BSSID) ? null : bssid);
  }

  @Override
  public void getBroadcast(Promise promise) {
    try {
      InterfaceAddress address = firstAddress(Inet4Address.class);
      // The broadcast address belongs to the first usable IPv4 address; with none, or no
      // broadcast, the result is null.
      promise.resolve(address == null ? null : hostAddress(address.getBroadcast()));
    } catch (SocketException e) {
      promise.reject("network_error", e.getMessage(), e);
    }
  }

  @Override
  public void getSubnet(Promise promise) {
    try {
      InterfaceAddress address = firstAddress(Inet4Address.class);
      if (address == null) {
        promise.resolve(null);
        return;
      }
      int prefix = address.getNetworkPrefixLength();
      // A /24 gives -1 << 8, which is 0xFFFFFF00. Prefix 0 is handled apart because Java uses only
      // the low five bits of an int shift count, so -1 << 32 would stay -1 instead of becoming 0.
      int mask = prefix == 0 ? 0 : -1 << (32 - prefix);
      // Bytes are written high to low, the opposite of intToIp, so 0xFFFFFF00 prints as
      // 255.255.255.0.
      promise.resolve(((mask >>> 24) & 0xff) + "." + ((mask >> 16) & 0xff) + "." + ((mask >> 8) & 0xff) + "." + (mask & 0xff));
    } catch (SocketException e) {
      promise.reject("network_error", e.getMessage(), e);
    }
  }

  @Override
  public void getFrequency(Promise promise) {
    WifiInfo info = wifiInfo();
    // The frequency is in MHz; zero or negative values are treated as unknown and resolve null.
    promise.resolve(info == null || info.getFrequency() <= 0 ? null : (double) info.getFrequency());
  }

  @Override
  public void getGatewayIPAddress(Promise promise) {
    WifiManager manager = wifi();
    DhcpInfo dhcp = manager == null ? null : manager.getDhcpInfo();
    // The gateway uses the same little-endian int as intToIp, and 0 resolves null.
    promise.resolve(dhcp == null ? null : intToIp(dhcp.gateway));
  }

  @Override
  public void getWIFIIPV4Address(Promise promise) {
    WifiInfo info = wifiInfo();
    // An IPv4 value of 0 from WifiInfo becomes null through intToIp.
    promise.resolve(info == null ? null : intToIp(info.getIpAddress()));
  }
}
