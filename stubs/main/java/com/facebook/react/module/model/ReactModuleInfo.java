// Stand-in for React Native's ReactModuleInfo: what a package says of one module. The host finds
// modules by the keys of the provider's map, so nothing here is read back.
package com.facebook.react.module.model;

public class ReactModuleInfo {
  public ReactModuleInfo(String name, String className, boolean canOverrideExistingModule,
      boolean needsEagerInit, boolean isCxxModule, boolean isTurboModule) {
  }
}
