/*
 * Declares the contract of a React Native module: the name JavaScript looks it up by, and one
 * asynchronous start call whose result a subclass delivers through the promise.
 */
package com.cylero;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativePingSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "RNReactNativePing";

  public NativePingSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void start(String ipAddress, ReadableMap options, Promise promise);
}
