/*
 * Static entry points for ML-DSA key generation and signing, each forwarding to one native
 * function. Java wrappers are unwrapped to raw addresses, with null becoming 0, and are passed
 * along with the wrapper objects. Security levels go as their integer codes, and the int result
 * becomes an mldsa_error constant. Inputs arrive as go_slice, outputs are written into
 * caller-provided tss_buffer structs, and session or key state sits behind Handle objects that
 * some calls fill and later calls take.
 */
package com.alvotia.godilithium;

public class godilithium {
  /**
   * Passes the buffer to native tss_buffer_free; unlike every other method here it returns void,
   * so there is no error code to check.
   */
  public static void tss_buffer_free(tss_buffer buffer) {
    godilithiumJNI.tss_buffer_free(tss_buffer.getCPtr(buffer), buffer);
  }

  /**
   * n is passed as a long alongside key_ids and selected_parties; the setup message is written
   * into output rather than returned.
   */
  public static mldsa_error mldsa_keygen_setupmsg_new(MldsaSecurityLevel security_level, long n, go_slice key_ids, go_slice selected_parties, tss_buffer output) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_keygen_setupmsg_new(security_level.swigValue(), n, go_slice.getCPtr(key_ids), key_ids, go_slice.getCPtr(selected_parties), selected_parties, tss_buffer.getCPtr(output), output));
  }

  /**
   * The setup bytes and session_id go in as slices; the new session is written through out_handle,
   * and a null out_handle passes address 0 to native code.
   */
  public static mldsa_error mldsa_keygen_session_from_setup(MldsaSecurityLevel security_level, go_slice setup, go_slice session_id, Handle out_handle) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_keygen_session_from_setup(security_level.swigValue(), go_slice.getCPtr(setup), setup, go_slice.getCPtr(session_id), session_id, Handle.getCPtr(out_handle), out_handle));
  }

  /**
   * got_result is the one argument passed to native code as is, an int array rather than an
   * unwrapped wrapper.
   */
  public static mldsa_error mldsa_keygen_session_input_message(Handle handle, go_slice message, int[] got_result) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_keygen_session_input_message(Handle.getCPtr(handle), handle, go_slice.getCPtr(message), message, got_result));
  }

  public static mldsa_error mldsa_keygen_session_output_message(Handle handle, tss_buffer out_message) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_keygen_session_output_message(Handle.getCPtr(handle), handle, tss_buffer.getCPtr(out_message), out_message));
  }

  /**
   * out_message_idx travels as a long next to the out_message slice; the result lands in dst.
   */
  public static mldsa_error mldsa_keygen_session_message_receiver(Handle handle, go_slice out_message, long out_message_idx, tss_buffer dst) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_keygen_session_message_receiver(Handle.getCPtr(handle), handle, go_slice.getCPtr(out_message), out_message, out_message_idx, tss_buffer.getCPtr(dst), dst));
  }

  /**
   * Takes two handles, h and key_handle, both unwrapped the same way; key_handle is of the Handle
   * type the keyshare methods accept.
   */
  public static mldsa_error mldsa_keygen_session_finish(Handle h, Handle key_handle) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_keygen_session_finish(Handle.getCPtr(h), h, Handle.getCPtr(key_handle), key_handle));
  }

  /**
   * Releases native state by handle; the Java Handle wrapper keeps its own address until its
   * delete runs.
   */
  public static mldsa_error mldsa_keygen_session_free(Handle handle) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_keygen_session_free(Handle.getCPtr(handle), handle));
  }

  /**
   * Reads raw_bytes into the struct behind handle; mldsa_keyshare_to_bytes goes the other way,
   * into a tss_buffer.
   */
  public static mldsa_error mldsa_keyshare_from_bytes(go_slice raw_bytes, Handle handle) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_keyshare_from_bytes(go_slice.getCPtr(raw_bytes), raw_bytes, Handle.getCPtr(handle), handle));
  }

  public static mldsa_error mldsa_keyshare_to_bytes(Handle handle, tss_buffer bytes) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_keyshare_to_bytes(Handle.getCPtr(handle), handle, tss_buffer.getCPtr(bytes), bytes));
  }

  public static mldsa_error mldsa_keyshare_public_key(Handle handle, tss_buffer out_pub_key) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_keyshare_public_key(Handle.getCPtr(handle), handle, tss_buffer.getCPtr(out_pub_key), out_pub_key));
  }

  public static mldsa_error mldsa_keyshare_key_id(Handle handle, tss_buffer out_key_id) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_keyshare_key_id(Handle.getCPtr(handle), handle, tss_buffer.getCPtr(out_key_id), out_key_id));
  }

  public static mldsa_error mldsa_keyshare_free(Handle ks) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_keyshare_free(Handle.getCPtr(ks), ks));
  }

  /**
   * The three decode calls read a serialized slice and write one value into a tss_buffer;
   * mldsa_decode_party_name also takes an index.
   */
  public static mldsa_error mldsa_decode_key_id(go_slice msg, tss_buffer out_key_id) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_decode_key_id(go_slice.getCPtr(msg), msg, tss_buffer.getCPtr(out_key_id), out_key_id));
  }

  public static mldsa_error mldsa_decode_message(go_slice msg, tss_buffer out_message) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_decode_message(go_slice.getCPtr(msg), msg, tss_buffer.getCPtr(out_message), out_message));
  }

  public static mldsa_error mldsa_decode_party_name(go_slice serialized_session, long idx, tss_buffer name) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_decode_party_name(go_slice.getCPtr(serialized_session), serialized_session, idx, tss_buffer.getCPtr(name), name));
  }

  /**
   * Unlike keygen setup, this takes no party count but does take session_id and message_hash, all
   * as slices.
   */
  public static mldsa_error mldsa_sign_setupmsg_new(MldsaSecurityLevel security_level, go_slice key_ids, go_slice selected_parties, go_slice session_id, go_slice message_hash, tss_buffer output) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_sign_setupmsg_new(security_level.swigValue(), go_slice.getCPtr(key_ids), key_ids, go_slice.getCPtr(selected_parties), selected_parties, go_slice.getCPtr(session_id), session_id, go_slice.getCPtr(message_hash), message_hash, tss_buffer.getCPtr(output), output));
  }

  /**
   * key_share is an existing Handle passed as input, while out_session_handle receives the signing
   * session.
   */
  public static mldsa_error mldsa_sign_session_from_setup(MldsaSecurityLevel security_level, go_slice setup, go_slice key_id, Handle key_share, Handle out_session_handle) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_sign_session_from_setup(security_level.swigValue(), go_slice.getCPtr(setup), setup, go_slice.getCPtr(key_id), key_id, Handle.getCPtr(key_share), key_share, Handle.getCPtr(out_session_handle), out_session_handle));
  }

  public static mldsa_error mldsa_sign_session_input_message(Handle handle, go_slice message, int[] got_result) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_sign_session_input_message(Handle.getCPtr(handle), handle, go_slice.getCPtr(message), message, got_result));
  }

  public static mldsa_error mldsa_sign_session_output_message(Handle handle, tss_buffer out_message) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_sign_session_output_message(Handle.getCPtr(handle), handle, tss_buffer.getCPtr(out_message), out_message));
  }

  public static mldsa_error mldsa_sign_session_message_receiver(Handle handle, go_slice out_message, long out_message_idx, tss_buffer dst) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_sign_session_message_receiver(Handle.getCPtr(handle), handle, go_slice.getCPtr(out_message), out_message, out_message_idx, tss_buffer.getCPtr(dst), dst));
  }

  /**
   * Signing finishes into a tss_buffer, where keygen finish writes into a Handle instead.
   */
  public static mldsa_error mldsa_sign_session_finish(Handle handle, tss_buffer out_signature) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_sign_session_finish(Handle.getCPtr(handle), handle, tss_buffer.getCPtr(out_signature), out_signature));
  }

  public static mldsa_error mldsa_sign_session_free(Handle handle) {
    return mldsa_error.swigToEnum(godilithiumJNI.mldsa_sign_session_free(Handle.getCPtr(handle), handle));
  }
}
