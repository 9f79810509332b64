/*
 * Abstract React Native module spec for key derivation from a password and salt, leaving the work
 * to a subclass that settles the promise.
 */
package com.priretor;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativePbkdf2Spec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Pbkdf2";

  public NativePbkdf2Spec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * iterations and keyLengthBits are doubles because JavaScript numbers cross the bridge as
   * doubles.
   */
  @ReactMethod
  public abstract void derive(String password, String salt, double iterations, double keyLengthBits, String algorithm, Promise promise);
}
