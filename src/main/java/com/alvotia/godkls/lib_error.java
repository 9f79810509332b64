/*
 * Maps the native library's integer status codes to named Java constants and back, using a class
 * with a fixed set of instances in place of a Java enum. Each constant takes the next value from a
 * shared counter unless it is given an explicit value, so codes follow declaration order.
 * swigToEnum turns a raw code from the native side into the matching constant, and swigValue gives
 * the code back.
 */
package com.alvotia.godkls;

public final class lib_error {
  /**
   * These constants are built before the initializer of swigNext runs, so this first one reads the
   * counter's default of 0 and the ones after it count up: LIB_INVALID_HANDLE is 1 and
   * LIB_INVALID_PUBLIC_KEY is 20.
   */
  public final static lib_error LIB_OK = new lib_error("LIB_OK");
  public final static lib_error LIB_INVALID_HANDLE = new lib_error("LIB_INVALID_HANDLE");
  public final static lib_error LIB_HANDLE_IN_USE = new lib_error("LIB_HANDLE_IN_USE");
  public final static lib_error LIB_INVALID_HANDLE_TYPE = new lib_error("LIB_INVALID_HANDLE_TYPE");
  public final static lib_error LIB_NULL_PTR = new lib_error("LIB_NULL_PTR");
  public final static lib_error LIB_INVALID_BUFFER_SIZE = new lib_error("LIB_INVALID_BUFFER_SIZE");
  public final static lib_error LIB_INVALID_SESSION_STATE = new lib_error("LIB_INVALID_SESSION_STATE");
  public final static lib_error LIB_UNKNOWN_ERROR = new lib_error("LIB_UNKNOWN_ERROR");
  public final static lib_error LIB_SERIALIZATION_ERROR = new lib_error("LIB_SERIALIZATION_ERROR");
  public final static lib_error LIB_INVALID_DERIVATION_PATH_STR = new lib_error("LIB_INVALID_DERIVATION_PATH_STR");
  public final static lib_error LIB_DERIVATION_ERROR = new lib_error("LIB_DERIVATION_ERROR");
  public final static lib_error LIB_SETUP_MESSAGE_VALIDATION = new lib_error("LIB_SETUP_MESSAGE_VALIDATION");
  public final static lib_error LIB_NON_EMPTY_OUTPUT_BUFFER = new lib_error("LIB_NON_EMPTY_OUTPUT_BUFFER");
  public final static lib_error LIB_SIGNGEN_ERROR = new lib_error("LIB_SIGNGEN_ERROR");
  public final static lib_error LIB_KEYGEN_ERROR = new lib_error("LIB_KEYGEN_ERROR");
  public final static lib_error LIB_QC_ERROR = new lib_error("LIB_QC_ERROR");
  public final static lib_error LIB_KEY_EXPORT_ERROR = new lib_error("LIB_KEY_EXPORT_ERROR");
  public final static lib_error LIB_INVALID_PARTY_LIST = new lib_error("LIB_INVALID_PARTY_LIST");
  public final static lib_error LIB_INVALID_OLD_PARTY_LIST = new lib_error("LIB_INVALID_OLD_PARTY_LIST");
  public final static lib_error LIB_INVALID_NEW_PARTY_LIST = new lib_error("LIB_INVALID_NEW_PARTY_LIST");
  public final static lib_error LIB_INVALID_PUBLIC_KEY = new lib_error("LIB_INVALID_PUBLIC_KEY");
  /**
   * Takes its value from godklsJNI instead of the counter and moves the counter to that value plus
   * one, so if the getter returns N, PARTY_2 through PARTY_10 get N+1 through N+9; loading this
   * class therefore calls into godklsJNI.
   */
  public final static lib_error LIB_ABORT_PROTOCOL_AND_BAN_PARTY_1 = new lib_error("LIB_ABORT_PROTOCOL_AND_BAN_PARTY_1", godklsJNI.LIB_ABORT_PROTOCOL_AND_BAN_PARTY_1_get());
  public final static lib_error LIB_ABORT_PROTOCOL_AND_BAN_PARTY_2 = new lib_error("LIB_ABORT_PROTOCOL_AND_BAN_PARTY_2");
  public final static lib_error LIB_ABORT_PROTOCOL_AND_BAN_PARTY_3 = new lib_error("LIB_ABORT_PROTOCOL_AND_BAN_PARTY_3");
  public final static lib_error LIB_ABORT_PROTOCOL_AND_BAN_PARTY_4 = new lib_error("LIB_ABORT_PROTOCOL_AND_BAN_PARTY_4");
  public final static lib_error LIB_ABORT_PROTOCOL_AND_BAN_PARTY_5 = new lib_error("LIB_ABORT_PROTOCOL_AND_BAN_PARTY_5");
  public final static lib_error LIB_ABORT_PROTOCOL_AND_BAN_PARTY_6 = new lib_error("LIB_ABORT_PROTOCOL_AND_BAN_PARTY_6");
  public final static lib_error LIB_ABORT_PROTOCOL_AND_BAN_PARTY_7 = new lib_error("LIB_ABORT_PROTOCOL_AND_BAN_PARTY_7");
  public final static lib_error LIB_ABORT_PROTOCOL_AND_BAN_PARTY_8 = new lib_error("LIB_ABORT_PROTOCOL_AND_BAN_PARTY_8");
  public final static lib_error LIB_ABORT_PROTOCOL_AND_BAN_PARTY_9 = new lib_error("LIB_ABORT_PROTOCOL_AND_BAN_PARTY_9");
  public final static lib_error LIB_ABORT_PROTOCOL_AND_BAN_PARTY_10 = new lib_error("LIB_ABORT_PROTOCOL_AND_BAN_PARTY_10");
  /**
   * Starts a second block the same way, so the ten LIB_ABORT_PROTOCOL_PARTY codes run on from
   * whatever godklsJNI returns here, not from the end of the previous block.
   */
  public final static lib_error LIB_ABORT_PROTOCOL_PARTY_1 = new lib_error("LIB_ABORT_PROTOCOL_PARTY_1", godklsJNI.LIB_ABORT_PROTOCOL_PARTY_1_get());
  public final static lib_error LIB_ABORT_PROTOCOL_PARTY_2 = new lib_error("LIB_ABORT_PROTOCOL_PARTY_2");
  public final static lib_error LIB_ABORT_PROTOCOL_PARTY_3 = new lib_error("LIB_ABORT_PROTOCOL_PARTY_3");
  public final static lib_error LIB_ABORT_PROTOCOL_PARTY_4 = new lib_error("LIB_ABORT_PROTOCOL_PARTY_4");
  public final static lib_error LIB_ABORT_PROTOCOL_PARTY_5 = new lib_error("LIB_ABORT_PROTOCOL_PARTY_5");
  public final static lib_error LIB_ABORT_PROTOCOL_PARTY_6 = new lib_error("LIB_ABORT_PROTOCOL_PARTY_6");
  public final static lib_error LIB_ABORT_PROTOCOL_PARTY_7 = new lib_error("LIB_ABORT_PROTOCOL_PARTY_7");
  public final static lib_error LIB_ABORT_PROTOCOL_PARTY_8 = new lib_error("LIB_ABORT_PROTOCOL_PARTY_8");
  public final static lib_error LIB_ABORT_PROTOCOL_PARTY_9 = new lib_error("LIB_ABORT_PROTOCOL_PARTY_9");
  public final static lib_error LIB_ABORT_PROTOCOL_PARTY_10 = new lib_error("LIB_ABORT_PROTOCOL_PARTY_10");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Resolves a raw code in two steps: if the code is a valid index whose entry holds that same
   * code, as 0 does for LIB_OK, it returns at once; otherwise, as for codes taken from godklsJNI
   * that need not match their index, it scans every entry and returns the first match.
   */
  public static lib_error swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // A code with no matching constant, including any negative code, is rejected rather than
    // mapped to a default.
    throw new IllegalArgumentException("No enum " + lib_error.class + " with value " + swigValue);
  }

  /**
   * Post-increments the shared counter, so each constant built this way takes the current count
   * and leaves the next number for the one after it.
   */
  private lib_error(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Moving the counter to the given value plus one makes the constants declared after this one
   * continue from there.
   */
  private lib_error(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private lib_error(String swigName, lib_error swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must list the constants in declaration order, since the fast path in swigToEnum relies on each
   * sequentially numbered constant sitting at the index equal to its code.
   */
  private static lib_error[] swigValues = { LIB_OK, LIB_INVALID_HANDLE, LIB_HANDLE_IN_USE, LIB_INVALID_HANDLE_TYPE, LIB_NULL_PTR, LIB_INVALID_BUFFER_SIZE, LIB_INVALID_SESSION_STATE, LIB_UNKNOWN_ERROR, LIB_SERIALIZATION_ERROR, LIB_INVALID_DERIVATION_PATH_STR, LIB_DERIVATION_ERROR, LIB_SETUP_MESSAGE_VALIDATION, LIB_NON_EMPTY_OUTPUT_BUFFER, LIB_SIGNGEN_ERROR, LIB_KEYGEN_ERROR, LIB_QC_ERROR, LIB_KEY_EXPORT_ERROR, LIB_INVALID_PARTY_LIST, LIB_INVALID_OLD_PARTY_LIST, LIB_INVALID_NEW_PARTY_LIST, LIB_INVALID_PUBLIC_KEY, LIB_ABORT_PROTOCOL_AND_BAN_PARTY_1, LIB_ABORT_PROTOCOL_AND_BAN_PARTY_2, LIB_ABORT_PROTOCOL_AND_BAN_PARTY_3, LIB_ABORT_PROTOCOL_AND_BAN_PARTY_4, LIB_ABORT_PROTOCOL_AND_BAN_PARTY_5, LIB_ABORT_PROTOCOL_AND_BAN_PARTY_6, LIB_ABORT_PROTOCOL_AND_BAN_PARTY_7, LIB_ABORT_PROTOCOL_AND_BAN_PARTY_8, LIB_ABORT_PROTOCOL_AND_BAN_PARTY_9, LIB_ABORT_PROTOCOL_AND_BAN_PARTY_10, LIB_ABORT_PROTOCOL_PARTY_1, LIB_ABORT_PROTOCOL_PARTY_2, LIB_ABORT_PROTOCOL_PARTY_3, LIB_ABORT_PROTOCOL_PARTY_4, LIB_ABORT_PROTOCOL_PARTY_5, LIB_ABORT_PROTOCOL_PARTY_6, LIB_ABORT_PROTOCOL_PARTY_7, LIB_ABORT_PROTOCOL_PARTY_8, LIB_ABORT_PROTOCOL_PARTY_9, LIB_ABORT_PROTOCOL_PARTY_10 };
  /**
   * This initializer runs only after every constant above is built, so setting the counter to 0
   * here leaves their codes unchanged.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
