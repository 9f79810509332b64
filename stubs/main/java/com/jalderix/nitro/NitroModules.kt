// Stand-in for the Nitro runtime's NitroModules: holds the app context that the host sets.
package com.jalderix.nitro

import com.facebook.react.bridge.ReactApplicationContext

class NitroModules {
  companion object {
    @JvmStatic
    var applicationContext: ReactApplicationContext? = null
  }
}
