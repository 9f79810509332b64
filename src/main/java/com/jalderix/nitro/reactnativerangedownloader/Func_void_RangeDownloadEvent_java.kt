package com.jalderix.nitro.reactnativerangedownloader

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Wraps a Kotlin lambda so it can be passed where a [Func_void_RangeDownloadEvent] is expected.
 */
@Keep
@DoNotStrip
class Func_void_RangeDownloadEvent_java(
    private val function: (RangeDownloadEvent) -> Unit
): Func_void_RangeDownloadEvent {
    /**
     * Hands each event to the wrapped lambda unchanged and returns its Unit result.
     */
    override fun invoke(event: RangeDownloadEvent) {
        return this.function(event)
    }
}
