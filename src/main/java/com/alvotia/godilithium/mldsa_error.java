package com.alvotia.godilithium;

/**
 * Each constant pairs a name with the int code used by native code. Constants without an explicit
 * value are numbered 0, 1, 2, ... in declaration order, so inserting or reordering them shifts
 * every later code and breaks the match with native results.
 */
public final class mldsa_error {
  /**
   * `LIB_OK` is returned when an operation is successful.
   */
  public final static mldsa_error LIB_OK = new mldsa_error("LIB_OK");
  /**
   * `LIB_INVALID_HANDLE`  is returned when an invalid handle for a session is received.
   */
  public final static mldsa_error LIB_INVALID_HANDLE = new mldsa_error("LIB_INVALID_HANDLE");
  /**
   * `LIB_HANDLE_IN_USE` is returned when a user attempts to use an existing handle.
   */
  public final static mldsa_error LIB_HANDLE_IN_USE = new mldsa_error("LIB_HANDLE_IN_USE");
  /**
   * `LIB_INVALID_HANDLE_TYPE` is returned when a user's handle is for a different object.
   */
  public final static mldsa_error LIB_INVALID_HANDLE_TYPE = new mldsa_error("LIB_INVALID_HANDLE_TYPE");
  /**
   * `LIB_NULL_PTR` is returned when one or more of the pointers are null.
   */
  public final static mldsa_error LIB_NULL_PTR = new mldsa_error("LIB_NULL_PTR");
  /**
   * `LIB_INVALID_BUFFER_SIZE` is returned when the buffer size is invalid.
   */
  public final static mldsa_error LIB_INVALID_BUFFER_SIZE = new mldsa_error("LIB_INVALID_BUFFER_SIZE");
  /**
   * `LIB_INVALID_SESSION_STATE` is returned when an invalid session state for an operation.
   */
  public final static mldsa_error LIB_INVALID_SESSION_STATE = new mldsa_error("LIB_INVALID_SESSION_STATE");
  /**
   * `LIB_UNKNOWN_ERROR` is returned if we encounter an unknown error.
   */
  public final static mldsa_error LIB_UNKNOWN_ERROR = new mldsa_error("LIB_UNKNOWN_ERROR");
  /**
   * `LIB_SERIALIZATION_ERROR` is an error happened during serialization process.
   */
  public final static mldsa_error LIB_SERIALIZATION_ERROR = new mldsa_error("LIB_SERIALIZATION_ERROR");
  /**
   * `LIB_INVALID_DERIVATION_PATH_STR` is returned when the derivation path string has invalid format.
   */
  public final static mldsa_error LIB_INVALID_DERIVATION_PATH_STR = new mldsa_error("LIB_INVALID_DERIVATION_PATH_STR");
  /**
   * `LIB_DERIVATION_ERROR` is returned if we encounter an unknown error during derivation phase.
   */
  public final static mldsa_error LIB_DERIVATION_ERROR = new mldsa_error("LIB_DERIVATION_ERROR");
  /**
   * `LIB_SETUP_MESSAGE_VALIDATION` is returned when the setup message data validation failed.
   */
  public final static mldsa_error LIB_SETUP_MESSAGE_VALIDATION = new mldsa_error("LIB_SETUP_MESSAGE_VALIDATION");
  /**
   * `LIB_NON_EMPTY_OUTPUT_BUFFER` is returned when the output buffer is not empty.
   */
  public final static mldsa_error LIB_NON_EMPTY_OUTPUT_BUFFER = new mldsa_error("LIB_NON_EMPTY_OUTPUT_BUFFER");
  /**
   * `LIB_SIGNGEN_ERROR` signing failed.
   */
  public final static mldsa_error LIB_SIGNGEN_ERROR = new mldsa_error("LIB_SIGNGEN_ERROR");
  /**
   * `LIB_KEYGEN_ERROR` key generation failed.
   */
  public final static mldsa_error LIB_KEYGEN_ERROR = new mldsa_error("LIB_KEYGEN_ERROR");
  /**
   * `_LIB_QC_ERROR` QC error
   */
  public final static mldsa_error _LIB_QC_ERROR = new mldsa_error("_LIB_QC_ERROR");
  /**
   * `_LIB_KEY_EXPORT_ERROR` key export error
   */
  public final static mldsa_error _LIB_KEY_EXPORT_ERROR = new mldsa_error("_LIB_KEY_EXPORT_ERROR");
  /**
   * `LIB_INVALID_PARTY_LIST` is returned when keygen parties are invalid.
   */
  public final static mldsa_error LIB_INVALID_PARTY_LIST = new mldsa_error("LIB_INVALID_PARTY_LIST");
  /**
   * `_LIB_INVALID_OLD_PARTY_LIST` is returned when resharing parties are invalid.
   */
  public final static mldsa_error _LIB_INVALID_OLD_PARTY_LIST = new mldsa_error("_LIB_INVALID_OLD_PARTY_LIST");
  /**
   * `_LIB_INVALID_NEW_PARTY_LIST` is returned when resharing parties are invalid.
   */
  public final static mldsa_error _LIB_INVALID_NEW_PARTY_LIST = new mldsa_error("_LIB_INVALID_NEW_PARTY_LIST");
  /**
   * `_LIB_INVALID_PUBLIC_KEY` invalid public key.
   */
  public final static mldsa_error _LIB_INVALID_PUBLIC_KEY = new mldsa_error("_LIB_INVALID_PUBLIC_KEY");
  /**
   * `_LIB_INVALID_PRIVATE_KEY` invalid private key.
   */
  public final static mldsa_error _LIB_INVALID_PRIVATE_KEY = new mldsa_error("_LIB_INVALID_PRIVATE_KEY");
  /**
   * `LIB_REJSAMPLING` rejection sampling error.
   */
  public final static mldsa_error LIB_REJSAMPLING = new mldsa_error("LIB_REJSAMPLING");
  /**
   * `LIB_ABORT_PROTOCOL_PARTY_1` error code returned by the party to be identified as malicious.
   */
  public final static mldsa_error LIB_ABORT_PROTOCOL_PARTY_1 = new mldsa_error("LIB_ABORT_PROTOCOL_PARTY_1", godilithiumJNI.LIB_ABORT_PROTOCOL_PARTY_1_get());

  /**
   * The native integer code, as opposed to the name toString returns.
   */
  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The bounds check runs before indexing, so negative or too-large codes fall through to the scan
   * instead of throwing ArrayIndexOutOfBoundsException.
   */
  public static mldsa_error swigToEnum(int swigValue) {
    // Fast path for constants whose code equals their array position (LIB_OK at 0 through
    // LIB_REJSAMPLING at 22). LIB_ABORT_PROTOCOL_PARTY_1 takes its code from native code, so it
    // may need the scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Unknown codes throw rather than return null.
    throw new IllegalArgumentException("No enum " + mldsa_error.class + " with value " + swigValue);
  }

  /**
   * Takes the current counter value and advances it.
   */
  private mldsa_error(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private mldsa_error(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Numbering continues from here, so an auto-numbered constant declared after this one would
    // get swigValue+1.
    swigNext = swigValue+1;
  }

  /**
   * Shares another constant's code; swigToEnum then returns whichever of the two comes first in
   * swigValues.
   */
  private mldsa_error(String swigName, mldsa_error swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must list every constant. A constant left out can never be returned by swigToEnum, and its
   * position here sets the fast-path index.
   */
  private static mldsa_error[] swigValues = { LIB_OK, LIB_INVALID_HANDLE, LIB_HANDLE_IN_USE, LIB_INVALID_HANDLE_TYPE, LIB_NULL_PTR, LIB_INVALID_BUFFER_SIZE, LIB_INVALID_SESSION_STATE, LIB_UNKNOWN_ERROR, LIB_SERIALIZATION_ERROR, LIB_INVALID_DERIVATION_PATH_STR, LIB_DERIVATION_ERROR, LIB_SETUP_MESSAGE_VALIDATION, LIB_NON_EMPTY_OUTPUT_BUFFER, LIB_SIGNGEN_ERROR, LIB_KEYGEN_ERROR, _LIB_QC_ERROR, _LIB_KEY_EXPORT_ERROR, LIB_INVALID_PARTY_LIST, _LIB_INVALID_OLD_PARTY_LIST, _LIB_INVALID_NEW_PARTY_LIST, _LIB_INVALID_PUBLIC_KEY, _LIB_INVALID_PRIVATE_KEY, LIB_REJSAMPLING, LIB_ABORT_PROTOCOL_PARTY_1 };
  /**
   * Static initialisers run in textual order, so the constants above use swigNext at its default 0
   * before this line runs. This assignment only resets the counter afterwards.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
