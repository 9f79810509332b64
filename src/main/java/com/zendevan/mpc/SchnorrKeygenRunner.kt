/*
 * Runs one party's share of a Schnorr (EdDSA) key generation and produces that party's keyshare.
 * The native session starts from the shared setup message. Each outbound message goes to every
 * receiver the session names, and each relayed message is sent base64-encoded, encrypted,
 * base64-encoded again, and tagged with an MD5 hash. Inbound messages are polled, decoded in
 * reverse, applied once each by hash, and after each one the session's new outbound messages are
 * flushed. When the session reports it has finished, the keyshare and public key are read from it.
 */
package com.zendevan.mpc

import android.util.Base64
import android.util.Log
import com.alvotia.goschnorr.BufferUtilJNI
import com.alvotia.goschnorr.Handle
import com.alvotia.goschnorr.go_slice
import com.alvotia.goschnorr.goschnorr
import com.alvotia.goschnorr.schnorr_lib_error
import com.alvotia.goschnorr.tss_buffer
import io.sentry.android.core.SentryLogcatAdapter

/**
 * Runs the local participant of EdDSA (Schnorr) keygen over the relay, using the
 * shared DKLS setup message.
 *
 * A failed attempt drops the in-memory session, so the run restarts from scratch,
 * up to [MAX_ATTEMPTS] times.
 */
class SchnorrKeygenRunner(
    private val localPartyId: String,
    private val keygenCommittee: List<String>,
    private val relay: MpcRelayClient,
    private val sessionId: String,
    encryptionKeyHex: String,
    private val setupMessage: ByteArray,
    private val onProgress: (String) -> Unit,
) {
    /**
     * Parsed once from hex and used for every encrypt and decrypt in the session.
     */
    private val encryptionKey: ByteArray = MpcEncryption.hexToBytes(encryptionKeyHex)

    /**
     * Holds the session-party-hash keys of messages already applied, so a message the relay
     * returns again is skipped.
     */
    private val appliedMessageCache = mutableSetOf<String>()
    /**
     * Starts at 1 and goes up by one for each relayed send, one per receiver. It is kept across
     * retry attempts.
     */
    private var sequenceNo = 1

    /**
     * Null until an attempt completes. Only this class sets it.
     */
    var keyshare: MpcKeyshare? = null
        private set

    /**
     * With MAX_ATTEMPTS at 3, failures raise attempts to 1, then 2, with progress reports "attempt
     * 2" and "attempt 3". The third failure brings it to 3 and is rethrown.
     */
    fun run() {
        var attempts = 0
        while (true) {
            try {
                runOnce()
                return
            } catch (e: InterruptedException) {
                // Interruption is rethrown at once and never counts as a failed attempt.
                throw e
            } catch (e: Exception) {
                SentryLogcatAdapter.w(TAG, "Schnorr keygen attempt $attempts failed: ${e.message}")
                attempts++
                if (attempts >= MAX_ATTEMPTS) throw e
                onProgress("Retrying EdDSA key generation (attempt ${attempts + 1})\u2026")
            }
        }
    }

    private fun runOnce() {
        // Cleared so a new session applies messages whose hashes were recorded by a failed
        // attempt.
        appliedMessageCache.clear()

        // The shared setup message is required.
        if (setupMessage.isEmpty()) {
            throw IllegalStateException("Schnorr keygen requires the shared DKLS setup message")
        }

        val handler = Handle()
        var err = goschnorr.schnorr_keygen_session_from_setup(
            goSliceFrom(setupMessage),
            goSliceFrom(localPartyId.toByteArray(Charsets.UTF_8)),
            handler,
        )
        if (err != schnorr_lib_error.LIB_OK) {
            throw IllegalStateException("fail to create Schnorr session from setup message, error: $err")
        }

        onProgress("Running EdDSA (Schnorr) key generation\u2026")
        // Sends the session's first-round messages before any inbound message is read.
        processOutboundMessages(handler)

        if (!pullInboundMessages(handler)) return

        val keyshareHandler = Handle()
        err = goschnorr.schnorr_keygen_session_finish(handler, keyshareHandler)
        if (err != schnorr_lib_error.LIB_OK) {
            throw IllegalStateException("fail to get Schnorr keyshare, $err")
        }

        val keyshareBz = readBuffer("keyshare") { goschnorr.schnorr_keyshare_to_bytes(keyshareHandler, it) }
        val publicKeyBz = readBuffer("public key") { goschnorr.schnorr_keyshare_public_key(keyshareHandler, it) }

        keyshare = MpcKeyshare(
            with(MpcEncryption) { publicKeyBz.toHexString() },
            keyshareBz.base64Encode(),
            "",
        )

        Thread.sleep(500)
    }

    private fun processOutboundMessages(handler: Handle) {
        while (true) {
            // A native error is only logged here. The buffer is read either way, and an empty
            // result ends the loop.
            val buffer = loadMessageFromTss { goschnorr.schnorr_keygen_session_output_message(handler, it) }
            if (buffer.isEmpty()) break

            val bufferSlice = goSliceFrom(buffer)
            val base64Buffer = buffer.base64Encode()
            // Receivers are asked for by index from 0 up to the committee size minus one. The
            // first empty answer ends the loop, whether it comes from no receiver at that index or
            // from an error.
            for (i in 0 until keygenCommittee.size) {
                val receiver = getMessageReceiver(handler, bufferSlice, i.toLong())
                if (receiver.isEmpty()) break
                sendTssMessage(String(receiver, Charsets.UTF_8), base64Buffer)
            }
        }
    }

    /**
     * Returns an empty array on a native error. The caller reads that as "no more receivers", and
     * the native buffer is freed either way.
     */
    private fun getMessageReceiver(handler: Handle, message: go_slice, idx: Long): ByteArray {
        val buffer = tss_buffer()
        try {
            val err = goschnorr.schnorr_keygen_session_message_receiver(handler, message, idx, buffer)
            if (err != schnorr_lib_error.LIB_OK) return ByteArray(0)
            return BufferUtilJNI.get_bytes_from_tss_buffer(buffer)
        } finally {
            goschnorr.tss_buffer_free(buffer)
        }
    }

    private fun sendTssMessage(to: String, body: String) {
        val msg = MpcRelayClient.RelayMessage(
            sessionId,
            localPartyId,
            listOf(to),
            MpcEncryption.encrypt(body.toByteArray(Charsets.UTF_8), encryptionKey).base64Encode(),
            MpcEncryption.md5Hex(body),
            sequenceNo++,
        )
        var lastError: Exception? = null
        // Each retry resends the same message object, so its sequence number stays the same.
        repeat(MAX_ATTEMPTS) { attempt ->
            try {
                relay.sendMessage(msg)
                return
            } catch (e: Exception) {
                lastError = e
                SentryLogcatAdapter.w(TAG, "fail to send schnorr message, attempt ${attempt + 1}: ${e.message}")
            }
        }
        throw lastError ?: IllegalStateException("fail to send schnorr message")
    }

    private fun pullInboundMessages(handler: Handle): Boolean {
        val startedAt = System.currentTimeMillis()
        // A failed fetch waits 1000 ms and an empty fetch waits 100 ms before polling again. The
        // 60,000 ms deadline is checked only between polls.
        while (System.currentTimeMillis() - startedAt < PULL_TIMEOUT_MS) {
            // Only a failed fetch is retried here; a message that fails to apply ends the attempt.
            val messages = try {
                relay.getMessages(sessionId, localPartyId)
            } catch (e: Exception) {
                SentryLogcatAdapter.w(TAG, "fail to pull schnorr messages: ${e.message}")
                Thread.sleep(1000)
                continue
            }
            if (messages.isEmpty()) {
                Thread.sleep(100)
                continue
            }
            if (processInboundMessages(handler, messages)) return true
        }
        throw IllegalStateException("timeout: Schnorr keygen did not finish within 60 seconds")
    }

    private fun processInboundMessages(
        handler: Handle,
        messages: List<MpcRelayClient.RelayMessage>,
    ): Boolean {
        // Messages are applied in sequence-number order. A repeated hash is skipped without
        // decoding.
        for (msg in messages.sortedBy { it.sequenceNo }) {
            val cacheKey = "$sessionId-$localPartyId-${msg.hash}"
            if (!appliedMessageCache.add(cacheKey)) continue

            // Reverses the sender's encoding: base64 decode, decrypt, read as UTF-8, then base64
            // decode to the raw protocol bytes.
            val decrypted = MpcEncryption.decrypt(msg.body.base64Decode(), encryptionKey)
            val decoded = String(decrypted, Charsets.UTF_8).base64Decode()
            val isFinished = IntArray(1)
            val err = goschnorr.schnorr_keygen_session_input_message(
                handler,
                goSliceFrom(decoded),
                isFinished,
            )
            if (err != schnorr_lib_error.LIB_OK) {
                throw IllegalStateException("fail to apply message to Schnorr, $err")
            }
            // A failed delete is only logged. The cache still keeps the message from being applied
            // twice if it is fetched again.
            try {
                relay.deleteMessage(sessionId, localPartyId, msg.hash)
            } catch (e: Exception) {
                SentryLogcatAdapter.w(TAG, "fail to delete schnorr message: ${e.message}")
            }

            // Applying a message can produce the next round's messages, so they are flushed before
            // the next input.
            processOutboundMessages(handler)

            if (isFinished[0] != 0) return true
        }
        return false
    }

    /**
     * Unlike loadMessageFromTss, a native error here throws, and the buffer is freed in every
     * case.
     */
    private fun readBuffer(label: String, block: (tss_buffer) -> schnorr_lib_error): ByteArray {
        val buffer = tss_buffer()
        try {
            val err = block(buffer)
            if (err != schnorr_lib_error.LIB_OK) {
                throw IllegalStateException("fail to get Schnorr $label, $err")
            }
            return BufferUtilJNI.get_bytes_from_tss_buffer(buffer)
        } finally {
            goschnorr.tss_buffer_free(buffer)
        }
    }

    /**
     * Copies the bytes into a native slice through the JNI helper for the native calls above.
     */
    private fun goSliceFrom(bytes: ByteArray): go_slice {
        val slice = go_slice()
        BufferUtilJNI.set_bytes_on_go_slice(slice, bytes)
        return slice
    }

    private fun ByteArray.base64Encode(): String =
        Base64.encodeToString(this, Base64.NO_WRAP)

    private fun String.base64Decode(): ByteArray =
        Base64.decode(this, Base64.NO_WRAP)

    private fun loadMessageFromTss(block: (tss_buffer) -> schnorr_lib_error): ByteArray {
        val buffer = tss_buffer()
        try {
            val err = block(buffer)
            if (err != schnorr_lib_error.LIB_OK) {
                Log.d(TAG, "schnorr outbound message result: $err")
            }
            return BufferUtilJNI.get_bytes_from_tss_buffer(buffer)
        } finally {
            goschnorr.tss_buffer_free(buffer)
        }
    }

    companion object {
        private const val TAG = "M5VultisigMpc"
        private const val PULL_TIMEOUT_MS = 60_000L
        private const val MAX_ATTEMPTS = 3
    }
}
