/*
 * React package that exposes no bridge modules. getModule always returns null and the info
 * provider yields an empty map, so its only effect is loading the native library.
 */
package com.jalderix.nitro.reactnativeappupdate

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfoProvider

import java.util.HashMap

class ReactNativeAppUpdatePackage: BaseReactPackage() {
    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
        return null
    }

    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
        return ReactModuleInfoProvider { HashMap() }
    }

    companion object {
        /**
         * Runs during the class's static initialisation, so the library is loaded before any
         * package method executes. A load failure surfaces as an initialisation error.
         */
        init {
            // Load the C++ library and trigger JNI_OnLoad to install JSI bindings
            System.loadLibrary("reactnativeappupdate")
        }
    }
}
