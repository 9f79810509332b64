/*
 * Declares the static native entry points that the package's wrapper classes call. They fall into
 * field accessors and allocators for the tss_buffer, go_slice and Handle structs, plus the ML-DSA
 * keygen, sign, decode and keyshare operations. Sessions are created into a Handle, driven by
 * receiver, input and output calls, and closed by finish and free. Most operations return an int
 * status.
 */
package com.alvotia.godilithium;

/**
 * Each wrapper argument, such as jarg1_, travels next to its raw address so the wrapper stays
 * reachable while the native call runs, and its finalizer cannot free that memory during the call.
 */
public class godilithiumJNI {
  /**
   * mldsa_error gives LIB_ABORT_PROTOCOL_PARTY_1 the value returned here rather than the next
   * number in its list.
   */
  public final static native int LIB_ABORT_PROTOCOL_PARTY_1_get();
  public final static native int MlDsa44_get();
  public final static native int MlDsa65_get();
  public final static native int MlDsa87_get();
  public final static native void tss_buffer_ptr_set(long jarg1, tss_buffer jarg1_, long jarg2);
  public final static native long tss_buffer_ptr_get(long jarg1, tss_buffer jarg1_);
  public final static native void tss_buffer_len_set(long jarg1, tss_buffer jarg1_, long jarg2);
  public final static native long tss_buffer_len_get(long jarg1, tss_buffer jarg1_);
  public final static native long new_tss_buffer();
  /**
   * tss_buffer.delete calls this only when the wrapper owns the struct; tss_buffer_free on the
   * next line is a separate call that also takes the wrapper.
   */
  public final static native void delete_tss_buffer(long jarg1);
  public final static native void tss_buffer_free(long jarg1, tss_buffer jarg1_);
  public final static native void go_slice_ptr_set(long jarg1, go_slice jarg1_, long jarg2);
  public final static native long go_slice_ptr_get(long jarg1, go_slice jarg1_);
  public final static native void go_slice_len_set(long jarg1, go_slice jarg1_, long jarg2);
  public final static native long go_slice_len_get(long jarg1, go_slice jarg1_);
  public final static native void go_slice_cap_set(long jarg1, go_slice jarg1_, long jarg2);
  public final static native long go_slice_cap_get(long jarg1, go_slice jarg1_);
  public final static native long new_go_slice();
  public final static native void delete_go_slice(long jarg1);
  /**
   * Handle holds a single int field, which is read and written through this pair.
   */
  public final static native void Handle__0_set(long jarg1, Handle jarg1_, int jarg2);
  public final static native int Handle__0_get(long jarg1, Handle jarg1_);
  public final static native long new_Handle();
  public final static native void delete_Handle(long jarg1);
  /**
   * Inputs arrive as go_slice structs and the result is written to a tss_buffer, the same in/out
   * split that the sign and decode calls use.
   */
  public final static native int mldsa_keygen_setupmsg_new(int jarg1, long jarg2, long jarg3, go_slice jarg3_, long jarg4, go_slice jarg4_, long jarg5, tss_buffer jarg5_);
  /**
   * Fills the Handle passed last; the other keygen session calls take that Handle first, and
   * mldsa_keygen_session_free releases it.
   */
  public final static native int mldsa_keygen_session_from_setup(int jarg1, long jarg2, go_slice jarg2_, long jarg3, go_slice jarg3_, long jarg4, Handle jarg4_);
  public final static native int mldsa_keygen_session_free(long jarg1, Handle jarg1_);
  public final static native int mldsa_keygen_session_message_receiver(long jarg1, Handle jarg1_, long jarg2, go_slice jarg2_, long jarg3, long jarg4, tss_buffer jarg4_);
  /**
   * The int array is the only argument through which the native side can write a plain value back,
   * besides the returned int.
   */
  public final static native int mldsa_keygen_session_input_message(long jarg1, Handle jarg1_, long jarg2, go_slice jarg2_, int[] jarg3);
  public final static native int mldsa_keygen_session_output_message(long jarg1, Handle jarg1_, long jarg2, tss_buffer jarg2_);
  /**
   * Unlike sign finish, keygen finish writes into a second Handle, the type the keyshare calls
   * accept.
   */
  public final static native int mldsa_keygen_session_finish(long jarg1, Handle jarg1_, long jarg2, Handle jarg2_);
  public final static native int mldsa_sign_setupmsg_new(int jarg1, long jarg2, go_slice jarg2_, long jarg3, go_slice jarg3_, long jarg4, go_slice jarg4_, long jarg5, go_slice jarg5_, long jarg6, tss_buffer jarg6_);
  public final static native int mldsa_decode_party_name(long jarg1, go_slice jarg1_, long jarg2, long jarg3, tss_buffer jarg3_);
  public final static native int mldsa_decode_key_id(long jarg1, go_slice jarg1_, long jarg2, tss_buffer jarg2_);
  public final static native int mldsa_decode_message(long jarg1, go_slice jarg1_, long jarg2, tss_buffer jarg2_);
  /**
   * Takes two Handle arguments of the same type that keygen finish and mldsa_keyshare_from_bytes
   * fill.
   */
  public final static native int mldsa_sign_session_from_setup(int jarg1, long jarg2, go_slice jarg2_, long jarg3, go_slice jarg3_, long jarg4, Handle jarg4_, long jarg5, Handle jarg5_);
  public final static native int mldsa_sign_session_free(long jarg1, Handle jarg1_);
  public final static native int mldsa_sign_session_message_receiver(long jarg1, Handle jarg1_, long jarg2, go_slice jarg2_, long jarg3, long jarg4, tss_buffer jarg4_);
  public final static native int mldsa_sign_session_input_message(long jarg1, Handle jarg1_, long jarg2, go_slice jarg2_, int[] jarg3);
  public final static native int mldsa_sign_session_output_message(long jarg1, Handle jarg1_, long jarg2, tss_buffer jarg2_);
  public final static native int mldsa_sign_session_finish(long jarg1, Handle jarg1_, long jarg2, tss_buffer jarg2_);
  public final static native int mldsa_keyshare_from_bytes(long jarg1, go_slice jarg1_, long jarg2, Handle jarg2_);
  public final static native int mldsa_keyshare_free(long jarg1, Handle jarg1_);
  public final static native int mldsa_keyshare_to_bytes(long jarg1, Handle jarg1_, long jarg2, tss_buffer jarg2_);
  public final static native int mldsa_keyshare_public_key(long jarg1, Handle jarg1_, long jarg2, tss_buffer jarg2_);
  public final static native int mldsa_keyshare_key_id(long jarg1, Handle jarg1_, long jarg2, tss_buffer jarg2_);
}
