/*
 * Abstract React Native module spec with one method that resolves a hostname, the answer going
 * back through the promise a subclass settles.
 */
package com.prirovik;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDnsLookupSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "RNDnsLookup";

  public NativeDnsLookupSpec(ReactApplicationContext context) {
    super(context);
  }

  /**
   * getName returns the registered module name, which JavaScript uses to find this module.
   */
  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void getIpAddresses(String hostname, Promise promise);
}
