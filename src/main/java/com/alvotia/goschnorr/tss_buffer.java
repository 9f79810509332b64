/*
 * Wraps a native tss_buffer struct held by address, reading and writing its ptr and len fields
 * through goschnorrJNI; swigCMemOwn decides whether delete frees the struct.
 */
package com.alvotia.goschnorr;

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
   * Hands ownership to the caller by clearing swigCMemOwn before delete, which keeps the struct
   * alive while the wrapper drops its address. Returns 0 for null and throws if the wrapper does
   * not own the struct.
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
   * Zeroing swigCPtr means repeated calls, including the finalizer's, free the struct at most
   * once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        goschnorrJNI.delete_tss_buffer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setPtr(long value) {
    goschnorrJNI.tss_buffer_ptr_set(swigCPtr, this, value);
  }

  public long getPtr() {
    return goschnorrJNI.tss_buffer_ptr_get(swigCPtr, this);
  }

  public void setLen(long value) {
    goschnorrJNI.tss_buffer_len_set(swigCPtr, this, value);
  }

  public long getLen() {
    return goschnorrJNI.tss_buffer_len_get(swigCPtr, this);
  }

  public tss_buffer() {
    this(goschnorrJNI.new_tss_buffer(), true);
  }

}
