/*
 * Declares the static native entry points that the package's wrapper classes call. Each native
 * struct (tss_buffer, go_slice, Handle) gets a constructor that returns its address as a long, a
 * matching delete, and field getters and setters. The protocol functions cover decoding, keyshare
 * access, and keygen, refresh, migration, sign, qc and key import/export sessions. Each returns an
 * int status and writes its results through struct arguments, and every struct argument is passed
 * twice: once as its raw address and once as its Java wrapper object.
 */
package com.alvotia.goschnorr;

public class goschnorrJNI {
  /**
   * Supplies the native integer for the first abort code; schnorr_lib_error uses it to seed the
   * value of that constant and of the nine after it.
   */
  public final static native int LIB_ABORT_PROTOCOL_PARTY_1_get();
  /**
   * Allocates a native tss_buffer and returns its address. Each address must reach
   * delete_tss_buffer at most once, and tss_buffer.delete ensures this by zeroing its stored
   * address afterwards.
   */
  public final static native long new_tss_buffer();
  public final static native void delete_tss_buffer(long jarg1);
  /**
   * The first long is the struct's address. The wrapper argument keeps the Java object reachable
   * during the native call, so its finalizer cannot free the struct mid-call; the value is a plain
   * long.
   */
  public final static native void tss_buffer_ptr_set(long jarg1, tss_buffer jarg1_, long jarg2);
  public final static native long tss_buffer_ptr_get(long jarg1, tss_buffer jarg1_);
  public final static native void tss_buffer_len_set(long jarg1, tss_buffer jarg1_, long jarg2);
  public final static native long tss_buffer_len_get(long jarg1, tss_buffer jarg1_);
  public final static native void tss_buffer_free(long jarg1, tss_buffer jarg1_);
  public final static native long new_go_slice();
  public final static native void delete_go_slice(long jarg1);
  public final static native void go_slice_ptr_set(long jarg1, go_slice jarg1_, long jarg2);
  public final static native long go_slice_ptr_get(long jarg1, go_slice jarg1_);
  public final static native void go_slice_len_set(long jarg1, go_slice jarg1_, long jarg2);
  public final static native long go_slice_len_get(long jarg1, go_slice jarg1_);
  /**
   * go_slice has a cap field pair in addition to ptr and len, which tss_buffer lacks.
   */
  public final static native void go_slice_cap_set(long jarg1, go_slice jarg1_, long jarg2);
  public final static native long go_slice_cap_get(long jarg1, go_slice jarg1_);
  /**
   * Handle's only accessor pair exposes a single int field under the name _0.
   */
  public final static native void Handle__0_set(long jarg1, Handle jarg1_, int jarg2);
  public final static native int Handle__0_get(long jarg1, Handle jarg1_);
  public final static native long new_Handle();
  public final static native void delete_Handle(long jarg1);
  /**
   * Each decoder reads from an input go_slice and writes into an output tss_buffer; the int result
   * is a status code that schnorr_lib_error.swigToEnum can turn into a named constant.
   */
  public final static native int schnorr_decode_key_id(long jarg1, go_slice jarg1_, long jarg2, tss_buffer jarg2_);
  /**
   * Unlike the other decoders, this one takes an extra long between the slice and the output
   * buffer. That long has no wrapper object beside it, so it crosses as a plain number rather than
   * a struct address.
   */
  public final static native int schnorr_decode_party_name(long jarg1, go_slice jarg1_, long jarg2, long jarg3, tss_buffer jarg3_);
  public final static native int schnorr_decode_session_id(long jarg1, go_slice jarg1_, long jarg2, tss_buffer jarg2_);
  public final static native int schnorr_decode_message(long jarg1, go_slice jarg1_, long jarg2, tss_buffer jarg2_);
  public final static native int schnorr_keyshare_public_key(long jarg1, Handle jarg1_, long jarg2, tss_buffer jarg2_);
  public final static native int schnorr_keyshare_key_id(long jarg1, Handle jarg1_, long jarg2, tss_buffer jarg2_);
  public final static native int schnorr_keyshare_chaincode(long jarg1, Handle jarg1_, long jarg2, tss_buffer jarg2_);
  public final static native int schnorr_keyshare_to_bytes(long jarg1, Handle jarg1_, long jarg2, tss_buffer jarg2_);
  /**
   * Works in the opposite direction to the keyshare getters above: it takes bytes in a go_slice
   * and fills a Handle, where they take a Handle and fill a tss_buffer.
   */
  public final static native int schnorr_keyshare_from_bytes(long jarg1, go_slice jarg1_, long jarg2, Handle jarg2_);
  public final static native int schnorr_keygen_setupmsg_new(long jarg1, long jarg2, go_slice jarg2_, long jarg3, go_slice jarg3_, long jarg4, tss_buffer jarg4_);
  public final static native int schnorr_keygen_session_from_setup(long jarg1, go_slice jarg1_, long jarg2, go_slice jarg2_, long jarg3, Handle jarg3_);
  /**
   * Java passes ints by value, so the int[] gives the native side a slot to write an int back
   * into, alongside the returned status.
   */
  public final static native int schnorr_keygen_session_input_message(long jarg1, Handle jarg1_, long jarg2, go_slice jarg2_, int[] jarg3);
  /**
   * jarg3 has no wrapper object beside it, so it crosses as a plain number, not a struct address.
   */
  public final static native int schnorr_keygen_session_message_receiver(long jarg1, Handle jarg1_, long jarg2, go_slice jarg2_, long jarg3, long jarg4, tss_buffer jarg4_);
  public final static native int schnorr_keygen_session_output_message(long jarg1, Handle jarg1_, long jarg2, tss_buffer jarg2_);
  public final static native int schnorr_keygen_session_finish(long jarg1, Handle jarg1_, long jarg2, Handle jarg2_);
  public final static native int schnorr_keygen_session_free(long jarg1, Handle jarg1_);
  public final static native int schnorr_key_refresh_session_from_setup(long jarg1, go_slice jarg1_, long jarg2, go_slice jarg2_, long jarg3, Handle jarg3_, long jarg4, Handle jarg4_);
  /**
   * Takes five go_slice inputs, the most of any function here, and fills one Handle.
   */
  public final static native int schnorr_key_migration_session_from_setup(long jarg1, go_slice jarg1_, long jarg2, go_slice jarg2_, long jarg3, go_slice jarg3_, long jarg4, go_slice jarg4_, long jarg5, go_slice jarg5_, long jarg6, Handle jarg6_);
  public final static native int schnorr_sign_setupmsg_new(long jarg1, go_slice jarg1_, long jarg2, go_slice jarg2_, long jarg3, go_slice jarg3_, long jarg4, go_slice jarg4_, long jarg5, tss_buffer jarg5_);
  public final static native int schnorr_qc_setupmsg_new(long jarg1, Handle jarg1_, long jarg2, go_slice jarg2_, long jarg3, go_slice jarg3_, long jarg4, long jarg5, go_slice jarg5_, long jarg6, tss_buffer jarg6_);
  public final static native int schnorr_sign_session_from_setup(long jarg1, go_slice jarg1_, long jarg2, go_slice jarg2_, long jarg3, Handle jarg3_, long jarg4, Handle jarg4_);
  public final static native int schnorr_sign_session_input_message(long jarg1, Handle jarg1_, long jarg2, go_slice jarg2_, int[] jarg3);
  public final static native int schnorr_sign_session_message_receiver(long jarg1, Handle jarg1_, long jarg2, go_slice jarg2_, long jarg3, long jarg4, tss_buffer jarg4_);
  public final static native int schnorr_sign_session_output_message(long jarg1, Handle jarg1_, long jarg2, tss_buffer jarg2_);
  public final static native int schnorr_sign_session_finish(long jarg1, Handle jarg1_, long jarg2, tss_buffer jarg2_);
  public final static native int schnorr_sign_session_free(long jarg1, Handle jarg1_);
  public final static native int schnorr_qc_session_from_setup(long jarg1, go_slice jarg1_, long jarg2, go_slice jarg2_, long jarg3, Handle jarg3_, long jarg4, Handle jarg4_);
  public final static native int schnorr_qc_session_input_message(long jarg1, Handle jarg1_, long jarg2, go_slice jarg2_, int[] jarg3);
  public final static native int schnorr_qc_session_message_receiver(long jarg1, Handle jarg1_, long jarg2, go_slice jarg2_, long jarg3, long jarg4, tss_buffer jarg4_);
  public final static native int schnorr_qc_session_output_message(long jarg1, Handle jarg1_, long jarg2, tss_buffer jarg2_);
  public final static native int schnorr_qc_session_finish(long jarg1, Handle jarg1_, long jarg2, Handle jarg2_);
  public final static native int schnorr_qc_session_free(long jarg1, Handle jarg1_);
  public final static native int schnorr_key_importer_new(long jarg1, go_slice jarg1_, long jarg2, go_slice jarg2_, long jarg3, Handle jarg3_);
  /**
   * jarg3 is the only short parameter in this interface, so callers must fit its value into 16
   * bits.
   */
  public final static native int schnorr_key_import_initiator_new(long jarg1, go_slice jarg1_, long jarg2, go_slice jarg2_, short jarg3, long jarg4, go_slice jarg4_, long jarg5, tss_buffer jarg5_, long jarg6, Handle jarg6_);
  public final static native int schnorr_key_export_receiver_new(long jarg1, Handle jarg1_, long jarg2, go_slice jarg2_, long jarg3, tss_buffer jarg3_, long jarg4, Handle jarg4_);
  public final static native int schnorr_key_exporter(long jarg1, Handle jarg1_, long jarg2, go_slice jarg2_, long jarg3, go_slice jarg3_, long jarg4, tss_buffer jarg4_, long jarg5, tss_buffer jarg5_);
  public final static native int schnorr_key_export_receiver_input_message(long jarg1, Handle jarg1_, long jarg2, go_slice jarg2_, int[] jarg3);
  public final static native int schnorr_key_export_receiver_finish(long jarg1, Handle jarg1_, long jarg2, tss_buffer jarg2_);
}
