/*
 * Abstract React Native module spec for cloud file storage: sign-in state, file operations and
 * document fetches, each reported through a promise that a subclass settles.
 */
package com.sysavex;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeCloudFsSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "SysaVex";

  public NativeCloudFsSpec(ReactApplicationContext context) {
    super(context);
  }

  /**
   * NAME is what JavaScript uses to look up this module.
   */
  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Account methods take no arguments beyond the promise.
   */
  @ReactMethod public abstract void logout(Promise promise);
  @ReactMethod public abstract void isAvailable(Promise promise);
  @ReactMethod public abstract void loginIfNeeded(Promise promise);
  @ReactMethod public abstract void getCurrentlySignedInUserData(Promise promise);

  /**
   * File operations receive their parameters as a ReadableMap, whose keys the implementing
   * subclass decides.
   */
  @ReactMethod public abstract void createFile(ReadableMap options, Promise promise);
  @ReactMethod public abstract void listFiles(ReadableMap options, Promise promise);
  @ReactMethod public abstract void deleteFromCloud(ReadableMap options, Promise promise);
  @ReactMethod public abstract void fileExists(ReadableMap options, Promise promise);
  @ReactMethod public abstract void copyToCloud(ReadableMap options, Promise promise);
  @ReactMethod public abstract void syncCloud(Promise promise);

  /**
   * The two fetch methods name their target differently, one by filename and one by fileId.
   */
  @ReactMethod public abstract void getIcloudDocument(String filename, Promise promise);
  @ReactMethod public abstract void getGoogleDriveDocument(String fileId, Promise promise);
}
