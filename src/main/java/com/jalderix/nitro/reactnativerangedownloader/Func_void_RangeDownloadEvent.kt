package com.jalderix.nitro.reactnativerangedownloader

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Represents the JavaScript callback `(event: RangeDownloadEvent) => void`.
 * This can be either implemented in C++ (in which case it might be a callback coming from JS),
 * or in Kotlin/Java (in which case it is a native callback).
 */
@DoNotStrip
@Keep
fun interface Func_void_RangeDownloadEvent: (RangeDownloadEvent) -> Unit {
  @DoNotStrip
  @Keep
  override fun invoke(event: RangeDownloadEvent)
}
