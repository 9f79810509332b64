package com.zendevan.mpc

import android.util.Base64
import android.util.Log
import com.alvotia.godkls.BufferUtilJNI
import com.alvotia.godkls.Handle
import com.alvotia.godkls.go_slice
import com.alvotia.godkls.godkls
import com.alvotia.godkls.lib_error
import com.alvotia.godkls.tss_buffer
import io.sentry.android.core.SentryLogcatAdapter

/**
 * The relay side of one DKLS session, run the way SchnorrKeygenRunner runs its own: each message the
 * session produces goes, encrypted, to every receiver it names; the other parties' messages are
 * applied in the sender's sequence order, once each, until the session reports it has them all.
 */
internal class DklsMessageLoop(
    private val localPartyId: String,
    private val committee: List<String>,
    private val relay: MpcRelayClient,
    private val sessionId: String,
    private val encryptionKey: ByteArray,
    private val label: String,
    private val output: (Handle, tss_buffer) -> lib_error,
    private val receiver: (Handle, go_slice, Long, tss_buffer) -> lib_error,
    private val input: (Handle, go_slice, IntArray) -> lib_error,
) {
    private val appliedMessageCache = mutableSetOf<String>()

    /** Not reset between attempts, so sequence numbers keep rising across retries. */
    private var sequenceNo = 1

    /**
     * The initiator makes the setup message and uploads it encrypted with the session key; the
     * companion downloads and decrypts it.
     */
    fun shareSetupMessage(isInitiator: Boolean, make: () -> ByteArray): ByteArray {
        if (!isInitiator) {
            return MpcEncryption.decrypt(relay.getSetupMessage(sessionId).base64Decode(), encryptionKey)
        }
        val setup = make()
        relay.uploadSetupMessage(sessionId, MpcEncryption.encrypt(setup, encryptionKey).base64Encode())
        return setup
    }

    /** Runs [attempt] until it succeeds, [MAX_ATTEMPTS] times at most; each attempt starts afresh. */
    fun <T> retrying(onRetry: (Int) -> Unit, attempt: () -> T): T {
        var attempts = 0
        while (true) {
            try {
                appliedMessageCache.clear()
                return attempt()
            } catch (e: InterruptedException) {
                throw e
            } catch (e: Exception) {
                SentryLogcatAdapter.w(TAG, "$label attempt $attempts failed: ${e.message}")
                attempts++
                if (attempts >= MAX_ATTEMPTS) throw e
                onRetry(attempts + 1)
            }
        }
    }

    /** Sends the session's messages and applies the others' until the session has them all. */
    fun exchange(session: Handle) {
        processOutboundMessages(session)
        val startedAt = System.currentTimeMillis()
        while (System.currentTimeMillis() - startedAt < PULL_TIMEOUT_MS) {
            // Only a failed fetch is retried here; a message that fails to apply ends the attempt.
            val messages = try {
                relay.getMessages(sessionId, localPartyId)
            } catch (e: Exception) {
                SentryLogcatAdapter.w(TAG, "fail to pull $label messages: ${e.message}")
                Thread.sleep(1000)
                continue
            }
            if (messages.isEmpty()) {
                Thread.sleep(100)
                continue
            }
            if (processInboundMessages(session, messages)) return
        }
        throw IllegalStateException("timeout: $label did not finish within 60 seconds")
    }

    private fun processOutboundMessages(session: Handle) {
        while (true) {
            val message = readBuffer("outbound message", strict = false) { output(session, it) }
            if (message.isEmpty()) break
            val slice = goSliceFrom(message)
            val body = message.base64Encode()
            for (i in committee.indices) {
                val to = readBuffer("message receiver", strict = false) { receiver(session, slice, i.toLong(), it) }
                if (to.isEmpty()) break
                sendTssMessage(String(to, Charsets.UTF_8), body)
            }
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
        repeat(MAX_ATTEMPTS) { attempt ->
            try {
                relay.sendMessage(msg)
                return
            } catch (e: Exception) {
                lastError = e
                SentryLogcatAdapter.w(TAG, "fail to send $label message, attempt ${attempt + 1}: ${e.message}")
            }
        }
        throw lastError ?: IllegalStateException("fail to send $label message")
    }

    private fun processInboundMessages(session: Handle, messages: List<MpcRelayClient.RelayMessage>): Boolean {
        for (msg in messages.sortedBy { it.sequenceNo }) {
            if (!appliedMessageCache.add("$sessionId-$localPartyId-${msg.hash}")) continue
            val decrypted = MpcEncryption.decrypt(msg.body.base64Decode(), encryptionKey)
            val decoded = String(decrypted, Charsets.UTF_8).base64Decode()
            val isFinished = IntArray(1)
            val err = input(session, goSliceFrom(decoded), isFinished)
            if (err != lib_error.LIB_OK) {
                throw IllegalStateException("fail to apply message to $label, $err")
            }
            try {
                relay.deleteMessage(sessionId, localPartyId, msg.hash)
            } catch (e: Exception) {
                SentryLogcatAdapter.w(TAG, "fail to delete $label message: ${e.message}")
            }
            processOutboundMessages(session)
            // Once finished, any later messages in this batch are left for the next session.
            if (isFinished[0] != 0) return true
        }
        return false
    }

    companion object {
        private const val TAG = "M5VultisigMpc"
        private const val PULL_TIMEOUT_MS = 60_000L
        private const val MAX_ATTEMPTS = 3

        /** The bytes a library call writes into a buffer; a failed call throws unless not [strict]. */
        fun readBuffer(label: String, strict: Boolean = true, block: (tss_buffer) -> lib_error): ByteArray {
            val buffer = tss_buffer()
            try {
                val err = block(buffer)
                if (err != lib_error.LIB_OK) {
                    if (strict) throw IllegalStateException("fail to get DKLS $label, $err")
                    Log.d(TAG, "DKLS $label result: $err")
                    return ByteArray(0)
                }
                return BufferUtilJNI.get_bytes_from_tss_buffer(buffer)
            } finally {
                godkls.tss_buffer_free(buffer)
            }
        }

        fun check(err: lib_error, what: String) {
            if (err != lib_error.LIB_OK) throw IllegalStateException("fail to $what, error: $err")
        }

        fun goSliceFrom(bytes: ByteArray): go_slice {
            val slice = go_slice()
            BufferUtilJNI.set_bytes_on_go_slice(slice, bytes)
            return slice
        }

        fun ByteArray.base64Encode(): String = Base64.encodeToString(this, Base64.NO_WRAP)

        fun String.base64Decode(): ByteArray = Base64.decode(this, Base64.NO_WRAP)
    }
}
