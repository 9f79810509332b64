/*
 * Wraps a native go_slice struct held by address and reaches its ptr, len and cap fields through
 * godklsJNI accessors. The struct is freed only while this wrapper owns it, and swigRelease hands
 * ownership to the caller.
 */
package com.alvotia.godkls;

public class go_slice {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected go_slice(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(go_slice obj) {
    // A null wrapper maps to address 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long swigRelease(go_slice obj) {
    long ptr = 0;
    if (obj != null) {
      if (!obj.swigCMemOwn)
        throw new RuntimeException("Cannot release ownership as memory is not owned");
      ptr = obj.swigCPtr;
      // Ownership is cleared before delete, so delete zeroes this wrapper without freeing the
      // struct whose address is returned.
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
        godklsJNI.delete_go_slice(swigCPtr);
      }
      // Zeroing the address makes later delete or finalize calls do nothing.
      swigCPtr = 0;
    }
  }

  public void setPtr(long value) {
    godklsJNI.go_slice_ptr_set(swigCPtr, this, value);
  }

  public long getPtr() {
    return godklsJNI.go_slice_ptr_get(swigCPtr, this);
  }

  public void setLen(long value) {
    godklsJNI.go_slice_len_set(swigCPtr, this, value);
  }

  public long getLen() {
    return godklsJNI.go_slice_len_get(swigCPtr, this);
  }

  public void setCap(long value) {
    godklsJNI.go_slice_cap_set(swigCPtr, this, value);
  }

  public long getCap() {
    return godklsJNI.go_slice_cap_get(swigCPtr, this);
  }

  public go_slice() {
    // Allocates a fresh native struct that this wrapper owns.
    this(godklsJNI.new_go_slice(), true);
  }

}
