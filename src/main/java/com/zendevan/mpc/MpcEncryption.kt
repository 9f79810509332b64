/*
 * Seals bytes with AES-GCM and provides hex and digest helpers. encrypt and decrypt use the
 * SHA-256 of the given bytes as a 256-bit key and store a random 12-byte IV in front of the
 * ciphertext. encryptWithPassword first stretches the password with PBKDF2 over a random 16-byte
 * salt, then passes the result to encrypt, which hashes it again. decryptWithPassword reads the
 * salted layout first and falls back to the unsalted one.
 */
package com.zendevan.mpc

import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object MpcEncryption {
  /**
   * The tag is 128 bits, so doFinal appends 16 bytes to each ciphertext.
   */
  private const val GCM_TAG_LENGTH_BITS = 128
  private const val GCM_IV_LENGTH = 12
  private const val GCM_TRANSFORMATION = "AES/GCM/NoPadding"
  private const val ALGORITHM = "AES"
  private const val SALT_LENGTH = 16
  private const val PBKDF2_ITERATIONS = 600_000
  private const val PBKDF2_ALGORITHM = "PBKDF2WithHmacSHA256"
  private val random = SecureRandom()

  // Output is the random IV followed by the ciphertext with its GCM tag.
  fun encrypt(data: ByteArray, password: ByteArray): ByteArray {
    // SHA-256 always yields 32 bytes, so the key is AES-256 whatever the input length.
    val key = SecretKeySpec(sha256(password), ALGORITHM)
    // A new IV is drawn on each call, because reusing an IV under the same GCM key breaks
    // confidentiality.
    val iv = ByteArray(GCM_IV_LENGTH).also(random::nextBytes)
    val cipher = Cipher.getInstance(GCM_TRANSFORMATION)
    cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(GCM_TAG_LENGTH_BITS, iv))
    return iv + cipher.doFinal(data)
  }

  fun decrypt(data: ByteArray, password: ByteArray): ByteArray {
    val key = SecretKeySpec(sha256(password), ALGORITHM)
    // Input shorter than 12 bytes makes copyOfRange throw before any cipher work.
    val iv = data.copyOfRange(0, GCM_IV_LENGTH)
    val ciphertext = data.copyOfRange(GCM_IV_LENGTH, data.size)
    val cipher = Cipher.getInstance(GCM_TRANSFORMATION)
    cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(GCM_TAG_LENGTH_BITS, iv))
    // doFinal checks the tag. A wrong key or altered bytes throws AEADBadTagException, a
    // GeneralSecurityException.
    return cipher.doFinal(ciphertext)
  }

  // A password sealed blob is a random salt, then what encrypt() makes with the PBKDF2 key of the
  // password and that salt.
  fun encryptWithPassword(data: ByteArray, password: String): ByteArray {
    val salt = ByteArray(SALT_LENGTH).also(random::nextBytes)
    // A 32-byte plaintext gives 16 salt + 12 IV + 32 data + 16 tag = 76 bytes.
    return salt + encrypt(data, passwordKey(password, salt))
  }

  // Blobs sealed before the salt was added are encrypt() with the password itself; they still open.
  fun decryptWithPassword(data: ByteArray, password: String): ByteArray {
    return try {
      decrypt(data.copyOfRange(SALT_LENGTH, data.size), passwordKey(password, data.copyOfRange(0, SALT_LENGTH)))
    } catch (e: GeneralSecurityException) {
      // Only a GeneralSecurityException triggers the retry. If the retry also fails, its exception
      // is the one that propagates.
      decrypt(data, password.toByteArray(Charsets.UTF_8))
    }
  }

  private fun passwordKey(password: String, salt: ByteArray): ByteArray {
    // Gives 256 bits, 32 bytes, which encrypt then hashes once more with SHA-256.
    val spec = PBEKeySpec(password.toCharArray(), salt, PBKDF2_ITERATIONS, 256)
    return SecretKeyFactory.getInstance(PBKDF2_ALGORITHM).generateSecret(spec).encoded
  }

  fun randomEncryptionKeyHex(): String {
    // 32 random bytes give a 64-character lowercase hex string.
    val bytes = ByteArray(32).also(random::nextBytes)
    return bytes.toHexString()
  }

  @Throws(NoSuchAlgorithmException::class)
  fun sha256(input: ByteArray): ByteArray {
    val digest = MessageDigest.getInstance("SHA-256")
    return digest.digest(input)
  }

  fun md5Hex(input: String): String {
    val digest = MessageDigest.getInstance("MD5").digest(input.toByteArray(Charsets.UTF_8))
    // An MD5 digest is 16 bytes, so the result is 32 hex characters.
    return digest.toHexString()
  }

  fun hexToBytes(hex: String): ByteArray {
    // Only a lowercase "0x" prefix is stripped. Non-hex characters throw NumberFormatException
    // from toInt(16). For example, "0x0aff" gives bytes 10 and -1, since 255.toByte() is -1.
    val clean = hex.removePrefix("0x")
    require(clean.length % 2 == 0) { "invalid hex string" }
    return ByteArray(clean.length / 2) { index ->
      clean.substring(index * 2, index * 2 + 2).toInt(16).toByte()
    }
  }

  fun ByteArray.toHexString(): String {
    // The format treats a negative byte as unsigned, so -1 prints as "ff" and never as a
    // sign-extended value.
    return joinToString(separator = "") { byte -> "%02x".format(byte) }
  }
}
