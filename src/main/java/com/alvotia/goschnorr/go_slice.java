/*
 * Wraps a native go_slice holding ptr, len and cap values, each read and written through native
 * accessors given the stored address. The no-argument constructor allocates and owns it; delete
 * frees it once, then zeroes the address.
 */
package com.alvotia.goschnorr;

public class go_slice {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected go_slice(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so a null wrapper maps to address 0.
   */
  protected static long getCPtr(go_slice obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Throws if not owned; otherwise clears ownership before delete so the native data is not freed
   * and the returned address belongs to the caller.
   */
  protected static long swigRelease(go_slice obj) {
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
        goschnorrJNI.delete_go_slice(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setPtr(long value) {
    goschnorrJNI.go_slice_ptr_set(swigCPtr, this, value);
  }

  public long getPtr() {
    return goschnorrJNI.go_slice_ptr_get(swigCPtr, this);
  }

  public void setLen(long value) {
    goschnorrJNI.go_slice_len_set(swigCPtr, this, value);
  }

  public long getLen() {
    return goschnorrJNI.go_slice_len_get(swigCPtr, this);
  }

  public void setCap(long value) {
    goschnorrJNI.go_slice_cap_set(swigCPtr, this, value);
  }

  public long getCap() {
    return goschnorrJNI.go_slice_cap_get(swigCPtr, this);
  }

  public go_slice() {
    this(goschnorrJNI.new_go_slice(), true);
  }

}
