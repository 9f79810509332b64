/*
 * Exposes static Java entry points that each forward their arguments to the native method of the
 * same name in godklsJNI and turn the returned integer status into a lib_error value. Every object
 * argument is passed twice: once as its raw pointer from getCPtr and once as the Java object
 * itself, so the proxy stays reachable until the native call returns. Inputs travel as go_slice
 * objects. Results come back by being written into tss_buffer or Handle objects the caller
 * supplies, and int[] arguments carry a flag back. Most families (keygen, hd, qc, sign) have
 * methods named from_setup, input_message, output_message, message_receiver, finish and free.
 */
package com.alvotia.godkls;

/**
 * The class has no fields and every method is static, so nothing carries over between calls here;
 * any state must live in the Handle and buffer objects the caller passes in.
 */
public class godkls {
  /**
   * This is the only method here that returns void, so a failure during the native release cannot
   * come back as a lib_error.
   */
  public static void tss_buffer_free(tss_buffer buffer) {
    godklsJNI.tss_buffer_free(tss_buffer.getCPtr(buffer), buffer);
  }

  /**
   * The setup message is written into buffer rather than returned. The return value only reports
   * status, so check it before reading buffer.
   */
  public static lib_error dkls_keygen_setupmsg_new(long threshold, go_slice key_id, go_slice party_keys, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_keygen_setupmsg_new(threshold, go_slice.getCPtr(key_id), key_id, go_slice.getCPtr(party_keys), party_keys, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * Same as dkls_keygen_setupmsg_new, with one extra go_slice, ranks, between party_keys and
   * buffer. The native call is positional, so the argument order has to match its signature
   * exactly.
   */
  public static lib_error dkls_keygen_setupmsg_new_with_rank(long threshold, go_slice key_id, go_slice party_keys, go_slice ranks, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_keygen_setupmsg_new_with_rank(threshold, go_slice.getCPtr(key_id), key_id, go_slice.getCPtr(party_keys), party_keys, go_slice.getCPtr(ranks), ranks, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * out_session must be an existing Handle object because the native side fills it in place. A
   * Handle of this kind is what the dkls_keygen_session_* methods below take as key.
   */
  public static lib_error dkls_keygen_session_from_setup(go_slice setup, go_slice party_id, Handle out_session) {
    return lib_error.swigToEnum(godklsJNI.dkls_keygen_session_from_setup(go_slice.getCPtr(setup), setup, go_slice.getCPtr(party_id), party_id, Handle.getCPtr(out_session), out_session));
  }

  /**
   * Needs an existing keyshare Handle as well as setup and party_id, and reports the new session
   * through out_session, as the keygen variant does.
   */
  public static lib_error dkls_key_refresh_session_from_setup(go_slice setup, go_slice party_id, Handle keyshare, Handle out_session) {
    return lib_error.swigToEnum(godklsJNI.dkls_key_refresh_session_from_setup(go_slice.getCPtr(setup), setup, go_slice.getCPtr(party_id), party_id, Handle.getCPtr(keyshare), keyshare, Handle.getCPtr(out_session), out_session));
  }

  /**
   * SWIG passes int[] so native code can write the received flag back. Pass an array of at least
   * one element and read index 0 after a successful return.
   */
  public static lib_error dkls_keygen_session_input_message(Handle key, go_slice msg, int[] out_message_received) {
    return lib_error.swigToEnum(godklsJNI.dkls_keygen_session_input_message(Handle.getCPtr(key), key, go_slice.getCPtr(msg), msg, out_message_received));
  }

  /**
   * The outgoing message lands in buffer. What an empty buffer means is decided natively, not in
   * this method.
   */
  public static lib_error dkls_keygen_session_output_message(Handle key, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_keygen_session_output_message(Handle.getCPtr(key), key, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * receiver_index is forwarded unchanged as a long. Java does no range check, so it is left to
   * native code to reject an out-of-range index.
   */
  public static lib_error dkls_keygen_session_message_receiver(Handle key, go_slice msg, long receiver_index, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_keygen_session_message_receiver(Handle.getCPtr(key), key, go_slice.getCPtr(msg), msg, receiver_index, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * The keyshare is written into out_keyshare. The session Handle key stays a separate object with
   * its own free call below.
   */
  public static lib_error dkls_keygen_session_finish(Handle key, Handle out_keyshare) {
    return lib_error.swigToEnum(godklsJNI.dkls_keygen_session_finish(Handle.getCPtr(key), key, Handle.getCPtr(out_keyshare), out_keyshare));
  }

  /**
   * Unlike tss_buffer_free, this reports the outcome of the release as a lib_error.
   */
  public static lib_error dkls_keygen_session_free(Handle key) {
    return lib_error.swigToEnum(godklsJNI.dkls_keygen_session_free(Handle.getCPtr(key), key));
  }

  /**
   * Forwards setup, party_id, public_key, chain_code and secret, then the output Handle key, in
   * that fixed order. Swapping two of the go_slice arguments would still compile because they
   * share a type.
   */
  public static lib_error dkls_key_migration_session_from_setup(go_slice setup, go_slice party_id, go_slice public_key, go_slice chain_code, go_slice secret, Handle key) {
    return lib_error.swigToEnum(godklsJNI.dkls_key_migration_session_from_setup(go_slice.getCPtr(setup), setup, go_slice.getCPtr(party_id), party_id, go_slice.getCPtr(public_key), public_key, go_slice.getCPtr(chain_code), chain_code, go_slice.getCPtr(secret), secret, Handle.getCPtr(key), key));
  }

  /**
   * Rebuilds a native object from serialized bytes into OutPreSign. dkls_presign_to_bytes below
   * goes the other way, from a Handle to a tss_buffer.
   */
  public static lib_error dkls_presign_from_bytes(go_slice pre_sign, Handle OutPreSign) {
    return lib_error.swigToEnum(godklsJNI.dkls_presign_from_bytes(go_slice.getCPtr(pre_sign), pre_sign, Handle.getCPtr(OutPreSign), OutPreSign));
  }

  public static lib_error dkls_presign_to_bytes(Handle pre_sign, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_presign_to_bytes(Handle.getCPtr(pre_sign), pre_sign, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * Same Handle-in, tss_buffer-out shape as dkls_presign_to_bytes, but it calls a different native
   * function.
   */
  public static lib_error dkls_presign_session_id(Handle pre_sign, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_presign_session_id(Handle.getCPtr(pre_sign), pre_sign, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * OutSetup is a go_slice and is forwarded like the other inputs. The only tss_buffer argument is
   * buffer.
   */
  public static lib_error dkls_hd_setupmsg_new(go_slice OutSetup, go_slice key_id, go_slice my_party_id, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_hd_setupmsg_new(go_slice.getCPtr(OutSetup), OutSetup, go_slice.getCPtr(key_id), key_id, go_slice.getCPtr(my_party_id), my_party_id, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * Same argument shape as dkls_key_refresh_session_from_setup: setup, party_id, an existing
   * keyshare Handle and an out_session Handle.
   */
  public static lib_error dkls_hd_session_from_setup(go_slice setup, go_slice party_id, Handle keyshare, Handle out_session) {
    return lib_error.swigToEnum(godklsJNI.dkls_hd_session_from_setup(go_slice.getCPtr(setup), setup, go_slice.getCPtr(party_id), party_id, Handle.getCPtr(keyshare), keyshare, Handle.getCPtr(out_session), out_session));
  }

  /**
   * As with the keygen variant, the flag comes back through index 0 of the int[].
   */
  public static lib_error dkls_hd_session_input_message(Handle session, go_slice msg, int[] out_message_received) {
    return lib_error.swigToEnum(godklsJNI.dkls_hd_session_input_message(Handle.getCPtr(session), session, go_slice.getCPtr(msg), msg, out_message_received));
  }

  public static lib_error dkls_hd_session_output_message(Handle session, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_hd_session_output_message(Handle.getCPtr(session), session, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * receiver_index is passed through as a long with no Java-side range check.
   */
  public static lib_error dkls_hd_session_message_receiver(Handle session, go_slice msg, long receiver_index, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_hd_session_message_receiver(Handle.getCPtr(session), session, go_slice.getCPtr(msg), msg, receiver_index, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * free is declared before finish in this family. Declaration order in this class has no effect
   * on the order in which calls must be made.
   */
  public static lib_error dkls_hd_session_free(Handle session) {
    return lib_error.swigToEnum(godklsJNI.dkls_hd_session_free(Handle.getCPtr(session), session));
  }

  /**
   * Both arguments are Handle objects, so this result stays native rather than being written to a
   * tss_buffer.
   */
  public static lib_error dkls_hd_session_finish(Handle session, Handle key_id) {
    return lib_error.swigToEnum(godklsJNI.dkls_hd_session_finish(Handle.getCPtr(session), session, Handle.getCPtr(key_id), key_id));
  }

  /**
   * Takes pre_sign as a go_slice rather than a Handle. It has two outputs, the tss_buffer buffer
   * and the Handle out_session.
   */
  public static lib_error dkls_key_export_receiver_new(Handle keyshare, go_slice pre_sign, tss_buffer buffer, Handle out_session) {
    return lib_error.swigToEnum(godklsJNI.dkls_key_export_receiver_new(Handle.getCPtr(keyshare), keyshare, go_slice.getCPtr(pre_sign), pre_sign, tss_buffer.getCPtr(buffer), buffer, Handle.getCPtr(out_session), out_session));
  }

  public static lib_error dkls_key_export_receiver_input_message(Handle session, go_slice msg, int[] out_message_received) {
    return lib_error.swigToEnum(godklsJNI.dkls_key_export_receiver_input_message(Handle.getCPtr(session), session, go_slice.getCPtr(msg), msg, out_message_received));
  }

  /**
   * Writes into a tss_buffer rather than a Handle, so the result arrives as bytes in Java memory.
   */
  public static lib_error dkls_key_export_receiver_finish(Handle session, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_key_export_receiver_finish(Handle.getCPtr(session), session, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * Has two tss_buffer outputs, buffer then pre_sign1, after the keyshare Handle and the two
   * go_slice inputs.
   */
  public static lib_error dkls_key_exporter(Handle keyshare, go_slice receiver_key, go_slice pre_sign, tss_buffer buffer, tss_buffer pre_sign1) {
    return lib_error.swigToEnum(godklsJNI.dkls_key_exporter(Handle.getCPtr(keyshare), keyshare, go_slice.getCPtr(receiver_key), receiver_key, go_slice.getCPtr(pre_sign), pre_sign, tss_buffer.getCPtr(buffer), buffer, tss_buffer.getCPtr(pre_sign1), pre_sign1));
  }

  /**
   * Here pre_sign is a Java short passed by value, not the go_slice it is elsewhere. Java short is
   * signed, so only values from -32768 to 32767 can be passed.
   */
  public static lib_error dkls_key_import_initiator_new(go_slice private_key, go_slice root_chain, short pre_sign, go_slice ids, tss_buffer pre_sign1, Handle out_session) {
    return lib_error.swigToEnum(godklsJNI.dkls_key_import_initiator_new(go_slice.getCPtr(private_key), private_key, go_slice.getCPtr(root_chain), root_chain, pre_sign, go_slice.getCPtr(ids), ids, tss_buffer.getCPtr(pre_sign1), pre_sign1, Handle.getCPtr(out_session), out_session));
  }

  /**
   * Takes no keyshare; setup and party_id are its only inputs before out_session.
   */
  public static lib_error dkls_key_importer_new(go_slice setup, go_slice party_id, Handle out_session) {
    return lib_error.swigToEnum(godklsJNI.dkls_key_importer_new(go_slice.getCPtr(setup), setup, go_slice.getCPtr(party_id), party_id, Handle.getCPtr(out_session), out_session));
  }

  /**
   * Turns a go_slice of bytes into a keyshare Handle; dkls_keyshare_to_bytes below goes the other
   * way.
   */
  public static lib_error dkls_keyshare_from_bytes(go_slice bytes, Handle out_keyshare) {
    return lib_error.swigToEnum(godklsJNI.dkls_keyshare_from_bytes(go_slice.getCPtr(bytes), bytes, Handle.getCPtr(out_keyshare), out_keyshare));
  }

  public static lib_error dkls_keyshare_to_bytes(Handle keyshare, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_keyshare_to_bytes(Handle.getCPtr(keyshare), keyshare, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * This method and the two after it, plus dkls_keyshare_chaincode, share one shape: a keyshare
   * Handle in, one tss_buffer out.
   */
  public static lib_error dkls_keyshare_public_key(Handle keyshare, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_keyshare_public_key(Handle.getCPtr(keyshare), keyshare, tss_buffer.getCPtr(buffer), buffer));
  }

  public static lib_error dkls_keyshare_key_id(Handle keyshare, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_keyshare_key_id(Handle.getCPtr(keyshare), keyshare, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * Passes buffer and then pre_sign, both tss_buffer objects. Which one the native function reads
   * and which it writes is decided there.
   */
  public static lib_error dkls_keyshare_derive_child_public_key(Handle keyshare, tss_buffer buffer, tss_buffer pre_sign) {
    return lib_error.swigToEnum(godklsJNI.dkls_keyshare_derive_child_public_key(Handle.getCPtr(keyshare), keyshare, tss_buffer.getCPtr(buffer), buffer, tss_buffer.getCPtr(pre_sign), pre_sign));
  }

  public static lib_error dkls_keyshare_to_refresh_bytes(Handle keyshare, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_keyshare_to_refresh_bytes(Handle.getCPtr(keyshare), keyshare, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * Takes its bytes as a tss_buffer, not the go_slice that dkls_keyshare_from_bytes uses. A
   * tss_buffer filled by dkls_refresh_share_to_bytes therefore matches this parameter type
   * directly.
   */
  public static lib_error dkls_refresh_share_from_bytes(tss_buffer bytes, Handle out_keyshare) {
    return lib_error.swigToEnum(godklsJNI.dkls_refresh_share_from_bytes(tss_buffer.getCPtr(bytes), bytes, Handle.getCPtr(out_keyshare), out_keyshare));
  }

  public static lib_error dkls_refresh_share_to_bytes(Handle refresh_share, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_refresh_share_to_bytes(Handle.getCPtr(refresh_share), refresh_share, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * Releases through a Handle, separate from the session free methods. A keyshare Handle passed
   * into a session is a distinct object from that session's Handle.
   */
  public static lib_error dkls_keyshare_free(Handle key) {
    return lib_error.swigToEnum(godklsJNI.dkls_keyshare_free(Handle.getCPtr(key), key));
  }

  public static lib_error dkls_keyshare_chaincode(Handle keyshare, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_keyshare_chaincode(Handle.getCPtr(keyshare), keyshare, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * Mixes a Handle input (recovery_data), three go_slice inputs and a long signing_chain_id, which
   * is forwarded as-is.
   */
  public static lib_error dkls_qc_setupmsg_new(Handle recovery_data, go_slice setup, go_slice der_path, long signing_chain_id, go_slice sign_id, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_qc_setupmsg_new(Handle.getCPtr(recovery_data), recovery_data, go_slice.getCPtr(setup), setup, go_slice.getCPtr(der_path), der_path, signing_chain_id, go_slice.getCPtr(sign_id), sign_id, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * Seven positional arguments: pre_sign, setup, key, sign_msg_hash, signing_chain_id, sign_id and
   * buffer. Five are go_slice, so any mix-up among them would still compile.
   */
  public static lib_error dkls_qc_setupmsg_from_key_id(go_slice pre_sign, go_slice setup, go_slice key, go_slice sign_msg_hash, long signing_chain_id, go_slice sign_id, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_qc_setupmsg_from_key_id(go_slice.getCPtr(pre_sign), pre_sign, go_slice.getCPtr(setup), setup, go_slice.getCPtr(key), key, go_slice.getCPtr(sign_msg_hash), sign_msg_hash, signing_chain_id, go_slice.getCPtr(sign_id), sign_id, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * Same argument shape as the hd and key refresh from_setup methods.
   */
  public static lib_error dkls_qc_session_from_setup(go_slice setup, go_slice party_id, Handle keyshare, Handle out_session) {
    return lib_error.swigToEnum(godklsJNI.dkls_qc_session_from_setup(go_slice.getCPtr(setup), setup, go_slice.getCPtr(party_id), party_id, Handle.getCPtr(keyshare), keyshare, Handle.getCPtr(out_session), out_session));
  }

  public static lib_error dkls_qc_session_input_message(Handle session, go_slice msg, int[] out_message_received) {
    return lib_error.swigToEnum(godklsJNI.dkls_qc_session_input_message(Handle.getCPtr(session), session, go_slice.getCPtr(msg), msg, out_message_received));
  }

  public static lib_error dkls_qc_session_output_message(Handle session, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_qc_session_output_message(Handle.getCPtr(session), session, tss_buffer.getCPtr(buffer), buffer));
  }

  public static lib_error dkls_qc_session_message_receiver(Handle session, go_slice msg, long receiver_index, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_qc_session_message_receiver(Handle.getCPtr(session), session, go_slice.getCPtr(msg), msg, receiver_index, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * Finishes into a Handle named pre_sign. That matches the Handle parameter of
   * dkls_presign_to_bytes.
   */
  public static lib_error dkls_qc_session_finish(Handle session, Handle pre_sign) {
    return lib_error.swigToEnum(godklsJNI.dkls_qc_session_finish(Handle.getCPtr(session), session, Handle.getCPtr(pre_sign), pre_sign));
  }

  public static lib_error dkls_qc_session_free(Handle session) {
    return lib_error.swigToEnum(godklsJNI.dkls_qc_session_free(Handle.getCPtr(session), session));
  }

  /**
   * This method and the three decode methods after it take no Handle. They work on serialized
   * go_slice input alone, with no session or keyshare.
   */
  public static lib_error dkls_decode_key_id(go_slice party_keys, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_decode_key_id(go_slice.getCPtr(party_keys), party_keys, tss_buffer.getCPtr(buffer), buffer));
  }

  public static lib_error dkls_decode_session_id(go_slice setup, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_decode_session_id(go_slice.getCPtr(setup), setup, tss_buffer.getCPtr(buffer), buffer));
  }

  public static lib_error dkls_decode_message(go_slice msg, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_decode_message(go_slice.getCPtr(msg), msg, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * party_idx is a long forwarded unchanged; there is no bounds check in Java.
   */
  public static lib_error dkls_decode_party_name(go_slice setup, long party_idx, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_decode_party_name(go_slice.getCPtr(setup), setup, party_idx, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * Four go_slice inputs and one tss_buffer output, with no Handle involved.
   */
  public static lib_error dkls_sign_setupmsg_new(go_slice setup, go_slice key_id, go_slice der_path, go_slice sign_id, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_sign_setupmsg_new(go_slice.getCPtr(setup), setup, go_slice.getCPtr(key_id), key_id, go_slice.getCPtr(der_path), der_path, go_slice.getCPtr(sign_id), sign_id, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * Takes three go_slice inputs and writes into the tss_buffer OutSignature. It needs no Handle,
   * only serialized pre_sign bytes.
   */
  public static lib_error dkls_finish_setupmsg_new(go_slice pre_sign, go_slice sign_id, go_slice message_hash, tss_buffer OutSignature) {
    return lib_error.swigToEnum(godklsJNI.dkls_finish_setupmsg_new(go_slice.getCPtr(pre_sign), pre_sign, go_slice.getCPtr(sign_id), sign_id, go_slice.getCPtr(message_hash), message_hash, tss_buffer.getCPtr(OutSignature), OutSignature));
  }

  /**
   * Its second argument is key_id, in the position where the other from_setup methods take
   * party_id.
   */
  public static lib_error dkls_sign_session_from_setup(go_slice setup, go_slice key_id, Handle keyshare, Handle out_session) {
    return lib_error.swigToEnum(godklsJNI.dkls_sign_session_from_setup(go_slice.getCPtr(setup), setup, go_slice.getCPtr(key_id), key_id, Handle.getCPtr(keyshare), keyshare, Handle.getCPtr(out_session), out_session));
  }

  /**
   * As in the other input_message methods, the flag comes back through index 0 of the int[].
   */
  public static lib_error dkls_sign_session_input_message(Handle session, go_slice msg, int[] out_message_received) {
    return lib_error.swigToEnum(godklsJNI.dkls_sign_session_input_message(Handle.getCPtr(session), session, go_slice.getCPtr(msg), msg, out_message_received));
  }

  public static lib_error dkls_sign_session_output_message(Handle session, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_sign_session_output_message(Handle.getCPtr(session), session, tss_buffer.getCPtr(buffer), buffer));
  }

  public static lib_error dkls_sign_session_message_receiver(Handle session, go_slice msg, long receiver_index, tss_buffer buffer) {
    return lib_error.swigToEnum(godklsJNI.dkls_sign_session_message_receiver(Handle.getCPtr(session), session, go_slice.getCPtr(msg), msg, receiver_index, tss_buffer.getCPtr(buffer), buffer));
  }

  /**
   * The result is written into the tss_buffer OutSignature, not a Handle as in the keygen and qc
   * finish methods.
   */
  public static lib_error dkls_sign_session_finish(Handle session, tss_buffer OutSignature) {
    return lib_error.swigToEnum(godklsJNI.dkls_sign_session_finish(Handle.getCPtr(session), session, tss_buffer.getCPtr(OutSignature), OutSignature));
  }

  /**
   * Releases the sign session through its Handle and reports the outcome as a lib_error.
   */
  public static lib_error dkls_sign_session_free(Handle session) {
    return lib_error.swigToEnum(godklsJNI.dkls_sign_session_free(Handle.getCPtr(session), session));
  }

}
