/*
 * Abstract React Native module spec for reading the device's network details; each query takes
 * only a promise, which the implementing subclass resolves or rejects.
 */
package com.solvotor;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeNetworkInfoSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "SolvoTor";

  public NativeNetworkInfoSpec(ReactApplicationContext context) {
    super(context);
  }

  /**
   * The module registers under NAME, so renaming it changes the key JavaScript looks up.
   */
  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * None of these methods takes arguments from JavaScript; every answer, whether an address, SSID,
   * subnet or frequency, returns asynchronously through its promise.
   */
  @ReactMethod public abstract void getIPAddress(Promise promise);
  @ReactMethod public abstract void getIPV4Address(Promise promise);
  @ReactMethod public abstract void getIPV6Address(Promise promise);
  @ReactMethod public abstract void getSSID(Promise promise);
  @ReactMethod public abstract void getBSSID(Promise promise);
  @ReactMethod public abstract void getBroadcast(Promise promise);
  @ReactMethod public abstract void getSubnet(Promise promise);
  @ReactMethod public abstract void getFrequency(Promise promise);
  @ReactMethod public abstract void getGatewayIPAddress(Promise promise);
  @ReactMethod public abstract void getWIFIIPV4Address(Promise promise);
}
