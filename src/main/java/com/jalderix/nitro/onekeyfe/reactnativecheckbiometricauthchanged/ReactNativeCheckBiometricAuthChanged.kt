package com.jalderix.nitro.onekeyfe.reactnativecheckbiometricauthchanged

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import com.jalderix.nitro.core.Promise
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

private const val KEYSTORE = "AndroidKeyStore"
private const val KEY_ALIAS = "ReactNativeCheckBiometricAuthChanged"
private const val TRANSFORMATION = "AES/CBC/PKCS7Padding"

class ReactNativeCheckBiometricAuthChanged : HybridReactNativeCheckBiometricAuthChangedSpec() {
  /**
   * Whether the enrolled biometrics changed since the last check: this module's keystore key is
   * made to be invalidated by a new enrollment, and then no cipher starts with it. A new key is
   * made in its place, so the change is told once.
   */
  override fun checkChanged(): Promise<Boolean> = Promise.async {
    val keyStore = KeyStore.getInstance(KEYSTORE).apply { load(null) }
    val key = keyStore.getKey(KEY_ALIAS, null) as SecretKey?
    if (key == null) {
      makeKey()
      return@async false
    }
    try {
      Cipher.getInstance(TRANSFORMATION).init(Cipher.ENCRYPT_MODE, key)
      false
    } catch (e: KeyPermanentlyInvalidatedException) {
      keyStore.deleteEntry(KEY_ALIAS)
      makeKey()
      true
    }
  }

  private fun makeKey() {
    val spec = KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
      .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
      .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
      .setUserAuthenticationRequired(true)
      .setInvalidatedByBiometricEnrollment(true)
      .build()
    KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE).apply { init(spec) }.generateKey()
  }
}
