/*
 * Wraps a native tss_buffer struct by its address, forwards field access to godilithiumJNI, and
 * frees the struct through delete_tss_buffer only while this wrapper owns it.
 */
package com.alvotia.godilithium;

public class tss_buffer {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected tss_buffer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tss_buffer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Clears ownership before calling delete, so delete only zeroes the address and the struct
   * survives for the caller; throws if the wrapper does not own it.
   */
  protected static long swigRelease(tss_buffer obj) {
    long ptr = 0;
    if (obj != null) {
      if (!obj.swigCMemOwn)
        throw new RuntimeException("Cannot release ownership as memory is not owned");
      ptr = obj.swigCPtr;
      obj.swigCMemOwn = false;
      obj.delete();
    }
    return ptr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The zero check makes any later call, including the one from finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        godilithiumJNI.delete_tss_buffer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setPtr(long value) {
    godilithiumJNI.tss_buffer_ptr_set(swigCPtr, this, value);
  }

  public long getPtr() {
    return godilithiumJNI.tss_buffer_ptr_get(swigCPtr, this);
  }

  public void setLen(long value) {
    godilithiumJNI.tss_buffer_len_set(swigCPtr, this, value);
  }

  public long getLen() {
    return godilithiumJNI.tss_buffer_len_get(swigCPtr, this);
  }

  public tss_buffer() {
    this(godilithiumJNI.new_tss_buffer(), true);
  }

}
