// Stand-ins for Nitro's generated C++ half (not rebuilt here), as Robolectric shadows: the specs
// that keep their handle in a lateinit field get a HybridData from initHybrid, as the C++ half
// would give them. Every other spec keeps the null handle that Robolectric's no-op native gives.
package standin

import com.facebook.jni.HybridData
import com.jalderix.nitro.cloudkitmodule.HybridCloudKitModuleSpec
import com.jalderix.nitro.nativelogger.HybridNativeLoggerSpec
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(HybridNativeLoggerSpec::class)
class ShadowHybridNativeLoggerSpec {
  @Implementation
  protected fun initHybrid(): HybridData = HybridData()
}

@Implements(HybridCloudKitModuleSpec::class)
class ShadowHybridCloudKitModuleSpec {
  @Implementation
  protected fun initHybrid(): HybridData = HybridData()
}
