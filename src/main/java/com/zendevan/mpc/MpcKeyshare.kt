/*
 * Holds one keygen result: public key hex, Base64 keyshare and chain code hex.
 */
package com.zendevan.mpc

data class MpcKeyshare(
    val pubKeyHex: String,
    val keyshareBase64: String,
    val chainCodeHex: String,
)
