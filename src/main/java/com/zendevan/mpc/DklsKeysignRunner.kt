/*
 * Signs a message hash with this party's share of an ECDSA key, working with the rest of the
 * committee through a DklsMessageLoop bound to the DKLS sign-session calls. run loads the keyshare
 * once, then obtains one setup message: the initiator builds and uploads it, and the other side
 * downloads it. Each retry builds a fresh session from those same setup bytes and exchanges
 * messages until the session finishes. The 65-byte result is turned into an MpcSignature and
 * stored in signature.
 */
package com.zendevan.mpc

import com.alvotia.godkls.Handle
import com.alvotia.godkls.godkls
import com.zendevan.mpc.DklsMessageLoop.Companion.base64Decode
import com.zendevan.mpc.DklsMessageLoop.Companion.check
import com.zendevan.mpc.DklsMessageLoop.Companion.goSliceFrom
import com.zendevan.mpc.DklsMessageLoop.Companion.readBuffer
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.DERSequence
import java.math.BigInteger

/**
 * Runs the local participant of ECDSA (DKLS) signing over the relay. The initiator makes the sign
 * setup message (key id, chain path, message hash, committee) and shares it through the relay; both
 * sides finish to r || s || recovery id.
 */
class DklsKeysignRunner(
    private val localPartyId: String,
    private val committee: List<String>,
    private val ecdsaKeyshareBase64: String,
    relay: MpcRelayClient,
    sessionId: String,
    encryptionKeyHex: String,
    private val messageHashHex: String,
    private val chainPath: String,
    private val isInitiator: Boolean,
    private val onProgress: (String) -> Unit,
) {
    /**
     * The three function references tie this loop to signing sessions only; the hex key is decoded
     * once here and used for every relay payload.
     */
    private val loop = DklsMessageLoop(
        localPartyId, committee, relay, sessionId, MpcEncryption.hexToBytes(encryptionKeyHex), "DKLS keysign",
        godkls::dkls_sign_session_output_message,
        godkls::dkls_sign_session_message_receiver,
        godkls::dkls_sign_session_input_message,
    )

    /**
     * Stays null until run returns normally; it is assigned only after an attempt finishes.
     */
    var signature: MpcSignature? = null
        private set

    fun run() {
        val keyshare = Handle()
        // A bad keyshare throws here, before any relay traffic; the handle is shared by every
        // retry attempt below.
        check(godkls.dkls_keyshare_from_bytes(goSliceFrom(ecdsaKeyshareBase64.base64Decode()), keyshare), "load DKLS keyshare")
        onProgress("Preparing signature\u2026")
        // A non-initiator never runs this block and receives the initiator's bytes instead, so
        // both parties build sessions from the same setup.
        val setup = loop.shareSetupMessage(isInitiator) {
            val keyId = readBuffer("key id") { godkls.dkls_keyshare_key_id(keyshare, it) }
            readBuffer("sign setup message") {
                godkls.dkls_sign_setupmsg_new(
                    goSliceFrom(keyId),
                    goSliceFrom(chainPath.toByteArray(Charsets.UTF_8)),
                    goSliceFrom(MpcEncryption.hexToBytes(messageHashHex)),
                    goSliceFrom(committee.joinToString("\u0000").toByteArray(Charsets.UTF_8)),
                    it,
                )
            }
        }
        // Any exception inside the block, including timeout, a refused message or a wrong
        // signature length, makes another attempt with a new session.
        signature = loop.retrying({ onProgress("Retrying signature (attempt $it)\u2026") }) {
            val session = Handle()
            check(
                godkls.dkls_sign_session_from_setup(
                    goSliceFrom(setup), goSliceFrom(localPartyId.toByteArray(Charsets.UTF_8)), keyshare, session,
                ),
                "create DKLS sign session from setup message",
            )
            onProgress("Producing multi-party signature\u2026")
            loop.exchange(session)
            toSignature(readBuffer("signature") { godkls.dkls_sign_session_finish(session, it) })
        }
    }

    /** r (32 bytes) || s (32 bytes) || recovery id (1 byte), with the DER form of (r, s). */
    private fun toSignature(rsv: ByteArray): MpcSignature {
        // Any other length throws, which retrying treats as a failed attempt.
        require(rsv.size == 65) { "unexpected signature length ${rsv.size}" }
        val r = rsv.copyOfRange(0, 32)
        val s = rsv.copyOfRange(32, 64)
        // BigInteger(1, …) reads the bytes as unsigned, so r starting with 0x80 stays positive and
        // gets a leading zero byte in its DER integer.
        val der = DERSequence(arrayOf(ASN1Integer(BigInteger(1, r)), ASN1Integer(BigInteger(1, s)))).encoded
        return with(MpcEncryption) { MpcSignature(r.toHexString(), s.toHexString(), rsv[64].toInt(), der.toHexString()) }
    }
}
