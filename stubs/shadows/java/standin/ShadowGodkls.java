// Stand-in for the native DKLS (ECDSA secp256k1) library behind com.alvotia.godkls, as Robolectric
// shadows of its JNI classes over the insecure ThresholdEngine (see there). Called members only.
package standin;

import static standin.ThresholdEngine.bytes;

import com.alvotia.godkls.BufferUtilJNI;
import com.alvotia.godkls.Handle;
import com.alvotia.godkls.go_slice;
import com.alvotia.godkls.godklsJNI;
import com.alvotia.godkls.lib_error;
import com.alvotia.godkls.tss_buffer;
import java.nio.charset.StandardCharsets;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import standin.ThresholdEngine.Scheme;

public final class ShadowGodkls {
  private ShadowGodkls() {
  }

  private static int run(ThresholdEngine.Action action) {
    return ThresholdEngine.status(lib_error.class, action);
  }

  @Implements(godklsJNI.class)
  public static class JNI {
    /**
     * Both abort codes are fixed literals in this stub, unlike SWIG's generated constant getters,
     * which read the values defined in the C header.
     */
    @Implementation public static int LIB_ABORT_PROTOCOL_AND_BAN_PARTY_1_get() { return 100; }
    @Implementation public static int LIB_ABORT_PROTOCOL_PARTY_1_get() { return 200; }
    /**
     * SWIG's new_ and delete_ functions allocate and free native structs and pass their addresses
     * as longs; here every such long comes from ThresholdEngine and points at no native memory.
     */
    @Implementation public static long new_tss_buffer() { return ThresholdEngine.newBytes(); }
    @Implementation public static void delete_tss_buffer(long p) { ThresholdEngine.delete(p); }
    @Implementation public static void tss_buffer_free(long p, tss_buffer b) { ThresholdEngine.setBytes(p, null); }
    @Implementation public static long new_go_slice() { return ThresholdEngine.newBytes(); }
    @Implementation public static void delete_go_slice(long p) { ThresholdEngine.delete(p); }
    @Implementation public static long new_Handle() { return ThresholdEngine.newHandle(); }
    @Implementation public static void delete_Handle(long p) { ThresholdEngine.delete(p); }
    @Implementation public static void Handle__0_set(long p, Handle h, int v) { ThresholdEngine.setHandleValue(p, v); }
    @Implementation public static int Handle__0_get(long p, Handle h) { return ThresholdEngine.handleValue(p); }

    @Implementation
    public static int dkls_keygen_setupmsg_new(long threshold, long keyId, go_slice k, long parties, go_slice p, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.keygenSetup(threshold, bytes(keyId), bytes(parties), out));
    }

    @Implementation
    public static int dkls_keygen_session_from_setup(long setup, go_slice s, long partyId, go_slice p, long out, Handle o) {
      return run(() -> ThresholdEngine.keygenSession(Scheme.ECDSA, bytes(setup), bytes(partyId), out));
    }

    @Implementation
    public static int dkls_keygen_session_output_message(long session, Handle h, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.outputMessage(session, out));
    }

    @Implementation
    public static int dkls_keygen_session_message_receiver(long session, Handle h, long msg, go_slice m, long index, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.messageReceiver(session, bytes(msg), index, out));
    }

    @Implementation
    public static int dkls_keygen_session_input_message(long session, Handle h, long msg, go_slice m, int[] finished) {
      return run(() -> ThresholdEngine.inputMessage(session, bytes(msg), finished));
    }

    @Implementation
    public static int dkls_keygen_session_finish(long session, Handle h, long out, Handle o) {
      return run(() -> ThresholdEngine.finishKeygen(session, out));
    }

    @Implementation
    public static int dkls_keygen_session_free(long session, Handle h) {
      return run(() -> ThresholdEngine.free(session));
    }

    @Implementation
    public static int dkls_keyshare_to_bytes(long keyshare, Handle h, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.keyshareToBytes(keyshare, out));
    }

    @Implementation
    public static int dkls_keyshare_from_bytes(long in, go_slice i, long out, Handle o) {
      return run(() -> ThresholdEngine.keyshareFromBytes(bytes(in), out));
    }

    @Implementation
    public static int dkls_keyshare_public_key(long keyshare, Handle h, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.keysharePublicKey(keyshare, out));
    }

    @Implementation
    public static int dkls_keyshare_key_id(long keyshare, Handle h, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.keyshareKeyId(keyshare, out));
    }

    @Implementation
    public static int dkls_keyshare_chaincode(long keyshare, Handle h, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.keyshareChainCode(keyshare, out));
    }

    @Implementation
    public static int dkls_keyshare_free(long keyshare, Handle h) {
      return run(() -> ThresholdEngine.free(keyshare));
    }

    /** The key id, chain path, message hash and signers (ids joined by a zero byte), in that order. */
    @Implementation
    public static int dkls_sign_setupmsg_new(long keyId, go_slice k, long chainPath, go_slice c, long message, go_slice m, long parties, go_slice p, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.signSetup(bytes(keyId), new String(bytes(chainPath), StandardCharsets.UTF_8), bytes(message), bytes(parties), new byte[0], out));
    }

    @Implementation
    public static int dkls_sign_session_from_setup(long setup, go_slice s, long partyId, go_slice p, long keyshare, Handle k, long out, Handle o) {
      return run(() -> ThresholdEngine.signSession(Scheme.ECDSA, bytes(setup), bytes(partyId), keyshare, out));
    }

    @Implementation
    public static int dkls_sign_session_output_message(long session, Handle h, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.outputMessage(session, out));
    }

    @Implementation
    public static int dkls_sign_session_message_receiver(long session, Handle h, long msg, go_slice m, long index, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.messageReceiver(session, bytes(msg), index, out));
    }

    @Implementation
    public static int dkls_sign_session_input_message(long session, Handle h, long msg, go_slice m, int[] finished) {
      return run(() -> ThresholdEngine.inputMessage(session, bytes(msg), finished));
    }

    @Implementation
    public static int dkls_sign_session_finish(long session, Handle h, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.finishSign(session, out));
    }

    @Implementation
    public static int dkls_sign_session_free(long session, Handle h) {
      return run(() -> ThresholdEngine.free(session));
    }
  }

  @Implements(BufferUtilJNI.class)
  public static class Buffers {
    @Implementation public static byte[] get_bytes_from_go_slice(go_slice s) { return bytes(ThresholdEngine.pointerOf(s)); }
    @Implementation public static byte[] get_bytes_from_tss_buffer(tss_buffer b) { return bytes(ThresholdEngine.pointerOf(b)); }
    @Implementation public static void set_bytes_on_go_slice(go_slice s, byte[] v) { ThresholdEngine.setBytes(ThresholdEngine.pointerOf(s), v); }
    @Implementation public static void set_bytes_on_tss_buffer(tss_buffer b, byte[] v) { ThresholdEngine.setBytes(ThresholdEngine.pointerOf(b), v); }
  }
}
