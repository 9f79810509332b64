/*
 * Declares four native functions that copy bytes between Java arrays and the native go_slice and
 * tss_buffer structs.
 */
package com.alvotia.godilithium;

public class BufferUtilJNI {
  public final static native byte[] get_bytes_from_go_slice(go_slice s);
  public final static native byte[] get_bytes_from_tss_buffer(tss_buffer m);
  public final static native void set_bytes_on_tss_buffer(tss_buffer m, byte[] buffer);
  public final static native void set_bytes_on_go_slice(go_slice m, byte[] buffer);

  static {
    // Both libraries load once, at class initialization, before any native method here can run.
    System.loadLibrary("godilithiumswig");
    System.loadLibrary("dilithium_buffer_util");
  }
}
