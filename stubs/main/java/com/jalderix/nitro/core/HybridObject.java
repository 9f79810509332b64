// Stand-in for the Nitro runtime's HybridObject. Nitro's C++ half is not rebuilt: the handle that
// the generated specs pass in stays null, and this base keeps nothing of it.
package com.jalderix.nitro.core;

import com.facebook.jni.HybridData;

public abstract class HybridObject {
  public void updateNative(HybridData hybridData) {
  }
}
