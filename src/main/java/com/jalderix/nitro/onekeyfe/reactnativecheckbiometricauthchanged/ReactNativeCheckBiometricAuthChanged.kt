package com.jalderix.nitro.onekeyfe.reactnativecheckbiometricauthchanged

import com.jalderix.nitro.core.Promise

class ReactNativeCheckBiometricAuthChanged : HybridReactNativeCheckBiometricAuthChangedSpec() {
  /**
   * Always resolves at once with false, so callers never see a change reported.
   */
  override fun checkChanged(): Promise<Boolean> {
    return Promise.resolved(false)
  }
}
