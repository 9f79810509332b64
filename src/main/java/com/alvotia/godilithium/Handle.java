/*
 * Holds the address of a native Handle struct plus an ownership flag; only an owning wrapper frees
 * the struct, and every release path ends in delete, which zeroes the address.
 */
package com.alvotia.godilithium;

public class Handle {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Handle(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Handle obj) {
    // A null wrapper becomes address 0 for native calls.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long swigRelease(Handle obj) {
    long ptr = 0;
    if (obj != null) {
      if (!obj.swigCMemOwn)
        throw new RuntimeException("Cannot release ownership as memory is not owned");
      ptr = obj.swigCPtr;
      // Clearing ownership first makes the delete below drop the address without freeing the
      // struct, which the caller now owns.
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
        godilithiumJNI.delete_Handle(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void set_0(int value) {
    godilithiumJNI.Handle__0_set(swigCPtr, this, value);
  }

  public int get_0() {
    return godilithiumJNI.Handle__0_get(swigCPtr, this);
  }

  public Handle() {
    this(godilithiumJNI.new_Handle(), true);
  }

}
