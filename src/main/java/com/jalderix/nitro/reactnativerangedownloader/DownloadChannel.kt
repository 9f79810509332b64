package com.jalderix.nitro.reactnativerangedownloader

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Represents the JavaScript enum/union "DownloadChannel": which kind of download a task belongs to.
 */
@DoNotStrip
@Keep
enum class DownloadChannel(@DoNotStrip @Keep val value: Int) {
  BUNDLE_UPDATE(0),
  APP_UPDATE(1);
}
