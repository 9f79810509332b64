package com.jalderix.nitro.skeleton.views

import com.facebook.react.uimanager.StateWrapper
import com.jalderix.nitro.skeleton.HybridSkeletonSpec

/**
 * updateViewProps is native, so the skeleton library must be loaded before it is called.
 */
public class HybridSkeletonStateUpdater {
  public companion object {
    /**
     * Updates the shadow node's props for the given [HybridSkeletonSpec].
     */
    @JvmStatic
    public external fun updateViewProps(view: HybridSkeletonSpec, state: StateWrapper?)
  }
}
