/*
 * Maps the native library's integer status codes to named Java constants through a class with a
 * private constructor and one shared instance per code. Constants are numbered in declaration
 * order from a static counter, except LIB_ABORT_PROTOCOL_PARTY_1, whose value comes from the
 * native side and restarts the count for the nine constants after it. swigToEnum turns a returned
 * code into its constant, and toString yields the constant's name.
 */
package com.alvotia.goschnorr;

public final class schnorr_lib_error {
  /**
   * The constants rely on swigNext holding its default 0 while they are built, because static
   * initializers run in textual order and the "= 0" at the bottom has not run yet. As a result
   * LIB_OK is 0 and LIB_QC_ERROR is 21.
   */
  public final static schnorr_lib_error LIB_OK = new schnorr_lib_error("LIB_OK");
  public final static schnorr_lib_error LIB_INVALID_PUBLIC_KEY = new schnorr_lib_error("LIB_INVALID_PUBLIC_KEY");
  public final static schnorr_lib_error LIB_INVALID_HANDLE = new schnorr_lib_error("LIB_INVALID_HANDLE");
  public final static schnorr_lib_error LIB_HANDLE_IN_USE = new schnorr_lib_error("LIB_HANDLE_IN_USE");
  public final static schnorr_lib_error LIB_INVALID_HANDLE_TYPE = new schnorr_lib_error("LIB_INVALID_HANDLE_TYPE");
  public final static schnorr_lib_error LIB_NULL_PTR = new schnorr_lib_error("LIB_NULL_PTR");
  public final static schnorr_lib_error LIB_INVALID_BUFFER_SIZE = new schnorr_lib_error("LIB_INVALID_BUFFER_SIZE");
  public final static schnorr_lib_error LIB_INVALID_SESSION_STATE = new schnorr_lib_error("LIB_INVALID_SESSION_STATE");
  public final static schnorr_lib_error LIB_UNKNOWN_ERROR = new schnorr_lib_error("LIB_UNKNOWN_ERROR");
  public final static schnorr_lib_error LIB_SERIALIZATION_ERROR = new schnorr_lib_error("LIB_SERIALIZATION_ERROR");
  public final static schnorr_lib_error LIB_INVALID_DERIVATION_PATH_STR = new schnorr_lib_error("LIB_INVALID_DERIVATION_PATH_STR");
  public final static schnorr_lib_error LIB_DERIVATION_ERROR = new schnorr_lib_error("LIB_DERIVATION_ERROR");
  public final static schnorr_lib_error LIB_SETUP_MESSAGE_VALIDATION = new schnorr_lib_error("LIB_SETUP_MESSAGE_VALIDATION");
  public final static schnorr_lib_error LIB_NON_EMPTY_OUTPUT_BUFFER = new schnorr_lib_error("LIB_NON_EMPTY_OUTPUT_BUFFER");
  public final static schnorr_lib_error LIB_SIGNGEN_ERROR = new schnorr_lib_error("LIB_SIGNGEN_ERROR");
  public final static schnorr_lib_error LIB_KEYGEN_ERROR = new schnorr_lib_error("LIB_KEYGEN_ERROR");
  public final static schnorr_lib_error LIB_KEY_EXPORT_ERROR = new schnorr_lib_error("LIB_KEY_EXPORT_ERROR");
  public final static schnorr_lib_error LIB_INVALID_THRESHOLD = new schnorr_lib_error("LIB_INVALID_THRESHOLD");
  public final static schnorr_lib_error LIB_INVALID_PARTY_LIST = new schnorr_lib_error("LIB_INVALID_PARTY_LIST");
  public final static schnorr_lib_error LIB_INVALID_OLD_PARTY_LIST = new schnorr_lib_error("LIB_INVALID_OLD_PARTY_LIST");
  public final static schnorr_lib_error LIB_INVALID_NEW_PARTY_LIST = new schnorr_lib_error("LIB_INVALID_NEW_PARTY_LIST");
  public final static schnorr_lib_error LIB_QC_ERROR = new schnorr_lib_error("LIB_QC_ERROR");
  /**
   * If the native value is v, this constant gets v and PARTY_2 through PARTY_10 get v+1 through
   * v+9, because the two-argument constructor sets swigNext to v+1.
   */
  public final static schnorr_lib_error LIB_ABORT_PROTOCOL_PARTY_1 = new schnorr_lib_error("LIB_ABORT_PROTOCOL_PARTY_1", goschnorrJNI.LIB_ABORT_PROTOCOL_PARTY_1_get());
  public final static schnorr_lib_error LIB_ABORT_PROTOCOL_PARTY_2 = new schnorr_lib_error("LIB_ABORT_PROTOCOL_PARTY_2");
  public final static schnorr_lib_error LIB_ABORT_PROTOCOL_PARTY_3 = new schnorr_lib_error("LIB_ABORT_PROTOCOL_PARTY_3");
  public final static schnorr_lib_error LIB_ABORT_PROTOCOL_PARTY_4 = new schnorr_lib_error("LIB_ABORT_PROTOCOL_PARTY_4");
  public final static schnorr_lib_error LIB_ABORT_PROTOCOL_PARTY_5 = new schnorr_lib_error("LIB_ABORT_PROTOCOL_PARTY_5");
  public final static schnorr_lib_error LIB_ABORT_PROTOCOL_PARTY_6 = new schnorr_lib_error("LIB_ABORT_PROTOCOL_PARTY_6");
  public final static schnorr_lib_error LIB_ABORT_PROTOCOL_PARTY_7 = new schnorr_lib_error("LIB_ABORT_PROTOCOL_PARTY_7");
  public final static schnorr_lib_error LIB_ABORT_PROTOCOL_PARTY_8 = new schnorr_lib_error("LIB_ABORT_PROTOCOL_PARTY_8");
  public final static schnorr_lib_error LIB_ABORT_PROTOCOL_PARTY_9 = new schnorr_lib_error("LIB_ABORT_PROTOCOL_PARTY_9");
  public final static schnorr_lib_error LIB_ABORT_PROTOCOL_PARTY_10 = new schnorr_lib_error("LIB_ABORT_PROTOCOL_PARTY_10");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the constant at index swigValue first, which matches for codes 0 through 21 since their
   * value equals their position, and then scans all constants. For example, if v were 100, code
   * 103 is out of range for the 32-entry array and the scan returns PARTY_4. Code 25 would hit
   * index 25 (value 103), fail the check, find no match in the scan and throw.
   */
  public static schnorr_lib_error swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + schnorr_lib_error.class + " with value " + swigValue);
  }

  private schnorr_lib_error(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private schnorr_lib_error(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Gives the new constant the same value as an existing one; with such aliases, swigToEnum
   * returns whichever appears first in swigValues.
   */
  private schnorr_lib_error(String swigName, schnorr_lib_error swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must stay below the constants: if declared above them, it would be filled before they exist
   * and would hold nulls.
   */
  private static schnorr_lib_error[] swigValues = { LIB_OK, LIB_INVALID_PUBLIC_KEY, LIB_INVALID_HANDLE, LIB_HANDLE_IN_USE, LIB_INVALID_HANDLE_TYPE, LIB_NULL_PTR, LIB_INVALID_BUFFER_SIZE, LIB_INVALID_SESSION_STATE, LIB_UNKNOWN_ERROR, LIB_SERIALIZATION_ERROR, LIB_INVALID_DERIVATION_PATH_STR, LIB_DERIVATION_ERROR, LIB_SETUP_MESSAGE_VALIDATION, LIB_NON_EMPTY_OUTPUT_BUFFER, LIB_SIGNGEN_ERROR, LIB_KEYGEN_ERROR, LIB_KEY_EXPORT_ERROR, LIB_INVALID_THRESHOLD, LIB_INVALID_PARTY_LIST, LIB_INVALID_OLD_PARTY_LIST, LIB_INVALID_NEW_PARTY_LIST, LIB_QC_ERROR, LIB_ABORT_PROTOCOL_PARTY_1, LIB_ABORT_PROTOCOL_PARTY_2, LIB_ABORT_PROTOCOL_PARTY_3, LIB_ABORT_PROTOCOL_PARTY_4, LIB_ABORT_PROTOCOL_PARTY_5, LIB_ABORT_PROTOCOL_PARTY_6, LIB_ABORT_PROTOCOL_PARTY_7, LIB_ABORT_PROTOCOL_PARTY_8, LIB_ABORT_PROTOCOL_PARTY_9, LIB_ABORT_PROTOCOL_PARTY_10 };
  /**
   * This reset runs after every constant is built, so it never changes their values.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
