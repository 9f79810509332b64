/*
 * Runs the native DKLS and ML-DSA bindings in one process, with parties "a" and "b" whose messages
 * the test hands across directly. Each protocol does keygen, checks that both shares give the same
 * public key, signs the fixed hash and verifies the signature with Bouncy Castle. It also checks
 * that a keygen message given to a signing session is refused. The dkls and ml overloads wrap
 * bytes as a go slice, or run a call, assert LIB_OK and return the bytes written. A last test
 * checks BIP32 public child derivation through Tss.getDerivedPubKey.
 */
package com.alvotia

import com.alvotia.godilithium.MldsaSecurityLevel
import com.alvotia.godilithium.godilithium
import com.alvotia.godilithium.mldsa_error
import com.alvotia.godkls.godkls
import com.alvotia.godkls.lib_error
import org.bouncycastle.crypto.ec.CustomNamedCurves
import org.bouncycastle.crypto.params.ECDomainParameters
import org.bouncycastle.crypto.params.ECPublicKeyParameters
import org.bouncycastle.crypto.signers.ECDSASigner
import org.bouncycastle.pqc.crypto.mldsa.MLDSAParameters
import org.bouncycastle.pqc.crypto.mldsa.MLDSAPublicKeyParameters
import org.bouncycastle.pqc.crypto.mldsa.MLDSASigner
import org.bouncycastle.util.encoders.Hex
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tss.Tss
import java.math.BigInteger
import com.alvotia.godilithium.BufferUtilJNI as MlBuffers
import com.alvotia.godilithium.Handle as MlHandle
import com.alvotia.godilithium.go_slice as MlSlice
import com.alvotia.godilithium.tss_buffer as MlBuffer
import com.alvotia.godkls.BufferUtilJNI as DklsBuffers
import com.alvotia.godkls.Handle as DklsHandle
import com.alvotia.godkls.go_slice as DklsSlice
import com.alvotia.godkls.tss_buffer as DklsBuffer

/** Two parties "a" and "b" in one host, their messages handed across by the test. */
@RunWith(RobolectricTestRunner::class)
class BindingsTest {
  /**
   * NUL-separated party ids, the committee form both setup builders take.
   */
  private val parties = "a\u0000b".toByteArray()
  /**
   * A 32-byte message hash holding 0, 1, …, 31, signed and later verified directly as the digest.
   */
  private val hash = ByteArray(32) { it.toByte() }

  private fun dkls(bytes: ByteArray) = DklsSlice().also { DklsBuffers.set_bytes_on_go_slice(it, bytes) }
  private fun dkls(call: (DklsBuffer) -> lib_error) =
    DklsBuffer().let { assertEquals(lib_error.LIB_OK, call(it)); DklsBuffers.get_bytes_from_tss_buffer(it) }

  /** Hands each session's message to the other; gives whether both finished. */
  private fun exchangeDkls(a: DklsHandle, b: DklsHandle, output: (DklsHandle, DklsBuffer) -> lib_error,
    input: (DklsHandle, DklsSlice, IntArray) -> lib_error): Boolean {
    // One round: each session emits a single message, and a's message must name "b" as receiver
    // index 0.
    val fromA = dkls { output(a, it) }
    val fromB = dkls { output(b, it) }
    assertEquals("b", String(dkls { godkls.dkls_keygen_session_message_receiver(a, dkls(fromA), 0, it) }))
    // done is shared, so the value returned is the flag left by the last input call, the one on
    // session a.
    val done = IntArray(1)
    assertEquals(lib_error.LIB_OK, input(b, dkls(fromA), done))
    assertEquals(lib_error.LIB_OK, input(a, dkls(fromB), done))
    return done[0] == 1
  }

  @Test
  fun dklsKeygenAndSigningAgreeAndVerify() {
    // Both keygen sessions are built from these same setup bytes, each with its own id.
    val setup = dkls { godkls.dkls_keygen_setupmsg_new(2, dkls(ByteArray(0)), dkls(parties), it) }
    val (a, b) = listOf("a", "b").map { id ->
      DklsHandle().also { assertEquals(lib_error.LIB_OK, godkls.dkls_keygen_session_from_setup(dkls(setup), dkls(id.toByteArray()), it)) }
    }
    assertTrue(exchangeDkls(a, b, godkls::dkls_keygen_session_output_message, godkls::dkls_keygen_session_input_message))
    // Finishing both keygen sessions yields share handles; equal public keys show they belong to
    // one key.
    val (shareA, shareB) = listOf(a, b).map { s -> DklsHandle().also { assertEquals(lib_error.LIB_OK, godkls.dkls_keygen_session_finish(s, it)) } }
    val publicKey = dkls { godkls.dkls_keyshare_public_key(shareA, it) }
    assertArrayEquals(publicKey, dkls { godkls.dkls_keyshare_public_key(shareB, it) })

    // Share b is round-tripped through bytes, so signing also covers a restored share.
    val restoredB = DklsHandle().also { godkls.dkls_keyshare_from_bytes(dkls(dkls { godkls.dkls_keyshare_to_bytes(shareB, it) }), it) }
    val keyId = dkls { godkls.dkls_keyshare_key_id(shareA, it) }
    // The key id comes from share a, with an empty chain path and the fixed hash; both signers use
    // this one setup.
    val signSetup = dkls { godkls.dkls_sign_setupmsg_new(dkls(keyId), dkls(ByteArray(0)), dkls(hash), dkls(parties), it) }
    val (signA, signB) = listOf("a" to shareA, "b" to restoredB).map { (id, share) ->
      DklsHandle().also { assertEquals(lib_error.LIB_OK, godkls.dkls_sign_session_from_setup(dkls(signSetup), dkls(id.toByteArray()), share, it)) }
    }
    // A keygen message fed to a signing session is refused.
    assertNotEquals(lib_error.LIB_OK, godkls.dkls_sign_session_input_message(signA, dkls(dkls { godkls.dkls_keygen_session_output_message(DklsHandle().also {
      godkls.dkls_keygen_session_from_setup(dkls(setup), dkls("b".toByteArray()), it) }, it) }), IntArray(1)))
    // With two parties, one exchange is expected to finish signing.
    assertTrue(exchangeDkls(signA, signB, godkls::dkls_sign_session_output_message, godkls::dkls_sign_session_input_message))
    val signature = dkls { godkls.dkls_sign_session_finish(signA, it) }
    // Both parties must produce byte-identical signatures.
    assertArrayEquals(signature, dkls { godkls.dkls_sign_session_finish(signB, it) })

    // secp256k1 verification: the key bytes are decoded as a curve point, and the first and last
    // 32 signature bytes are taken as unsigned r and s.
    val curve = CustomNamedCurves.getByName("secp256k1")
    val verifier = ECDSASigner().apply {
      init(false, ECPublicKeyParameters(curve.curve.decodePoint(publicKey), ECDomainParameters(curve)))
    }
    assertTrue(verifier.verifySignature(hash, BigInteger(1, signature.copyOf(32)), BigInteger(1, signature.copyOfRange(32, 64))))
  }

  private fun ml(bytes: ByteArray) = MlSlice().also { MlBuffers.set_bytes_on_go_slice(it, bytes) }
  private fun ml(call: (MlBuffer) -> mldsa_error) =
    MlBuffer().let { assertEquals(mldsa_error.LIB_OK, call(it)); MlBuffers.get_bytes_from_tss_buffer(it) }

  @Test
  fun mldsaKeygenAndSigningAgreeAndVerify() {
    // MlDsa44 here must match ml_dsa_44 in the verifier below.
    val level = MldsaSecurityLevel.MlDsa44
    val setup = ml { godilithium.mldsa_keygen_setupmsg_new(level, 2, ml(parties), ml(ByteArray(0)), it) }
    val sessions = listOf("a", "b").map { id ->
      MlHandle().also { assertEquals(mldsa_error.LIB_OK, godilithium.mldsa_keygen_session_from_setup(level, ml(setup), ml(id.toByteArray()), it)) }
    }
    // Each keygen session emits one message that is fed to the other; the input results are not
    // asserted, so a successful finish is the check.
    val messages = sessions.map { s -> ml { godilithium.mldsa_keygen_session_output_message(s, it) } }
    val done = IntArray(1)
    godilithium.mldsa_keygen_session_input_message(sessions[0], ml(messages[1]), done)
    godilithium.mldsa_keygen_session_input_message(sessions[1], ml(messages[0]), done)
    val shares = sessions.map { s -> MlHandle().also { assertEquals(mldsa_error.LIB_OK, godilithium.mldsa_keygen_session_finish(s, it)) } }
    val publicKey = ml { godilithium.mldsa_keyshare_public_key(shares[0], it) }
    assertArrayEquals(publicKey, ml { godilithium.mldsa_keyshare_public_key(shares[1], it) })

    val keyId = ml { godilithium.mldsa_keyshare_key_id(shares[0], it) }
    // The sign setup takes the key id, parties, the "s1" bytes and the hash, in that order.
    val signSetup = ml { godilithium.mldsa_sign_setupmsg_new(level, ml(keyId), ml(parties), ml("s1".toByteArray()), ml(hash), it) }
    val signers = listOf("a", "b").mapIndexed { i, id ->
      MlHandle().also { assertEquals(mldsa_error.LIB_OK, godilithium.mldsa_sign_session_from_setup(level, ml(signSetup), ml(id.toByteArray()), shares[i], it)) }
    }
    // A keygen message fed to a signing session is refused.
    assertNotEquals(mldsa_error.LIB_OK, godilithium.mldsa_sign_session_input_message(signers[0], ml(messages[1]), done))
    val signMessages = signers.map { s -> ml { godilithium.mldsa_sign_session_output_message(s, it) } }
    // Only signer a receives b's message, and only a's signature is finished and checked.
    godilithium.mldsa_sign_session_input_message(signers[0], ml(signMessages[1]), done)
    val signature = ml { godilithium.mldsa_sign_session_finish(signers[0], it) }
    // The hash is fed to the verifier as the whole 32-byte message.
    val verifier = MLDSASigner().apply { init(false, MLDSAPublicKeyParameters(MLDSAParameters.ml_dsa_44, publicKey)); update(hash, 0, 32) }
    assertTrue(verifier.verifySignature(signature))
  }

  @Test
  fun tssDerivesBip32PublicChildren() {
    // BIP32 test vector 1: m/0H, then its public child m/0H/1.
    val parent = "035a784662a4a20a65bf6aab9ae98a6c068a81c52e4b032c0fb5400c706cfccc56"
    val chainCode = "47fdacbd0f1097043b78c63c20c34ef4ed9a111d980047ad16282c7ae6236141"
    // Path "m/1" applied to the m/0H key must give the known m/0H/1 key.
    assertEquals("03501e454bf00751f24b1b489aa925215d66af2234e3891c3b21a52bedb3cd711c", Tss.getDerivedPubKey(parent, chainCode, "m/1", false))
    // An empty path returns the parent key unchanged.
    assertEquals(parent, Tss.getDerivedPubKey(parent, chainCode, "", false))
    // "m" also returns the parent, compared as lowercase hex.
    assertEquals(Hex.toHexString(Hex.decode(parent)), Tss.getDerivedPubKey(parent, chainCode, "m", false))
  }
}
