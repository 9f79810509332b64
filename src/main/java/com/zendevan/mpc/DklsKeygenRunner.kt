/*
 * Runs one local key generation: run first gets the setup message through the message loop, then
 * hands runOnce to the loop's retrying helper. Each attempt builds a new native session from that
 * same setup message, lets the loop exchange messages for it with the other parties, and finishes
 * the session into a share. The share's public key, serialized bytes and chain code are read out
 * into MpcKeyshare. setupMessage and keyshare are set only by run, so callers read them after it
 * returns.
 */
package com.zendevan.mpc

import com.alvotia.godkls.Handle
import com.alvotia.godkls.godkls
import com.zendevan.mpc.DklsMessageLoop.Companion.base64Encode
import com.zendevan.mpc.DklsMessageLoop.Companion.check
import com.zendevan.mpc.DklsMessageLoop.Companion.goSliceFrom
import com.zendevan.mpc.DklsMessageLoop.Companion.readBuffer

/**
 * Runs the local participant of ECDSA (DKLS) keygen over the relay. The initiator makes the setup
 * message for the committee and shares it through the relay; [setupMessage] is then reused by
 * SchnorrKeygenRunner.
 */
class DklsKeygenRunner(
    private val localPartyId: String,
    private val keygenCommittee: List<String>,
    relay: MpcRelayClient,
    sessionId: String,
    encryptionKeyHex: String,
    private val isInitiator: Boolean,
    private val onProgress: (String) -> Unit,
) {
    /**
     * The three function references are given to the loop for moving messages in and out of a
     * session; the hex key is turned into bytes here.
     */
    private val loop = DklsMessageLoop(
        localPartyId, keygenCommittee, relay, sessionId, MpcEncryption.hexToBytes(encryptionKeyHex), "DKLS keygen",
        godkls::dkls_keygen_session_output_message,
        godkls::dkls_keygen_session_message_receiver,
        godkls::dkls_keygen_session_input_message,
    )

    /**
     * Empty until run sets it; runOnce builds each session from it, so it must be set before the
     * first attempt.
     */
    var setupMessage: ByteArray = ByteArray(0)
        private set

    var keyshare: MpcKeyshare? = null
        private set

    fun run() {
        onProgress("Preparing ECDSA key generation\u2026")
        setupMessage = loop.shareSetupMessage(isInitiator) {
            // 2-of-2 vaults: the threshold is the whole committee.
            readBuffer("setup message") {
                // Committee ids are joined with NUL bytes, so ["a", "b"] becomes a, a zero byte,
                // then b; the committee size is the first argument and an empty slice fills the
                // second.
                godkls.dkls_keygen_setupmsg_new(
                    keygenCommittee.size.toLong(),
                    goSliceFrom(ByteArray(0)),
                    goSliceFrom(keygenCommittee.joinToString("\u0000").toByteArray(Charsets.UTF_8)),
                    it,
                )
            }
        }
        // Each retry reports its attempt number through onProgress, and the share from the attempt
        // that returns becomes keyshare.
        keyshare = loop.retrying({ onProgress("Retrying ECDSA key generation (attempt $it)\u2026") }) { runOnce() }
    }

    private fun runOnce(): MpcKeyshare {
        // A new handle for each attempt, so a retry never reuses the session of a failed one.
        val session = Handle()
        check(
            godkls.dkls_keygen_session_from_setup(
                goSliceFrom(setupMessage), goSliceFrom(localPartyId.toByteArray(Charsets.UTF_8)), session,
            ),
            "create DKLS session from setup message",
        )
        onProgress("Running ECDSA (DKLS) key generation\u2026")
        // The exchange has to finish before the share is taken from the session below.
        loop.exchange(session)
        val share = Handle()
        check(godkls.dkls_keygen_session_finish(session, share), "get DKLS keyshare")
        // with(MpcEncryption) puts its members in scope for these conversions; the public key and
        // chain code become hex, the keyshare bytes base64.
        return with(MpcEncryption) {
            MpcKeyshare(
                readBuffer("public key") { godkls.dkls_keyshare_public_key(share, it) }.toHexString(),
                readBuffer("keyshare") { godkls.dkls_keyshare_to_bytes(share, it) }.base64Encode(),
                readBuffer("chain code") { godkls.dkls_keyshare_chaincode(share, it) }.toHexString(),
            )
        }
    }
}
