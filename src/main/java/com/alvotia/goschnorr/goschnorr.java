package com.alvotia.goschnorr;

/**
 * Static entry points into the Schnorr library through goschnorrJNI. Each call passes both the
 * native pointer from getCPtr and the proxy object itself, so the proxy stays reachable for the
 * whole native call. Results come back as a schnorr_lib_error, to be checked before reading any
 * out-parameter.
 */
public class goschnorr {
  public static void tss_buffer_free(tss_buffer buffer) {
    goschnorrJNI.tss_buffer_free(tss_buffer.getCPtr(buffer), buffer);
  }

  public static schnorr_lib_error schnorr_keyshare_public_key(Handle share, tss_buffer buf) {
    return schnorr_lib_error.swigToEnum(goschnorrJNI.schnorr_keyshare_public_key(Handle.getCPtr(share), share, tss_buffer.getCPtr(buf), buf));
  }

  public static schnorr_lib_error schnorr_keyshare_to_bytes(Handle share, tss_buffer buf) {
    return schnorr_lib_error.swigToEnum(goschnorrJNI.schnorr_keyshare_to_bytes(Handle.getCPtr(share), share, tss_buffer.getCPtr(buf), buf));
  }

  public static schnorr_lib_error schnorr_keygen_session_from_setup(go_slice setup, go_slice id, Handle hnd) {
    return schnorr_lib_error.swigToEnum(goschnorrJNI.schnorr_keygen_session_from_setup(go_slice.getCPtr(setup), setup, go_slice.getCPtr(id), id, Handle.getCPtr(hnd), hnd));
  }

  /**
   * The native side writes whether the session finished into finished[0].
   */
  public static schnorr_lib_error schnorr_keygen_session_input_message(Handle session, go_slice message, int[] finished) {
    return schnorr_lib_error.swigToEnum(goschnorrJNI.schnorr_keygen_session_input_message(Handle.getCPtr(session), session, go_slice.getCPtr(message), message, finished));
  }

  public static schnorr_lib_error schnorr_keygen_session_message_receiver(Handle session, go_slice message, long index, tss_buffer receiver) {
    return schnorr_lib_error.swigToEnum(goschnorrJNI.schnorr_keygen_session_message_receiver(Handle.getCPtr(session), session, go_slice.getCPtr(message), message, index, tss_buffer.getCPtr(receiver), receiver));
  }

  public static schnorr_lib_error schnorr_keygen_session_output_message(Handle session, tss_buffer message) {
    return schnorr_lib_error.swigToEnum(goschnorrJNI.schnorr_keygen_session_output_message(Handle.getCPtr(session), session, tss_buffer.getCPtr(message), message));
  }

  public static schnorr_lib_error schnorr_keygen_session_finish(Handle session, Handle share) {
    return schnorr_lib_error.swigToEnum(goschnorrJNI.schnorr_keygen_session_finish(Handle.getCPtr(session), session, Handle.getCPtr(share), share));
  }
}
