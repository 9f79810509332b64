// Stand-in for the native Schnorr (EdDSA Ed25519) library behind com.alvotia.goschnorr, as
// Robolectric shadows of its JNI classes over the insecure ThresholdEngine (see there). Called
// members only: keygen, which runs from the DKLS keygen setup message.
package standin;

import static standin.ThresholdEngine.bytes;

import com.alvotia.goschnorr.BufferUtilJNI;
import com.alvotia.goschnorr.Handle;
import com.alvotia.goschnorr.go_slice;
import com.alvotia.goschnorr.goschnorrJNI;
import com.alvotia.goschnorr.schnorr_lib_error;
import com.alvotia.goschnorr.tss_buffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import standin.ThresholdEngine.Scheme;

public final class ShadowGoschnorr {
  private ShadowGoschnorr() {
  }

  private static int run(ThresholdEngine.Action action) {
    return ThresholdEngine.status(schnorr_lib_error.class, action);
  }

  @Implements(goschnorrJNI.class)
  public static class JNI {
    /**
     * A fixed literal in this stub; a SWIG constant getter would return the value from the C
     * header instead.
     */
    @Implementation public static int LIB_ABORT_PROTOCOL_PARTY_1_get() { return 200; }
    /**
     * In this stub the long is a number from ThresholdEngine rather than the native address SWIG's
     * new_ function returns.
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
    public static int schnorr_keygen_session_from_setup(long setup, go_slice s, long partyId, go_slice p, long out, Handle o) {
      return run(() -> ThresholdEngine.keygenSession(Scheme.EDDSA, bytes(setup), bytes(partyId), out));
    }

    @Implementation
    public static int schnorr_keygen_session_output_message(long session, Handle h, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.outputMessage(session, out));
    }

    @Implementation
    public static int schnorr_keygen_session_message_receiver(long session, Handle h, long msg, go_slice m, long index, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.messageReceiver(session, bytes(msg), index, out));
    }

    @Implementation
    public static int schnorr_keygen_session_input_message(long session, Handle h, long msg, go_slice m, int[] finished) {
      return run(() -> ThresholdEngine.inputMessage(session, bytes(msg), finished));
    }

    @Implementation
    public static int schnorr_keygen_session_finish(long session, Handle h, long out, Handle o) {
      return run(() -> ThresholdEngine.finishKeygen(session, out));
    }

    @Implementation
    public static int schnorr_keyshare_to_bytes(long keyshare, Handle h, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.keyshareToBytes(keyshare, out));
    }

    @Implementation
    public static int schnorr_keyshare_public_key(long keyshare, Handle h, long out, tss_buffer o) {
      return run(() -> ThresholdEngine.keysharePublicKey(keyshare, out));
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
