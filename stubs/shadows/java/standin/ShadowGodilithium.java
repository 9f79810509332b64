// Stand-in for the native ML-DSA library behind com.alvotia.godilithium, as Robolectric shadows of
// its JNI classes over the insecure ThresholdEngine (see there). Called members only.
package standin;

import static standin.ThresholdEngine.bytes;

import com.alvotia.godilithium.BufferUtilJNI;
import com.alvotia.godilithium.Handle;
import com.alvotia.godilithium.go_slice;
import com.alvotia.godilithium.godilithiumJNI;
import com.alvotia.godilithium.mldsa_error;
import com.alvotia.godilithium.tss_buffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import standin.ThresholdEngine.Scheme;

public final class ShadowGodilithium {
  private ShadowGodilithium() {
  }

  private static int run(ThresholdEngine.Action action) {
    return ThresholdEngine.status(mldsa_error.class, action);
  }

  private static Scheme scheme(int level) throws ThresholdEngine.Failure {
    switch (level) {
      case 44: return Scheme.MLDSA44;
      case 65: return Scheme.MLDSA65;
      case 87: return Scheme.MLDSA87;
      default: throw new ThresholdEngine.Failure("LIB_SETUP_MESSAGE_VALIDATION", "unknown security level " + level);
    }
  }

  @Implements(godilithiumJNI.class)
  public static class JNI {
    /**
     * Returns a fixed literal in this stub, whereas a SWIG-generated constant getter returns the
     * value compiled in from the C header; the three level getters below are fixed in the same
     * way.
     */
    @Implementation public static int LIB_ABORT_PROTOCOL_PARTY_1_get() { return 200; }
    @Implementation public static int MlDsa44_get() { return 44; }
    @Implementation public static int MlDsa65_get() { return 65; }
    @Implementation public static int MlDsa87_get() { return 87; }
    /**
     * In SWIG-generated bindings, new_ and delete_ allocate and free a C struct and pass its
     * native address as this long; in this stub the long is only the number ThresholdEngine hands
     * out, so it must never reach real native code.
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

    /** n is the threshold; key_ids the parties (ids joined by a zero byte), or selected_parties when given. */
    @Implementation
    public static int mldsa_keygen_setupmsg_new(int level, long n, long keyIds, go_slice k, long selected, go_slice s, long out, tss_buffer o) {
      return run(() -> {
        scheme(level);
        byte[] parties = bytes(selected).length > 0 ? bytes(selected) : bytes(keyIds);
        ThresholdEngine.keygenSetup(n, new byte[0], parties, out);
      });
    }

    @Implementation
    public static int mldsa_keygen_session_from_setup(int level, long setup, go_slice s, long partyId, go_slice p, long out, Handle o) {
      return run(() -> ThresholdEngine.keygenSession(scheme(level), bytes(setup), bytes(partyId), out));
    }

    @Implementation
    public static int mldsa_keygen_session_output_message(long session, Handle h, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.outputMessage(session, out));
    }

    @Implementation
    public static int mldsa_keygen_session_message_receiver(long session, Handle h, long msg, go_slice m, long index, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.messageReceiver(session, bytes(msg), index, out));
    }

    @Implementation
    public static int mldsa_keygen_session_input_message(long session, Handle h, long msg, go_slice m, int[] finished) {
      return run(() -> ThresholdEngine.inputMessage(session, bytes(msg), finished));
    }

    @Implementation
    public static int mldsa_keygen_session_finish(long session, Handle h, long out, Handle o) {
      return run(() -> ThresholdEngine.finishKeygen(session, out));
    }

    @Implementation
    public static int mldsa_keygen_session_free(long session, Handle h) {
      return run(() -> ThresholdEngine.free(session));
    }

    @Implementation
    public static int mldsa_keyshare_to_bytes(long keyshare, Handle h, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.keyshareToBytes(keyshare, out));
    }

    @Implementation
    public static int mldsa_keyshare_from_bytes(long in, go_slice i, long out, Handle o) {
      return run(() -> ThresholdEngine.keyshareFromBytes(bytes(in), out));
    }

    @Implementation
    public static int mldsa_keyshare_public_key(long keyshare, Handle h, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.keysharePublicKey(keyshare, out));
    }

    @Implementation
    public static int mldsa_keyshare_key_id(long keyshare, Handle h, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.keyshareKeyId(keyshare, out));
    }

    @Implementation
    public static int mldsa_keyshare_free(long keyshare, Handle h) {
      return run(() -> ThresholdEngine.free(keyshare));
    }

    /** The key id, the signers (ids joined by a zero byte), a session id and the message hash. */
    @Implementation
    public static int mldsa_sign_setupmsg_new(int level, long keyId, go_slice k, long parties, go_slice p, long sessionId, go_slice s, long message, go_slice m, long out, tss_buffer o) {
      return run(() -> {
        scheme(level);
        ThresholdEngine.signSetup(bytes(keyId), "", bytes(message), bytes(parties), bytes(sessionId), out);
      });
    }

    @Implementation
    public static int mldsa_sign_session_from_setup(int level, long setup, go_slice s, long partyId, go_slice p, long keyshare, Handle k, long out, Handle o) {
      return run(() -> ThresholdEngine.signSession(scheme(level), bytes(setup), bytes(partyId), keyshare, out));
    }

    @Implementation
    public static int mldsa_sign_session_output_message(long session, Handle h, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.outputMessage(session, out));
    }

    @Implementation
    public static int mldsa_sign_session_message_receiver(long session, Handle h, long msg, go_slice m, long index, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.messageReceiver(session, bytes(msg), index, out));
    }

    @Implementation
    public static int mldsa_sign_session_input_message(long session, Handle h, long msg, go_slice m, int[] finished) {
      return run(() -> ThresholdEngine.inputMessage(session, bytes(msg), finished));
    }

    @Implementation
    public static int mldsa_sign_session_finish(long session, Handle h, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.finishSign(session, out));
    }

    @Implementation
    public static int mldsa_sign_session_free(long session, Handle h) {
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
