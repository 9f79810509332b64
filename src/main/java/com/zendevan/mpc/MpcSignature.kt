/*
 * Holds a signature's r and s values, its recovery id and DER encoding.
 */
package com.zendevan.mpc

data class MpcSignature(
    val r: String,
    val s: String,
    val recoveryId: Int,
    val der: String
)
