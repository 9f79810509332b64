/*
 * Maps the three security levels to integer codes read from native getters when the class
 * initializes; swigValue passes a code to native calls, and swigToEnum turns a code back into the
 * shared constant.
 */
package com.alvotia.godilithium;

public final class MldsaSecurityLevel {
  public final static MldsaSecurityLevel MlDsa44 = new MldsaSecurityLevel("MlDsa44", godilithiumJNI.MlDsa44_get());
  public final static MldsaSecurityLevel MlDsa65 = new MldsaSecurityLevel("MlDsa65", godilithiumJNI.MlDsa65_get());
  public final static MldsaSecurityLevel MlDsa87 = new MldsaSecurityLevel("MlDsa87", godilithiumJNI.MlDsa87_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static MldsaSecurityLevel swigToEnum(int swigValue) {
    // Fast path when a constant sits at the index equal to its code; otherwise a linear scan runs,
    // and an unmatched code, say -1, throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (MldsaSecurityLevel swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + MldsaSecurityLevel.class + " with value " + swigValue);
  }

  private MldsaSecurityLevel(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private MldsaSecurityLevel(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private MldsaSecurityLevel(String swigName, MldsaSecurityLevel swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declared after the constants, so static initialization in textual order fills it with the
   * built instances rather than nulls.
   */
  private static MldsaSecurityLevel[] swigValues = { MlDsa44, MlDsa65, MlDsa87 };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
