/*
 * Declares native entry points that read bytes out of a go_slice or tss_buffer, or write a byte
 * array into one.
 */
package com.alvotia.godkls;

public class BufferUtilJNI {
  public final static native byte[] get_bytes_from_go_slice(go_slice jarg1);
  public final static native byte[] get_bytes_from_tss_buffer(tss_buffer jarg1);
  public final static native void set_bytes_on_go_slice(go_slice jarg1, byte[] jarg2);
  public final static native void set_bytes_on_tss_buffer(tss_buffer jarg1, byte[] jarg2);
}
