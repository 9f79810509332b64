/*
 * Exposes PBKDF2 key derivation to JavaScript through the Bouncy Castle PKCS#5 v2 generator,
 * picking the HMAC digest by name. Password, salt and the derived key all cross the bridge as
 * base64 strings, and every failure rejects the promise instead of throwing.
 */
package com.priretor;

import android.util.Base64;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

public class Pbkdf2Module extends NativePbkdf2Spec {
  public Pbkdf2Module(ReactApplicationContext context) {
    super(context);
  }

  /** PBKDF2 over base64 password and salt; resolves the key of keyLengthBits bits in base64. */
  @Override
  public void derive(String password, String salt, double iterations, double keyLengthBits, String algorithm,
      Promise promise) {
    Digest digest;
    // A null algorithm reaches the default branch and rejects; names are case-sensitive, so
    // "SHA256" is rejected as well.
    switch (algorithm == null ? "" : algorithm) {
      case "sha1": digest = new SHA1Digest(); break;
      case "sha256": digest = new SHA256Digest(); break;
      case "sha512": digest = new SHA512Digest(); break;
      default:
        promise.reject("unsupported_algorithm", "unsupported algorithm: " + algorithm);
        return;
    }
    try {
      PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(digest);
      // The JS iteration count is truncated to int, so 10000.7 runs 10000 iterations.
      generator.init(Base64.decode(password, Base64.DEFAULT), Base64.decode(salt, Base64.DEFAULT), (int) iterations);
      // The length is in bits, so 256 yields a 32-byte key; runtime errors from base64 decoding or
      // the generator land in the catch below.
      byte[] key = ((KeyParameter) generator.generateDerivedParameters((int) keyLengthBits)).getKey();
      promise.resolve(Base64.encodeToString(key, Base64.NO_WRAP));
    } catch (RuntimeException e) {
      promise.reject("pbkdf2_error", e.getMessage(), e);
    }
  }
}
