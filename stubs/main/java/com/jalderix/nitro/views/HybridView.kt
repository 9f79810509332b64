// Stand-in for the Nitro runtime's HybridView: a hybrid object that shows an Android View. The
// host calls beforeUpdate, the prop setters and afterUpdate, as Nitro's C++ half would.
package com.jalderix.nitro.views

import android.view.View
import com.jalderix.nitro.core.HybridObject

abstract class HybridView : HybridObject() {
  abstract val view: View

  open fun beforeUpdate() {}

  open fun afterUpdate() {}
}
