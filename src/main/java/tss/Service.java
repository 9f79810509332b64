/*
 * Contract for key generation and signing in ECDSA and EdDSA, plus applyData taking a local state
 * string. Each method may throw any Exception.
 */
package tss;

public interface Service {

    void applyData(String localstate) throws java.lang.Exception;

    KeygenResponse keygenECDSA(KeygenRequest req) throws java.lang.Exception;

    KeygenResponse keygenEdDSA(KeygenRequest req) throws java.lang.Exception;

    KeysignResponse keysignECDSA(KeysignRequest req) throws java.lang.Exception;

    KeysignResponse keysignEdDSA(KeysignRequest req) throws java.lang.Exception;

}
