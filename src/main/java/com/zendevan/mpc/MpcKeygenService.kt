/*
 * Runs a two-party ECDSA and EdDSA key generation between this device and a companion, coordinated
 * through a relay server on a background thread. The initiator builds a QR JSON payload with the
 * session id, relay URL and a fresh encryption key, and the companion parses it to join the same
 * session. Each side registers, waits for the committee, runs ECDSA keygen and then EdDSA keygen
 * on its setup message, and waits for every party to report completion. The keyshares are bundled,
 * encrypted with the vault password and published in a SessionState that callers poll through
 * getSession.
 */
package com.zendevan.mpc

import android.os.Build
import android.util.Base64
import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject
import tss.Tss

/**
 * Drives a full 2-of-2 (DKLS ECDSA + Schnorr EdDSA) keygen ceremony over a Vultisig
 * relay. Runs on a background thread and exposes state for polling.
 */
object MpcKeygenService {
    const val DEFAULT_RELAY_URL = "https://api.vultisig.com/router"
    private const val QR_TYPE = "m5-vultisig-mpc-keygen"
    private const val JOIN_TIMEOUT_MS = 10 * 60_000L
    private const val COMPLETE_TIMEOUT_MS = 60_000L
    private const val TAG = "M5VultisigMpc"

    /**
     * Reading this property loads both native libraries once, and the start methods touch it so
     * that a load failure throws on the caller's thread before any session is stored.
     */
    private val nativeLibsLoaded: Boolean by lazy {
        System.loadLibrary("godklsswig")
        System.loadLibrary("goschnorrswig")
        true
    }

    class SessionState(
        val sessionId: String,
        val relayUrl: String,
        val vaultName: String,
        val localPartyId: String,
        val totalParticipants: Int,
        val qrPayload: String?,
    ) {
        /**
         * The worker thread writes these fields and pollers read them, so they are volatile;
         * status goes from waiting to running to done, and the worker's catch handler can set it
         * to error at any point.
         */
        @Volatile var status: String = "waiting" // waiting | running | done | error
        @Volatile var stepMessage: String = "Waiting for companion device…"
        @Volatile var joined: Int = 1
        @Volatile var error: String? = null
        /**
         * This is set before status becomes done, so a poller that sees done finds it non-null.
         */
        @Volatile var vault: VaultResult? = null
    }

    /** Public material + encrypted local keyshare bundle for vault storage. */
    class VaultResult(
        val vaultId: String,
        val name: String,
        val localPartyId: String,
        /** Base64 blob encrypted with the vault password. */
        val encryptedLocalShare: String,
        val ecdsaPublicKey: String,
        val eddsaPublicKey: String,
        val hexChainCode: String,
        val derivedPublicKeys: Map<String, String>,
    )

    private val sessions = ConcurrentHashMap<String, SessionState>()

    fun getSession(sessionId: String): SessionState? = sessions[sessionId]

    /** Start a keygen ceremony initiated on this device. */
    fun startInitiator(
        vaultName: String,
        password: String,
        totalParticipants: Int,
        relayUrlOverride: String?,
    ): SessionState {
        // These checks throw on the caller's thread, while failures inside the worker surface only
        // through status and error.
        require(totalParticipants == 2) { "This build supports 2-of-2 secure vaults only" }
        require(password.isNotEmpty()) { "vault password is required" }
        nativeLibsLoaded
        val relayUrl = (relayUrlOverride ?: DEFAULT_RELAY_URL).trimEnd(*charArrayOf())
        val sessionId = UUID.randomUUID().toString()
        // The key reaches the companion through the QR payload and is passed to both keygen
        // runners.
        val encryptionKeyHex = MpcEncryption.randomEncryptionKeyHex()
        val localPartyId = generateLocalPartyId()
        val payload = JSONObject().apply {
            put("type", QR_TYPE)
            put("version", 1)
            put("sessionId", sessionId)
            put("relayUrl", relayUrl)
            put("encryptionKeyHex", encryptionKeyHex)
            put("vaultName", vaultName)
            put("totalParticipants", totalParticipants)
            // The threshold equals the participant count, which makes this a 2-of-2 setup.
            put("threshold", totalParticipants)
            put("initiatorPartyId", localPartyId)
        }.toString()
        val state = SessionState(sessionId, relayUrl, vaultName, localPartyId, totalParticipants, payload)
        sessions[sessionId] = state
        thread(state) {
            val relay = MpcRelayClient(relayUrl)
            relay.registerParty(sessionId, localPartyId)
            state.stepMessage = "Session registered. Waiting for companion device…"
            val committee = waitForParticipants(relay, state)
            // The committee is fixed on the relay only after both parties are present, and the
            // companion's waitForCommittee polls for exactly this.
            relay.startWithCommittee(sessionId, committee)
            state.status = "running"
            runCeremony(state, relay, committee, encryptionKeyHex, isInitiator = true, password = password)
        }
        return state
    }

    /** Join a keygen ceremony started on another device (scanned QR payload JSON). */
    fun joinCompanion(qrPayload: String, password: String): SessionState {
        require(password.isNotEmpty()) { "vault password is required" }
        nativeLibsLoaded
        val json = JSONObject(qrPayload)
        // A missing type field also fails this check.
        if (json.optString("type") != QR_TYPE) {
            throw IllegalArgumentException("This QR code is not an M5 MPC keygen session")
        }
        // getString throws JSONException when a required field is missing, which aborts the join
        // before any state is stored.
        val sessionId = json.getString("sessionId")
        val relayUrl = json.getString("relayUrl").trimEnd(*charArrayOf())
        val encryptionKeyHex = json.getString("encryptionKeyHex")
        val vaultName = json.optString("vaultName", "MPC Vault")
        val totalParticipants = json.optInt("totalParticipants", 2)
        require(totalParticipants == 2) { "This build supports 2-of-2 secure vaults only" }
        val localPartyId = generateLocalPartyId()
        val state = SessionState(sessionId, relayUrl, vaultName, localPartyId, totalParticipants, null)
        sessions[sessionId] = state
        thread(state) {
            val relay = MpcRelayClient(relayUrl)
            relay.registerParty(sessionId, localPartyId)
            // The companion reports both devices as joined without polling for participants.
            state.joined = 2
            state.stepMessage = "Joined session. Waiting for initiator to start key generation…"
            // Unlike the initiator, the companion never starts the committee; it waits until the
            // initiator has started one that includes this party.
            val committee = waitForCommittee(relay, state)
            state.status = "running"
            runCeremony(state, relay, committee, encryptionKeyHex, isInitiator = false, password = password)
        }
        return state
    }

    private fun runCeremony(
        state: SessionState,
        relay: MpcRelayClient,
        committee: List<String>,
        encryptionKeyHex: String,
        isInitiator: Boolean,
        password: String,
    ) {
        val localPartyId = state.localPartyId

        // Step 1: ECDSA (DKLS) keygen.
        val ecdsa = DklsKeygenRunner(
            localPartyId, committee, relay, state.sessionId,
            encryptionKeyHex, isInitiator,
        ) { state.stepMessage = it }
        // run blocks until the ECDSA protocol ends, and its setup message must exist before the
        // EdDSA runner is built, so these two steps cannot be reordered.
        ecdsa.run()
        val ecdsaKeyshare = ecdsa.keyshare
            ?: throw IllegalStateException("ECDSA keygen produced no keyshare")
        val dklsSetup = ecdsa.setupMessage

        // Step 2: EdDSA (Schnorr) keygen reusing the DKLS setup message.
        val schnorr = SchnorrKeygenRunner(
            localPartyId, committee, relay, state.sessionId,
            encryptionKeyHex, dklsSetup,
        ) { state.stepMessage = it }
        schnorr.run()
        val eddsaKeyshare = schnorr.keyshare
            ?: throw IllegalStateException("EdDSA keygen produced no keyshare")

        // Step 3: confirm all parties complete.
        state.stepMessage = "Waiting for all devices to finish…"
        // This party reports itself as done first and then waits for the other, so a vault is
        // assembled only after every committee member has finished.
        relay.markLocalPartyComplete(state.sessionId, state.localPartyId)
        waitForAllComplete(relay, state, committee)

        // Step 4: derive the EVM public key from the ECDSA key and chain code.
        state.stepMessage = "Assembling vault material…"
        val evmDerived = Tss.getDerivedPubKey(
            ecdsaKeyshare.pubKeyHex, ecdsaKeyshare.chainCodeHex, EVM_DERIVE_PATH, false
        )

        // The plaintext bundle holds both keyshares plus the public data needed to use them, and
        // only its encrypted form is kept.
        val shareJson = JSONObject().apply {
            put("version", 1)
            put("provider", "vultisig-native")
            put("sessionId", state.sessionId)
            put("localPartyId", state.localPartyId)
            put("committee", JSONArray(committee))
            put("ecdsaPublicKey", ecdsaKeyshare.pubKeyHex)
            put("eddsaPublicKey", eddsaKeyshare.pubKeyHex)
            put("hexChainCode", ecdsaKeyshare.chainCodeHex)
            put("ecdsaKeyshare", ecdsaKeyshare.keyshareBase64)
            put("eddsaKeyshare", eddsaKeyshare.keyshareBase64)
        }.toString()
        val encryptedLocalShare = Base64.encodeToString(
            MpcEncryption.encryptWithPassword(shareJson.toByteArray(Charsets.UTF_8), password),
            Base64.NO_WRAP,
        )

        val derivedPublicKeys = mapOf(
            "" to evmDerived,
            "" to eddsaKeyshare.pubKeyHex,
        )

        // The shared ECDSA public key doubles as the vault id, so both devices end up with the
        // same id.
        state.vault = VaultResult(
            vaultId = ecdsaKeyshare.pubKeyHex,
            name = state.vaultName,
            localPartyId = state.localPartyId,
            encryptedLocalShare = encryptedLocalShare,
            ecdsaPublicKey = ecdsaKeyshare.pubKeyHex,
            eddsaPublicKey = eddsaKeyshare.pubKeyHex,
            hexChainCode = ecdsaKeyshare.chainCodeHex,
            derivedPublicKeys = derivedPublicKeys,
        )
        state.stepMessage = "Vault key material ready."
        // Status is set last so that pollers see done only after the vault and the message are in
        // place.
        state.status = "done"
        Log.i(TAG, "keygen ceremony finished for session ${state.sessionId}")
    }

    /**
     * Polls once per second for up to ten minutes, treating a failed poll as no participants and
     * retrying. For example, [A] sets joined to 1 and keeps waiting, while [A, B] reaches the
     * total of 2 and is returned.
     */
    private fun waitForParticipants(relay: MpcRelayClient, state: SessionState): List<String> {
        val deadline = System.currentTimeMillis() + JOIN_TIMEOUT_MS
        while (System.currentTimeMillis() < deadline) {
            val participants = try {
                relay.getParticipants(state.sessionId)
            } catch (e: Exception) {
                SentryLogcatAdapter.w(TAG, "fail to poll participants: ${e.message}")
                emptyList()
            }
            // The floor of 1 keeps the local device counted while the relay returns nothing.
            state.joined = Math.max(participants.size, 1)
            if (participants.size >= state.totalParticipants) return participants
            Thread.sleep(1_000)
        }
        throw IllegalStateException("timeout: companion device did not join within 10 minutes")
    }

    private fun waitForCommittee(relay: MpcRelayClient, state: SessionState): List<String> {
        val deadline = System.currentTimeMillis() + JOIN_TIMEOUT_MS
        while (System.currentTimeMillis() < deadline) {
            val committee = try {
                relay.checkCommittee(state.sessionId)
            } catch (e: Exception) {
                SentryLogcatAdapter.w(TAG, "fail to poll committee: ${e.message}")
                emptyList()
            }
            // Size alone is not enough, because the committee must include this party's id or this
            // device would run a ceremony it is not part of.
            if (committee.size >= state.totalParticipants && committee.contains(state.localPartyId)) {
                return committee
            }
            Thread.sleep(1_000)
        }
        throw IllegalStateException("timeout: initiator did not start key generation within 10 minutes")
    }

    private fun waitForAllComplete(
        relay: MpcRelayClient,
        state: SessionState,
        committee: List<String>,
    ) {
        // The wait here is only one minute, and relay errors are not caught, so a failed poll ends
        // the session with status error.
        val deadline = System.currentTimeMillis() + COMPLETE_TIMEOUT_MS
        while (System.currentTimeMillis() < deadline) {
            val complete = relay.getCompletedParties(state.sessionId)
            // containsAll ignores order and any extra ids, so the wait ends once every committee
            // member is reported.
            if (complete.containsAll(committee)) return
            Thread.sleep(1_000)
        }
        throw IllegalStateException("timeout waiting for all parties to complete key generation")
    }

    /**
     * Runs the block on a new named thread and turns any Throwable, including timeouts and
     * missing-keyshare errors, into status error with a message for pollers.
     */
    private fun thread(state: SessionState, block: () -> Unit) {
        val t = Thread {
            try {
                block()
            } catch (t: Throwable) {
                SentryLogcatAdapter.e(TAG, "keygen session ${state.sessionId} failed", t)
                state.status = "error"
                // An exception without a message falls back to toString, so the stored error
                // always has text.
                state.error = t.message ?: t.toString()
            }
        }
        t.name = "m5-mpc-keygen-${state.sessionId.take(8)}"
        t.start()
    }

    private fun generateLocalPartyId(): String {
        val model = Regex("").replace(Build.MODEL ?: "Android", "")
        // nextInt(9000) gives 0 to 8999, so the suffix is a four-digit number from 1000 to 9999.
        val suffix = SecureRandom().nextInt(9000) + 1000
        // Falls back to Android when the model name comes out empty.
        return "${model.ifEmpty { "Android" }}-$suffix"
    }

    private const val EVM_DERIVE_PATH = ""
}
