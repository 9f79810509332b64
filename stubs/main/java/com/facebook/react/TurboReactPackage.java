// Stand-in for React Native's TurboReactPackage, the older name of BaseReactPackage.
package com.facebook.react;

public abstract class TurboReactPackage extends BaseReactPackage {
}
