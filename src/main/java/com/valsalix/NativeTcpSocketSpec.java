/*
 * Abstract React Native module spec with one call that opens a TCP connection with a timeout,
 * reporting through the promise.
 */
package com.valsalix;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeTcpSocketSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "ValsaLix";

  public NativeTcpSocketSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * port and timeout arrive as doubles, the type JavaScript numbers map to.
   */
  @ReactMethod
  public abstract void connectWithTimeout(String host, double port, double timeout, Promise promise);
}
