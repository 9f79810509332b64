package com.alvotia.godkls;

public class Handle {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Handle(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Handle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Clears ownership before delete(), so the native object survives and its pointer passes to the
   * caller. Throws if not owned; null yields 0.
   */
  protected static long swigRelease(Handle obj) {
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
   * Calling it again does nothing once the pointer is zeroed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        godklsJNI.delete_Handle(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void set_0(int value) {
    godklsJNI.Handle__0_set(swigCPtr, this, value);
  }

  public int get_0() {
    return godklsJNI.Handle__0_get(swigCPtr, this);
  }

  public Handle() {
    this(godklsJNI.new_Handle(), true);
  }

}
