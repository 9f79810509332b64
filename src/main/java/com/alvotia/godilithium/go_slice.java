/*
 * Wraps a native struct with ptr, len and cap fields, each read and written through native
 * accessors on the stored address; ownership and release follow the same rules as Handle.
 */
package com.alvotia.godilithium;

public class go_slice {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected go_slice(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(go_slice obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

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
    // Repeat calls, including from finalize after an explicit delete, find address 0 and do
    // nothing; synchronization keeps two threads from freeing twice.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        godilithiumJNI.delete_go_slice(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setPtr(long value) {
    godilithiumJNI.go_slice_ptr_set(swigCPtr, this, value);
  }

  public long getPtr() {
    return godilithiumJNI.go_slice_ptr_get(swigCPtr, this);
  }

  public void setLen(long value) {
    godilithiumJNI.go_slice_len_set(swigCPtr, this, value);
  }

  public long getLen() {
    return godilithiumJNI.go_slice_len_get(swigCPtr, this);
  }

  public void setCap(long value) {
    godilithiumJNI.go_slice_cap_set(swigCPtr, this, value);
  }

  public long getCap() {
    return godilithiumJNI.go_slice_cap_get(swigCPtr, this);
  }

  public go_slice() {
    this(godilithiumJNI.new_go_slice(), true);
  }
}
