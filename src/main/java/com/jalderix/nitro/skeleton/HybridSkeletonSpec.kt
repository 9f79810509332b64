/*
 * Abstract base for a view backed by native code. The C++ constructor creates the HybridData
 * handle when the field is initialized, and the init block hands it to HybridView. Subclasses
 * supply the two nullable shimmer properties.
 */
package com.jalderix.nitro.skeleton

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.views.HybridView

@Suppress("KotlinJniMissingFunction", "unused", "RedundantSuppression", "RedundantVisibilityModifier")
public abstract class HybridSkeletonSpec: HybridView() {
  @DoNotStrip
  private var mHybridData: HybridData = initHybrid()

  init {
    super.updateNative(mHybridData)
  }
  /**
   * Keeps the stored handle matched to the one the parent holds, so a later handle replaces the
   * one made at construction.
   */
  override fun updateNative(hybridData: HybridData) {
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  // Properties
  @get:DoNotStrip
  @get:Keep
  public abstract var shimmerGradientColors: Array<String>?

  @get:DoNotStrip
  @get:Keep
  public abstract var shimmerSpeed: Double?

  override fun toString(): String {
    return "[HybridObject Skeleton]"
  }

  // C++ constructor
  private external fun initHybrid(): HybridData

  companion object {
    protected const val TAG = "HybridSkeletonSpec"
  }
}
