/*
 * Runs keygen and keysign for two parties in one process against a relay server on a free port.
 * The initiator starts a session, and its qrPayload lets the companion join; both then run in the
 * background until their status reads done or error. Keygen must leave both sides with the same
 * public keys and chain code, each with its own password-sealed share. Keysign must give both
 * sides one signature, which is checked with the ECDSA key on secp256k1. The last test checks the
 * module's error codes for bad or missing input through the Host.
 */
package com.zendevan.mpc

import android.util.Base64
import com.sun.net.httpserver.HttpServer
import example.Host
import java.math.BigInteger
import java.security.GeneralSecurityException
import org.bouncycastle.crypto.ec.CustomNamedCurves
import org.bouncycastle.crypto.params.ECDomainParameters
import org.bouncycastle.crypto.params.ECPublicKeyParameters
import org.bouncycastle.crypto.signers.ECDSASigner
import org.bouncycastle.util.encoders.Hex
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Relay

/** Two devices in one process: each side's session state is held here, as each process would. */
@RunWith(RobolectricTestRunner::class)
class MpcVaultTest {
  private val relay: HttpServer = Relay.start(0)
  private val relayUrl = "http://127.0.0.1:${relay.address.port}"

  @After
  fun stop() = relay.stop(0)

  /**
   * Polls every 200 ms for up to 60 s until the status is done or error. It fails with the
   * session's error as message unless the status is done, and then returns the result, which must
   * be non-null by then.
   */
  private fun <T> awaitDone(status: () -> String, error: () -> String?, result: () -> T?): T {
    val deadline = System.currentTimeMillis() + 60_000
    while (status() != "done" && status() != "error" && System.currentTimeMillis() < deadline) Thread.sleep(200)
    assertEquals(error(), "done", status())
    return result()!!
  }

  private fun keygen(): Pair<MpcKeygenService.VaultResult, MpcKeygenService.VaultResult> {
    val initiator = MpcKeygenService.startInitiator("Vault", "pw-a", 2, relayUrl)
    // The companion joins only from the initiator's QR payload, with its own password.
    val companion = MpcKeygenService.joinCompanion(initiator.qrPayload!!, "pw-b")
    return awaitDone({ initiator.status }, { initiator.error }) { initiator.vault } to
      awaitDone({ companion.status }, { companion.error }) { companion.vault }
  }

  @Test
  fun keygenGivesBothDevicesTheSameVault() {
    val (a, b) = keygen()
    assertEquals(a.ecdsaPublicKey, b.ecdsaPublicKey)
    assertEquals(a.eddsaPublicKey, b.eddsaPublicKey)
    assertEquals(a.hexChainCode, b.hexChainCode)
    // 66 hex digits are 33 bytes, a compressed EC point; the EdDSA key is 32 bytes, or 64 digits.
    assertEquals(66, a.ecdsaPublicKey.length)
    assertEquals(64, a.eddsaPublicKey.length)
    // Each device seals its own share, so the two blobs differ.
    assertNotEquals(a.encryptedLocalShare, b.encryptedLocalShare)
    val sealed = Base64.decode(b.encryptedLocalShare, Base64.NO_WRAP)
    // Opening the share needs the companion's password, and inside is JSON naming the same local
    // party id.
    val share = JSONObject(String(MpcEncryption.decryptWithPassword(sealed, "pw-b")))
    assertEquals(b.localPartyId, share.getString("localPartyId"))
    // The key is salted and stretched: the password's plain hash does not open the share.
    assertThrows(GeneralSecurityException::class.java) { MpcEncryption.decrypt(sealed, "pw-b".toByteArray()) }
  }

  @Test
  fun keysignGivesBothDevicesOneSignatureThatVerifies() {
    val (a, b) = keygen()
    val hash = "9f86d081884c7d659a2feaa0c55ad015a3bf4f1b2b0b822cd15d6c15b0f00a08"
    val initiator = MpcKeysignService.startInitiator(a.encryptedLocalShare, "pw-a", hash, "m", relayUrl)
    val companion = MpcKeysignService.joinCompanion(initiator.qrPayload!!, b.encryptedLocalShare, "pw-b")
    val signature = awaitDone({ initiator.status }, { initiator.error }) { initiator.signature }
    // Both sides must finish with the identical signature.
    assertEquals(signature, awaitDone({ companion.status }, { companion.error }) { companion.signature })

    val curve = CustomNamedCurves.getByName("secp256k1")
    val verifier = ECDSASigner().apply {
      // The hash is verified with the shared ECDSA public key, decoded as a secp256k1 point.
      init(false, ECPublicKeyParameters(curve.curve.decodePoint(Hex.decode(a.ecdsaPublicKey)), ECDomainParameters(curve)))
    }
    assertTrue(verifier.verifySignature(Hex.decode(hash), BigInteger(signature.r, 16), BigInteger(signature.s, 16)))
    // A DER signature opens with 0x30, the SEQUENCE tag.
    assertTrue(signature.der.startsWith("30"))
  }

  @Test
  fun moduleRejectsBadRequests() {
    val host = Host()
    // A fresh Host numbers this call 1, so the rejections below run from 2 to 6.
    val status = host.call("""{"call": "M5VultisigMpcModule.getNativeStatus"}""").toString()
    assertTrue(status, status.contains("ok=true"))
    assertEquals("2 rejected m5_mpc_keygen_start_error: password is required",
      host.line("""{"call": "M5VultisigMpcModule.startSecureKeygenInitiator", "args": [{"vaultName": "V", "relayUrl": "$relayUrl"}]}"""))
    // A keysign-type QR payload, which the keygen join must turn away.
    val keysignQr = JSONObject().put("type", "m5-vultisig-mpc-keysign").toString()
    assertEquals("3 rejected m5_mpc_keygen_join_error: This QR code is not an M5 MPC keygen session",
      host.line("""{"call": "M5VultisigMpcModule.joinSecureKeygenCompanion", "args": [{"qrPayload": ${JSONObject.quote(keysignQr)}, "password": "p"}]}"""))
    // A share sealed with "right", so the keysign start fails on the wrong password.
    val share = Base64.encodeToString(MpcEncryption.encrypt("{}".toByteArray(), "right".toByteArray()), Base64.NO_WRAP)
    assertTrue(host.line("""{"call": "M5VultisigMpcModule.startKeysignInitiator", "args": [{"encryptedLocalShare": "$share",
      "password": "wrong", "messageHashHex": "00", "chainPath": "m"}]}""").startsWith("4 rejected m5_mpc_keysign_start_error"))
    assertEquals("5 rejected m5_mpc_keysign_status_error: keysign session not found: nope",
      host.line("""{"call": "M5VultisigMpcModule.getKeysignStatus", "args": [{"sessionId": "nope"}]}"""))
    assertEquals("6 rejected m5_mpc_keygen_status_error: keygen session not found: nope",
      host.line("""{"call": "M5VultisigMpcModule.getSecureKeygenStatus", "args": [{"sessionId": "nope"}]}"""))
  }
}
