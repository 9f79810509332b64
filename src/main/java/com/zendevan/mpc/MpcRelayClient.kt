/*
 * Wraps a relay's HTTP endpoints for a multi-party session: registering parties, fixing a
 * committee to start, reporting completion, exchanging JSON messages addressed to parties, and
 * passing one text setup message. Every call blocks the calling thread and goes through execute,
 * which throws IOException on any non-2xx status. checkCommittee and getCompletedParties turn that
 * exception into an empty list instead. List endpoints reply with a JSON array of strings, which
 * parseStringArray reads. getSetupMessage retries until the relay returns a non-blank body.
 */
package com.zendevan.mpc

import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

private const val MESSAGE_ID_HEADER = "message_id"

// Adds the message id header only when an id is given.
private fun Request.Builder.messageId(messageId: String?): Request.Builder {
    // An empty string is treated like null, so the request carries no message_id header at all.
    if (!messageId.isNullOrEmpty()) header(MESSAGE_ID_HEADER, messageId)
    return this
}

/**
 * relayUrl is joined to paths by plain string concatenation, so a trailing slash in it gives a
 * double slash, and ids go into the path unescaped.
 */
class MpcRelayClient(
    private val relayUrl: String
) {
    /**
     * Each field maps to a JSON key used by both sendMessage and getMessages: session_id, from,
     * to, body, hash and sequence_no.
     */
    data class RelayMessage(
        val sessionId: String,
        val from: String,
        val to: List<String>,
        val body: String,
        val hash: String,
        val sequenceNo: Int
    )

    private val jsonMediaType = "application/json".toMediaType()
    private val textMediaType = "text/plain".toMediaType()

    /**
     * All calls share one client and its connection pool; a call fails after 15 s without
     * connecting, or after 30 s of read or write inactivity.
     */
    private val http = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    private fun execute(request: Request): String {
        /**
         * The body is read before the status check, and use closes the response on both paths; a
         * missing body becomes an empty string.
         */
        return http.newCall(request).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw IOException("relay request failed: ${resp.code} ${request.method} ${request.url}")
            }
            body
        }
    }

    private fun parseStringArray(body: String): List<String> {
        // A blank body yields no entries rather than a parse error.
        if (body.isBlank()) return emptyList()
        val arr = JSONArray(body)
        return (0 until arr.length()).map { arr.getString(it) }
    }

    fun registerParty(sessionId: String, partyId: String) {
        // The id is wrapped in a one-element array, e.g. "p1" is sent as ["p1"].
        val payload = JSONArray(listOf(partyId)).toString()
        val req = Request.Builder()
            .url("$relayUrl/$sessionId")
            .post(payload.toRequestBody(jsonMediaType))
            .build()
        execute(req)
    }

    fun getParticipants(sessionId: String): List<String> {
        val req = Request.Builder()
            .url("$relayUrl/$sessionId")
            .get()
            .build()
        return parseStringArray(execute(req))
    }

    fun startWithCommittee(sessionId: String, committee: List<String>) {
        val payload = JSONArray(committee).toString()
        val req = Request.Builder()
            .url("$relayUrl/start/$sessionId")
            .post(payload.toRequestBody(jsonMediaType))
            .build()
        execute(req)
    }

    fun checkCommittee(sessionId: String): List<String> {
        val req = Request.Builder()
            .url("$relayUrl/start/$sessionId")
            .get()
            .build()
        // Network errors and non-2xx statuses both become an empty list, so an empty result does
        // not separate a failed request from an empty committee.
        return try {
            parseStringArray(execute(req))
        } catch (_: IOException) {
            emptyList()
        }
    }

    fun markLocalPartyComplete(sessionId: String, partyId: String) {
        // Same one-element array body as registerParty, but posted to the complete path that
        // getCompletedParties reads back.
        val payload = JSONArray(listOf(partyId)).toString()
        val req = Request.Builder()
            .url("$relayUrl/complete/$sessionId")
            .post(payload.toRequestBody(jsonMediaType))
            .build()
        execute(req)
    }

    fun getCompletedParties(sessionId: String): List<String> {
        val req = Request.Builder()
            .url("$relayUrl/complete/$sessionId")
            .get()
            .build()
        return try {
            parseStringArray(execute(req))
        } catch (_: IOException) {
            emptyList()
        }
    }

    fun sendMessage(message: RelayMessage, messageId: String? = null) {
        val payload = JSONObject().apply {
            put("session_id", message.sessionId)
            put("from", message.from)
            put("to", JSONArray(message.to))
            put("body", message.body)
            put("hash", message.hash)
            put("sequence_no", message.sequenceNo)
        }
        // The session in the URL comes from the message itself.
        val req = Request.Builder()
            .url("$relayUrl/message/${message.sessionId}")
            .messageId(messageId)
            .post(payload.toString().toRequestBody(jsonMediaType))
            .build()
        execute(req)
    }

    fun getMessages(sessionId: String, partyId: String, messageId: String? = null): List<RelayMessage> {
        val req = Request.Builder()
            .url("$relayUrl/message/$sessionId/$partyId")
            .messageId(messageId)
            .get()
            .build()
        val body = execute(req)
        // A blank reply means there are no pending messages.
        if (body.isBlank()) return emptyList()

        val arr = JSONArray(body)
        val out = mutableListOf<RelayMessage>()
        for (i in 0 until arr.length()) {
            val obj = arr.getJSONObject(i)
            // A missing "to" gives no recipients; optString and optInt fill absent fields with ""
            // and 0.
            val toJson = obj.optJSONArray("to")
            val to = if (toJson != null) (0 until toJson.length()).map { toJson.getString(it) } else emptyList()
            out += RelayMessage(
                sessionId = obj.optString("session_id"),
                from = obj.optString("from"),
                to = to,
                body = obj.optString("body"),
                hash = obj.optString("hash"),
                sequenceNo = obj.optInt("sequence_no")
            )
        }
        return out
    }

    fun deleteMessage(sessionId: String, partyId: String, hash: String, messageId: String? = null) {
        val req = Request.Builder()
            .url("$relayUrl/message/$sessionId/$partyId/$hash")
            .messageId(messageId)
            .delete()
            .build()
        execute(req)
    }

    /**
     * Uploads a setup message to the relay.
     * URL pattern: POST /setup-message/:sessionID
     */
    fun uploadSetupMessage(sessionId: String, encryptedBase64: String, messageId: String? = null) {
        val req = Request.Builder()
            .url("$relayUrl/setup-message/$sessionId")
            .messageId(messageId)
            .post(encryptedBase64.toRequestBody(textMediaType))
            .build()
        execute(req)
    }

    /**
     * Downloads a setup message from the relay.
     * URL pattern: GET /setup-message/:sessionID
     */
    fun getSetupMessage(sessionId: String, messageId: String? = null): String {
        // Tries up to 10 times, one second apart.
        var lastError: Exception? = null
        repeat(10) { i ->
            try {
                val req = Request.Builder()
                    .url("$relayUrl/setup-message/$sessionId")
                    .messageId(messageId)
                    .get()
                    .build()
                val body = execute(req)
                // A blank body counts as not ready and is retried; the first non-blank body
                // returns at once.
                if (body.isNotBlank()) return body
                lastError = IOException("empty setup message")
            } catch (e: Exception) {
                // Any exception is retried, not only IOException; only the most recent one is
                // kept.
                lastError = e
            }
            // There is no sleep after the tenth attempt, so a full failure waits nine seconds plus
            // request time.
            if (i < 9) Thread.sleep(1000)
        }
        // After ten failed attempts lastError is always set, so the fallback exception is never
        // built.
        throw lastError ?: IOException("failed to get setup message")
    }
}
