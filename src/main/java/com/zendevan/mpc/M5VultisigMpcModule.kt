/*
 * Bridges React Native JavaScript to the MPC keygen and keysign services. Each method reads its
 * options map and turns a missing required string into an IllegalArgumentException. It then calls
 * MpcKeygenService or MpcKeysignService and resolves the promise with a flat map. Any exception
 * becomes a rejection with an error code for that method. Start and join calls return a sessionId
 * that the caller passes back to getSecureKeygenStatus or getKeysignStatus to poll the session
 * stored in the service. Start and join failures are also logged through SentryLogcatAdapter,
 * while status and getNativeStatus failures only reject.
 */
package com.zendevan.mpc

import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import io.sentry.android.core.SentryLogcatAdapter

class M5VultisigMpcModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  /**
   * React Native registers the module under this string, and JavaScript reaches it through
   * NativeModules by the same name.
   */
  override fun getName() = NAME

  @ReactMethod
  fun getNativeStatus(promise: Promise) {
    try {
      Log.i(TAG, "getNativeStatus called (moduleVersion=$MODULE_VERSION)")
      // Every value here is a constant, so this is a reachability check that touches neither
      // service.
      val map = Arguments.createMap().apply {
        putBoolean("ok", true)
        putString("platform", "android")
        putString("engine", "vultisig-native")
        putString("moduleVersion", MODULE_VERSION)
      }
      promise.resolve(map)
    } catch (e: Exception) {
      promise.reject("m5_mpc_status_error", e.message, e)
    }
  }

  @ReactMethod
  fun startSecureKeygenInitiator(options: ReadableMap, promise: Promise) {
    try {
      // A null value is rejected before the service is called, with a message such as "vaultName
      // is required" under code m5_mpc_keygen_start_error.
      val vaultName = options.getString("vaultName") ?: throw IllegalArgumentException("vaultName is required")
      val password = options.getString("password") ?: throw IllegalArgumentException("password is required")
      // getInt has no nullable form, so the key is tested first, and an absent count defaults to
      // 2.
      val totalParticipants = if (options.hasKey("totalParticipants")) options.getInt("totalParticipants") else 2
      // An absent relayUrl is passed on as null and not replaced with a default here.
      val relayUrl = if (options.hasKey("relayUrl")) options.getString("relayUrl") else null

      // The returned sessionId is the key that getSecureKeygenStatus later looks up in the
      // service.
      val state = MpcKeygenService.startInitiator(vaultName, password, totalParticipants, relayUrl)
      val map = Arguments.createMap().apply {
        putString("sessionId", state.sessionId)
        putString("qrPayload", state.qrPayload)
        putString("localPartyId", state.localPartyId)
      }
      promise.resolve(map)
    } catch (e: Exception) {
      SentryLogcatAdapter.e(TAG, "startSecureKeygenInitiator failed", e)
      promise.reject("m5_mpc_keygen_start_error", e.message, e)
    }
  }

  @ReactMethod
  fun joinSecureKeygenCompanion(options: ReadableMap, promise: Promise) {
    try {
      val qrPayload = options.getString("qrPayload") ?: throw IllegalArgumentException("qrPayload is required")
      val password = options.getString("password") ?: throw IllegalArgumentException("password is required")
      // The companion passes no participant count or relay URL; it supplies only the scanned
      // payload and its password.
      val state = MpcKeygenService.joinCompanion(qrPayload, password)
      val map = Arguments.createMap().apply {
        putString("sessionId", state.sessionId)
        putString("localPartyId", state.localPartyId)
      }
      promise.resolve(map)
    } catch (e: Exception) {
      SentryLogcatAdapter.e(TAG, "joinSecureKeygenCompanion failed", e)
      promise.reject("m5_mpc_keygen_join_error", e.message, e)
    }
  }

  @ReactMethod
  fun startKeysignInitiator(options: ReadableMap, promise: Promise) {
    try {
      val encryptedLocalShare = options.getString("encryptedLocalShare")
        ?: throw IllegalArgumentException("encryptedLocalShare is required")
      val password = options.getString("password")
        ?: throw IllegalArgumentException("password is required")
      val messageHashHex = options.getString("messageHashHex")
        ?: throw IllegalArgumentException("messageHashHex is required")
      val chainPath = options.getString("chainPath")
        ?: throw IllegalArgumentException("chainPath is required")
      val relayUrl = if (options.hasKey("relayUrl")) options.getString("relayUrl") else null

      // The encrypted share is passed on exactly as the caller gave it, together with the
      // password.
      val state = MpcKeysignService.startInitiator(encryptedLocalShare, password, messageHashHex, chainPath, relayUrl)
      val map = Arguments.createMap().apply {
        putString("sessionId", state.sessionId)
        putString("qrPayload", state.qrPayload)
        putString("localPartyId", state.localPartyId)
      }
      promise.resolve(map)
    } catch (e: Exception) {
      SentryLogcatAdapter.e(TAG, "startKeysignInitiator failed", e)
      promise.reject("m5_mpc_keysign_start_error", e.message, e)
    }
  }

  @ReactMethod
  fun joinKeysignCompanion(options: ReadableMap, promise: Promise) {
    try {
      val qrPayload = options.getString("qrPayload")
        ?: throw IllegalArgumentException("qrPayload is required")
      val encryptedLocalShare = options.getString("encryptedLocalShare")
        ?: throw IllegalArgumentException("encryptedLocalShare is required")
      val password = options.getString("password")
        ?: throw IllegalArgumentException("password is required")

      val state = MpcKeysignService.joinCompanion(qrPayload, encryptedLocalShare, password)
      val map = Arguments.createMap().apply {
        putString("sessionId", state.sessionId)
        putString("localPartyId", state.localPartyId)
        // The hash comes from the session state, because the companion's options hold no hash of
        // their own.
        putString("messageHashHex", state.messageHashHex)
      }
      promise.resolve(map)
    } catch (e: Exception) {
      SentryLogcatAdapter.e(TAG, "joinKeysignCompanion failed", e)
      promise.reject("m5_mpc_keysign_join_error", e.message, e)
    }
  }

  @ReactMethod
  fun getKeysignStatus(options: ReadableMap, promise: Promise) {
    try {
      val sessionId = options.getString("sessionId")
        ?: throw IllegalArgumentException("sessionId is required")

      // A null from getSession for an unknown or expired id becomes a rejection under code
      // m5_mpc_keysign_status_error, not an empty map.
      val session = MpcKeysignService.getSession(sessionId)
        ?: throw IllegalStateException("keysign session not found: $sessionId")

      val map = Arguments.createMap().apply {
        putString("status", session.status)
        putString("stepMessage", session.stepMessage)
        // The error and signature keys appear only when set, so callers must test for their
        // presence instead of reading null.
        session.error?.let { putString("error", it) }
        session.signature?.let { sig ->
          val sigMap = Arguments.createMap().apply {
            putString("r", sig.r)
            putString("s", sig.s)
            putInt("recoveryId", sig.recoveryId)
            putString("der", sig.der)
          }
          putMap("signature", sigMap)
        }
      }
      promise.resolve(map)
    } catch (e: Exception) {
      promise.reject("m5_mpc_keysign_status_error", e.message, e)
    }
  }

  @ReactMethod
  fun getSecureKeygenStatus(options: ReadableMap, promise: Promise) {
    try {
      val sessionId = options.getString("sessionId") ?: throw IllegalArgumentException("sessionId is required")
      val session = MpcKeygenService.getSession(sessionId)
        ?: throw IllegalStateException("keygen session not found: $sessionId")

      val map = Arguments.createMap().apply {
        putString("status", session.status)
        putString("stepMessage", session.stepMessage)
        // The caller can show progress from joined against required, for example 1 of 2 while
        // waiting for the companion.
        putInt("joined", session.joined)
        putInt("required", session.totalParticipants)
        session.error?.let { putString("error", it) }
        // The vault key is added only once the session holds a result.
        session.vault?.let { putMap("vault", vaultToMap(it)) }
      }
      promise.resolve(map)
    } catch (e: Exception) {
      promise.reject("m5_mpc_keygen_status_error", e.message, e)
    }
  }

  /**
   * WritableMap cannot take a Kotlin Map, so derivedPublicKeys is copied entry by entry into a
   * nested map.
   */
  private fun vaultToMap(vault: MpcKeygenService.VaultResult): WritableMap {
    return Arguments.createMap().apply {
      putString("vaultId", vault.vaultId)
      putString("name", vault.name)
      putString("localPartyId", vault.localPartyId)
      putString("encryptedLocalShare", vault.encryptedLocalShare)
      putString("ecdsaPublicKey", vault.ecdsaPublicKey)
      putString("eddsaPublicKey", vault.eddsaPublicKey)
      putString("hexChainCode", vault.hexChainCode)
      val derivedMap = Arguments.createMap()
      vault.derivedPublicKeys.forEach { (k, v) -> derivedMap.putString(k, v) }
      putMap("derivedPublicKeys", derivedMap)
    }
  }

  companion object {
    const val NAME = "M5VultisigMpcModule"
    const val TAG = "M5VultisigMpc"
    /**
     * Reported by getNativeStatus and written to its log line.
     */
    const val MODULE_VERSION = "keysign-1"
  }
}
