/*
 * Runs a two-device multi-party signing session. The initiator builds a JSON payload for a QR
 * code, and the companion scans it and joins. Both paths decrypt the password-protected local
 * share, store a SessionState in a shared concurrent map under its sessionId, and start a
 * background thread that registers with the relay and runs the DKLS ceremony. Only the initiator
 * waits for every committee member to appear before the ceremony starts. Callers poll getSession;
 * the worker thread writes status, step text, signature or error to the session's volatile fields.
 */
package com.zendevan.mpc

import android.util.Base64
import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

object MpcKeysignService {
    private const val TAG = "M5VultisigMpc"
    private const val QR_TYPE = "m5-vultisig-mpc-keysign"
    /**
     * 5 × 60,000 = 300,000 ms; the timeout message in waitForCommittee states 5 minutes, so the
     * two must change together.
     */
    private const val JOIN_TIMEOUT_MS = 5 * 60_000L
    const val DEFAULT_RELAY_URL = "https://api.vultisig.com/router"

    /**
     * Nothing here removes entries, so finished and failed sessions stay reachable through
     * getSession until the process ends.
     */
    private val sessions = ConcurrentHashMap<String, SessionState>()

    class SessionState(
        val sessionId: String,
        val relayUrl: String,
        val localPartyId: String,
        val committee: List<String>,
        val messageHashHex: String,
        val chainPath: String,
        val ecdsaPublicKey: String,
        val qrPayload: String?,
    ) {
        // Status goes from waiting to running to done, or to error at any point through runThread;
        // the companion sets running directly.
        @Volatile var status: String = "waiting"
        @Volatile var stepMessage: String = "Waiting for co-signer device…"
        @Volatile var signature: MpcSignature? = null
        @Volatile var error: String? = null
    }

    /**
     * Reading value loads both libraries on first use only; a load failure throws in the caller's
     * thread, before any session is stored.
     */
    private val nativeLibsLoaded: Lazy<Boolean> = lazy {
        System.loadLibrary("godklsswig")
        System.loadLibrary("goschnorrswig")
        true
    }

    fun getSession(sessionId: String): SessionState? = sessions[sessionId]

    private fun decodeShare(encryptedLocalShareBase64: String, password: String): JSONObject {
        val encrypted = Base64.decode(encryptedLocalShareBase64, Base64.NO_WRAP)
        val plain = MpcEncryption.decryptWithPassword(encrypted, password)
        return JSONObject(String(plain, Charsets.UTF_8))
    }

    private fun committeeFromShare(share: JSONObject): List<String> {
        // A share without a committee yields an empty list, which makes the initiator's
        // containsAll check pass on the first poll.
        val arr = share.optJSONArray("committee") ?: JSONArray()
        return (0 until arr.length()).map { arr.getString(it) }
    }

    fun startInitiator(
        encryptedLocalShareBase64: String,
        password: String,
        messageHashHex: String,
        chainPath: String,
        relayUrlOverride: String?,
    ): SessionState {
        // Forces the native libraries to load before any share or relay work.
        nativeLibsLoaded.value
        val share = decodeShare(encryptedLocalShareBase64, password)
        val localPartyId = share.getString("localPartyId")
        val committee = committeeFromShare(share)
        val ecdsaKeyshare = share.getString("ecdsaKeyshare")
        val ecdsaPublicKey = share.optString("ecdsaPublicKey")

        val relayUrl = (relayUrlOverride ?: DEFAULT_RELAY_URL).trimEnd(*charArrayOf())
        val sessionId = UUID.randomUUID().toString()
        // This key reaches the companion only through the QR payload; the relay calls in this
        // object send the session id, party id and committee.
        val encryptionKeyHex = MpcEncryption.randomEncryptionKeyHex()

        val payload = JSONObject().apply {
            put("type", QR_TYPE)
            put("version", 1)
            put("sessionId", sessionId)
            put("relayUrl", relayUrl)
            put("encryptionKeyHex", encryptionKeyHex)
            put("messageHashHex", messageHashHex)
            put("chainPath", chainPath)
            put("ecdsaPublicKey", ecdsaPublicKey)
            put("committee", JSONArray(committee))
            put("initiatorPartyId", localPartyId)
        }.toString()

        val session = SessionState(
            sessionId = sessionId,
            relayUrl = relayUrl,
            localPartyId = localPartyId,
            committee = committee,
            messageHashHex = messageHashHex,
            chainPath = chainPath,
            ecdsaPublicKey = ecdsaPublicKey,
            qrPayload = payload,
        )
        // Stored before the thread starts, so getSession finds it at once. Failures above this
        // line throw to the caller instead of becoming an error status.
        sessions[sessionId] = session

        // Returns immediately with status waiting; everything below runs on the worker thread.
        runThread(session) {
            val relay = MpcRelayClient(relayUrl)
            relay.registerParty(sessionId, localPartyId)
            session.stepMessage = "Waiting for co-signer device to approve…"
            waitForCommittee(relay, session)
            // Starts the session with the committee only after all members have registered.
            relay.startWithCommittee(sessionId, committee)
            session.status = "running"
            runCeremony(session, relay, ecdsaKeyshare, encryptionKeyHex, isInitiator = true)
        }

        return session
    }

    fun joinCompanion(qrPayload: String, encryptedLocalShareBase64: String, password: String): SessionState {
        nativeLibsLoaded.value
        val payload = JSONObject(qrPayload)
        if (payload.optString("type") != QR_TYPE) {
            throw IllegalArgumentException("This QR code is not an M5 MPC keysign approval")
        }

        // The companion takes localPartyId and committee from its own share; the committee listed
        // in the payload is never read.
        val share = decodeShare(encryptedLocalShareBase64, password)
        val localPartyId = share.getString("localPartyId")
        val committee = committeeFromShare(share)
        val ecdsaKeyshare = share.getString("ecdsaKeyshare")

        val sessionId = payload.getString("sessionId")
        val relayUrl = payload.getString("relayUrl").trimEnd(*charArrayOf())
        val encryptionKeyHex = payload.getString("encryptionKeyHex")
        val messageHashHex = payload.getString("messageHashHex")
        val chainPath = payload.getString("chainPath")
        val ecdsaPublicKey = payload.optString("ecdsaPublicKey")

        val session = SessionState(
            sessionId = sessionId,
            relayUrl = relayUrl,
            localPartyId = localPartyId,
            committee = committee,
            messageHashHex = messageHashHex,
            chainPath = chainPath,
            ecdsaPublicKey = ecdsaPublicKey,
            qrPayload = null,
        )
        sessions[sessionId] = session

        runThread(session) {
            val relay = MpcRelayClient(relayUrl)
            relay.registerParty(sessionId, localPartyId)
            // No committee wait here; the companion registers and goes straight into the ceremony.
            session.status = "running"
            session.stepMessage = "Producing multi-party signature…"
            runCeremony(session, relay, ecdsaKeyshare, encryptionKeyHex, isInitiator = false)
        }

        return session
    }

    private fun runCeremony(
        session: SessionState,
        relay: MpcRelayClient,
        ecdsaKeyshare: String,
        encryptionKeyHex: String,
        isInitiator: Boolean,
    ) {
        // The last argument lets the runner push progress text into stepMessage while it runs.
        val runner = DklsKeysignRunner(
            session.localPartyId,
            session.committee,
            ecdsaKeyshare,
            relay,
            session.sessionId,
            encryptionKeyHex,
            session.messageHashHex,
            session.chainPath,
            isInitiator,
            { msg -> session.stepMessage = msg },
        )
        runner.run()
        // A null signature is treated as a failure and becomes an error status through runThread's
        // catch.
        val signature = runner.signature
            ?: throw IllegalStateException("keysign produced no signature")
        // The signature is written before status becomes done, so a poller that reads done also
        // sees the signature.
        session.signature = signature
        session.stepMessage = "Signature ready."
        session.status = "done"
        Log.i(TAG, "keysign finished for session ${session.sessionId}")
    }

    private fun waitForCommittee(relay: MpcRelayClient, session: SessionState) {
        val deadline = System.currentTimeMillis() + JOIN_TIMEOUT_MS
        while (System.currentTimeMillis() < deadline) {
            // Poll failures are logged and counted as no participants, so only the deadline ends
            // the loop.
            val participants = try {
                relay.getParticipants(session.sessionId)
            } catch (e: Exception) {
                SentryLogcatAdapter.w(TAG, "fail to poll participants: ${e.message}")
                emptyList()
            }
            // With committee [A, B], participants [A] keeps polling, while [A, B, C] returns
            // because extra parties are allowed.
            if (participants.containsAll(session.committee)) return
            // A one-second interval gives roughly 300 polls before the timeout.
            Thread.sleep(1_000)
        }
        throw IllegalStateException("timeout: co-signer device did not approve within 5 minutes")
    }

    private fun runThread(session: SessionState, block: () -> Unit) {
        // The thread name takes the first 8 characters of the UUID to tell sessions apart in logs.
        Thread {
            try {
                block()
            } catch (e: Throwable) {
                SentryLogcatAdapter.e(TAG, "keysign session ${session.sessionId} failed", e)
                session.status = "error"
                // Falls back to toString when the exception has no message, so error is never left
                // null on failure.
                session.error = e.message ?: e.toString()
            }
        }.apply { name = "m5-mpc-keysign-${session.sessionId.take(8)}" }.start()
    }
}
