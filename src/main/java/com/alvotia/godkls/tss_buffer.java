/*
 * Wraps a native buffer structure, holding its address and a flag for whether this object must
 * free it. The pointer and length fields are read and written through godklsJNI, and delete,
 * finalize or swigRelease end this object's hold on the native memory.
 */
package com.alvotia.godkls;

public class tss_buffer {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected tss_buffer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tss_buffer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Hands the native pointer to a new owner: clearing the flag first makes delete zero the pointer
   * without freeing it, and a non-owning object throws.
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

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        godklsJNI.delete_tss_buffer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setPtr(long value) {
    godklsJNI.tss_buffer_ptr_set(swigCPtr, this, value);
  }

  public long getPtr() {
    return godklsJNI.tss_buffer_ptr_get(swigCPtr, this);
  }

  public void setLen(long value) {
    godklsJNI.tss_buffer_len_set(swigCPtr, this, value);
  }

  public long getLen() {
    return godklsJNI.tss_buffer_len_get(swigCPtr, this);
  }

  public tss_buffer() {
    this(godklsJNI.new_tss_buffer(), true);
  }

}
