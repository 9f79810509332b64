/*
 * Answers device and app queries from Android APIs and keeps app-start state in one private
 * preferences file: the boot-fail count, the device token and its registered flag, a recovery
 * action and the UI style. Context and activity are looked up on each access. Without an
 * application context, calls throw; without a current activity, activity-bound calls return early
 * or fall back. windowRects feeds getWindowRects, getHingeBounds and isSpanning. After
 * initEventListeners, one configuration callback compares isSpanning with lastSpanning and
 * notifies the listeners added by addSpanningChangedListener. installerPackage feeds both
 * installer classifications.
 */
package com.jalderix.nitro.reactnativedeviceutils

import android.app.Activity
import android.app.UiModeManager
import android.content.ComponentCallbacks
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.view.WindowManager
import android.webkit.WebView
import com.jalderix.nitro.NitroModules
import com.jalderix.nitro.core.Promise
import com.jalderix.nitro.nativelogger.OneKeyLog
import com.microsoft.device.display.DisplayMask
import java.util.concurrent.CopyOnWriteArrayList

private const val TAG = "DeviceUtils"
private const val PREFS = "ReactNativeDeviceUtils"
/**
 * markBootSuccess resets this to 0, and incrementConsecutiveBootFailCount raises it by one.
 */
private const val KEY_BOOT_FAILS = "consecutiveBootFailCount"
private const val KEY_DEVICE_TOKEN = "deviceToken"
/**
 * saveDeviceToken sets this to false, and registerDeviceToken sets it to true once a token exists.
 */
private const val KEY_TOKEN_REGISTERED = "deviceTokenRegistered"
/**
 * Only read and removed in this class, by getAndClearRecoveryAction.
 */
private const val KEY_RECOVERY_ACTION = "recoveryAction"
private const val KEY_UI_STYLE = "userInterfaceStyle"
private const val PLAY_SERVICES = "com.google.android.gms"
private const val PLAY_STORE = "com.android.vending"
private const val APP_GALLERY = "com.huawei.appmarket"
private const val DUAL_SCREEN_FEATURE = "com.microsoft.device.display.displaymask"

/** Device facts and app-start bookkeeping from plain Android APIs; state in one preferences file. */
class ReactNativeDeviceUtils : HybridReactNativeDeviceUtilsSpec() {
  /**
   * Throws IllegalStateException on every access while there is no application context, so any
   * method using context or prefs throws too.
   */
  private val context: Context
    get() = NitroModules.applicationContext ?: throw IllegalStateException("no application context")

  /**
   * Null when no activity is current.
   */
  private val activity: Activity?
    get() = NitroModules.applicationContext?.currentActivity

  /**
   * Fetched afresh on each access; every key above lives in this one file.
   */
  private val prefs get() = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

  /**
   * Copy-on-write, so the configuration callback iterates a snapshot while listeners are added or
   * removed.
   */
  private val listeners = CopyOnWriteArrayList<Listener>()
  /**
   * Ids start at 1 and grow by one per listener; removed ids are not handed out again.
   */
  private var nextListenerId = 1.0
  private var lastSpanning = false
  /**
   * Non-null once initEventListeners has registered, which turns later calls into no-ops.
   */
  private var callbacks: ComponentCallbacks? = null

  /** r, g, b from 0 to 255 and a from 0 to 1, for the current activity's window. */
  override fun changeBackgroundColor(r: Double, g: Double, b: Double, a: Double) {
    // No current activity: there is no window to color.
    val activity = activity ?: return
    // Alpha is clamped, then scaled; r, g and b are truncated, then clamped. For example, a=0.5
    // and r=300.7 give alpha 127 and red 255.
    val color = Color.argb((a.coerceIn(0.0, 1.0) * 255).toInt(), r.toInt().coerceIn(0, 255), g.toInt().coerceIn(0, 255), b.toInt().coerceIn(0, 255))
    // View changes must run on the UI thread.
    activity.runOnUiThread { activity.window.decorView.setBackgroundColor(color) }
  }

  /**
   * Resolves null when no token has been saved.
   */
  override fun getDeviceToken(): Promise<String?> = Promise.resolved(prefs.getString(KEY_DEVICE_TOKEN, null))

  override fun saveDeviceToken(token: String): Promise<Unit> {
    // Saving any token, even the same one, clears the registered flag, so it must be registered
    // again.
    prefs.edit().putString(KEY_DEVICE_TOKEN, token).putBoolean(KEY_TOKEN_REGISTERED, false).apply()
    return Promise.resolved(Unit)
  }

  /** Marks the saved token as registered; false when there is no token to register. */
  override fun registerDeviceToken(): Promise<Boolean> {
    val hasToken = prefs.getString(KEY_DEVICE_TOKEN, null) != null
    if (hasToken) prefs.edit().putBoolean(KEY_TOKEN_REGISTERED, true).apply()
    return Promise.resolved(hasToken)
  }

  override fun exitApp() {
    activity?.finishAndRemoveTask()
    // The task is finished and removed from recents first; then this process is killed.
    Process.killProcess(Process.myPid())
  }

  override fun markBootSuccess() {
    prefs.edit().putInt(KEY_BOOT_FAILS, 0).apply()
  }

  override fun getConsecutiveBootFailCount(): Promise<Double> = Promise.resolved(prefs.getInt(KEY_BOOT_FAILS, 0).toDouble())

  override fun incrementConsecutiveBootFailCount() {
    // Starts from 0 when unset; for example, a stored 2 becomes 3.
    prefs.edit().putInt(KEY_BOOT_FAILS, prefs.getInt(KEY_BOOT_FAILS, 0) + 1).apply()
  }

  override fun setConsecutiveBootFailCount(count: Double) {
    // Fractions are truncated and negatives become 0: 2.9 gives 2, and -1 gives 0.
    prefs.edit().putInt(KEY_BOOT_FAILS, count.toInt().coerceAtLeast(0)).apply()
  }

  /** When this process started, in milliseconds since the epoch. */
  override fun getStartupTime(): Promise<Double> = Promise.resolved(
    (System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime())).toDouble()
  )

  /**
   * The app window's area in dp; one rect unless a window spans two screens, then the two either
   * side of the hinge that the dual-screen device's display mask reports (side by side for an
   * upright hinge, above and below for a level one).
   */
  private fun windowRects(): List<DualScreenInfoRect> {
    // Falls back to the application context when no activity is current.
    val window = activity ?: context
    // No window manager gives an empty list, so hinge and spanning queries report none.
    val windowManager = window.getSystemService(WindowManager::class.java) ?: return emptyList()
    val bounds = windowManager.currentWindowMetrics.bounds
    // Pixels per dp; for example, a density of 2.0 turns a 1080-pixel width into 540 dp.
    val density = context.resources.displayMetrics.density.toDouble()
    fun dp(rect: Rect) = DualScreenInfoRect(rect.left / density, rect.top / density, rect.width() / density, rect.height() / density)
    // The display mask is consulted only when the dual-screen feature exists. The first bounding
    // rect for the current rotation is taken as the hinge.
    @Suppress("DEPRECATION")
    val hinge = if (!context.packageManager.hasSystemFeature(DUAL_SCREEN_FEATURE)) null
    else DisplayMask.fromResourcesRect(window).getBoundingRectsForRotation(windowManager.defaultDisplay.rotation).firstOrNull()
    // No hinge: one rect covering the whole window.
    if (hinge == null) return listOf(dp(bounds))
    // Moves the hinge by the window's origin into the same pixel space as bounds.
    hinge.offset(bounds.left, bounds.top)
    // Taller than wide means an upright hinge, split left and right. For example, bounds 0..2000
    // with a hinge at 980..1020 give 0..980 and 1020..2000.
    return if (hinge.height() > hinge.width()) {
      listOf(dp(Rect(bounds.left, bounds.top, hinge.left, bounds.bottom)), dp(Rect(hinge.right, bounds.top, bounds.right, bounds.bottom)))
    } else {
      // A level hinge splits the window above its top and below its bottom.
      listOf(dp(Rect(bounds.left, bounds.top, bounds.right, hinge.top)), dp(Rect(bounds.left, hinge.bottom, bounds.right, bounds.bottom)))
    }
  }

  override fun getWindowRects(): Promise<Array<DualScreenInfoRect>> = Promise.resolved(windowRects().toTypedArray())

  /** The hinge between two screens; none without a fold or hinge that the window reports. */
  override fun getHingeBounds(): Promise<DualScreenInfoRect?> {
    // The hinge is rebuilt as the gap between the two rects, not read from the display mask.
    val rects = windowRects()
    if (rects.size < 2) return Promise.resolved(null)
    val (first, second) = rects
    // Second rect lower: the gap runs from first's bottom to second's top. For example, first y 0
    // with height 500 and second y 520 give y 500 with height 20.
    if (second.y > first.y) return Promise.resolved(DualScreenInfoRect(first.x, first.y + first.height, first.width, second.y - (first.y + first.height)))
    // Side by side: the gap runs from first's right edge to second's left. For example, first x 0
    // with width 490 and second x 510 give x 490 with width 20.
    return Promise.resolved(DualScreenInfoRect(first.x + first.width, first.y, second.x - (first.x + first.width), first.height))
  }

  /**
   * True with the display-mask feature or any hinge-angle sensor; being dual-screen does not by
   * itself mean spanning.
   */
  override fun isDualScreenDevice(): Boolean =
    context.packageManager.hasSystemFeature(DUAL_SCREEN_FEATURE) ||
      context.getSystemService(SensorManager::class.java)?.getDefaultSensor(Sensor.TYPE_HINGE_ANGLE) != null

  /**
   * Spanning needs both a dual-screen device and a window split into two rects.
   */
  override fun isSpanning(): Boolean = isDualScreenDevice() && windowRects().size > 1

  override fun addSpanningChangedListener(callback: (Boolean) -> Unit): Double {
    // Returns the value before incrementing, so the first id is 1.0; removal matches on it.
    val id = nextListenerId++
    listeners.add(Listener(id, callback))
    return id
  }

  override fun removeSpanningChangedListener(id: Double) {
    // An unknown id removes nothing.
    listeners.removeAll { it.id == id }
  }

  /** Tells the spanning listeners whenever a configuration change turns spanning on or off. */
  override fun initEventListeners() {
    if (callbacks != null) return
    // Baseline, so the callback fires only on a real change from the state at registration.
    lastSpanning = isSpanning()
    callbacks = object : ComponentCallbacks {
      override fun onConfigurationChanged(newConfig: Configuration) {
        val spanning = isSpanning()
        // Only flips notify, so a rotation that keeps the spanning state stays silent.
        if (spanning != lastSpanning) {
          lastSpanning = spanning
          listeners.forEach { it.callback(spanning) }
        }
      }

      @Deprecated("Deprecated in Java")
      override fun onLowMemory() {}
    }
    // Registered on the application context, so it outlives any single activity.
    context.applicationContext.registerComponentCallbacks(callbacks)
  }

  /**
   * Null when no installer is recorded or the lookup throws NameNotFoundException.
   */
  private fun installerPackage(): String? = try {
    // API 30 added getInstallSourceInfo; older versions use the deprecated call.
    if (Build.VERSION.SDK_INT >= 30) {
      context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
    } else {
      @Suppress("DEPRECATION")
      context.packageManager.getInstallerPackageName(context.packageName)
    }
  } catch (e: PackageManager.NameNotFoundException) {
    null
  }

  override fun getInstallerPackageName(): InstallerPackageName = when (installerPackage()) {
    // No installer maps to UNKNOWN here but to DIRECT in getAndroidChannel.
    null -> InstallerPackageName.UNKNOWN
    PLAY_STORE -> InstallerPackageName.PLAYSTORE
    APP_GALLERY -> InstallerPackageName.HUAWEIAPPGALLERY
    else -> InstallerPackageName.OTHER
  }

  /** The store the app came from; DIRECT when it was installed from a file. */
  override fun getAndroidChannel(): AndroidChannel = when (installerPackage()) {
    PLAY_STORE -> AndroidChannel.GOOGLE
    APP_GALLERY -> AndroidChannel.HUAWEI
    // A package-installer app or no recorded installer counts as a file install.
    null, "com.android.packageinstaller", "com.google.android.packageinstaller" -> AndroidChannel.DIRECT
    else -> AndroidChannel.UNKNOWN
  }

  /** Status 0 (success) when the Play services package is installed, 1 (missing) when not. */
  override fun isGooglePlayServicesAvailable(): Promise<GooglePlayServicesStatus?> {
    val installed = try {
      // Throws when the package is absent; presence alone is tested, not its version or enabled
      // state.
      context.packageManager.getPackageInfo(PLAY_SERVICES, 0)
      true
    } catch (e: PackageManager.NameNotFoundException) {
      false
    }
    return Promise.resolved(GooglePlayServicesStatus(if (installed) 0.0 else 1.0, installed))
  }

  override fun getCurrentWebViewPackageInfo(): Promise<WebViewPackageInfo?> {
    val info = WebView.getCurrentWebViewPackage() ?: return Promise.resolved(null)
    // A missing version name becomes empty.
    return Promise.resolved(WebViewPackageInfo(info.packageName, info.versionName ?: "", info.longVersionCode.toDouble()))
  }

  /** How the app was opened: "deepLink" with its URI when the launching intent carries one. */
  override fun getLaunchOptions(): Promise<LaunchOptions> {
    // Without an activity there is no intent, so the result is "normal".
    val intent: Intent? = activity?.intent
    // Any data URI on the intent counts as a deep link.
    val link = intent?.data?.toString()
    return Promise.resolved(if (link != null) LaunchOptions("deepLink", link) else LaunchOptions("normal", null))
  }

  /** Forgets this launch's deep link, so it is handled once. */
  override fun clearLaunchOptions(): Promise<Boolean> {
    val activity = activity ?: return Promise.resolved(false)
    // A copy of the intent with its data cleared replaces the original, so getLaunchOptions then
    // reports "normal".
    activity.intent = Intent(activity.intent).setData(null)
    return Promise.resolved(true)
  }

  override fun setUserInterfaceStyle(style: UserInterfaceStyle) {
    // The style is saved by enum name before it is applied.
    prefs.edit().putString(KEY_UI_STYLE, style.name).apply()
    val mode = when (style) {
      UserInterfaceStyle.LIGHT -> UiModeManager.MODE_NIGHT_NO
      UserInterfaceStyle.DARK -> UiModeManager.MODE_NIGHT_YES
      UserInterfaceStyle.UNSPECIFIED -> UiModeManager.MODE_NIGHT_AUTO
    }
    // setApplicationNightMode exists from API 31; below that, only the preference is saved.
    if (Build.VERSION.SDK_INT >= 31) context.getSystemService(UiModeManager::class.java)?.setApplicationNightMode(mode)
    OneKeyLog.info(TAG, "setUserInterfaceStyle: $style")
  }

  override fun getAndClearRecoveryAction(): Promise<String?> {
    val action = prefs.getString(KEY_RECOVERY_ACTION, null)
    // Removed after reading, so a second call resolves null.
    prefs.edit().remove(KEY_RECOVERY_ACTION).apply()
    return Promise.resolved(action)
  }
}
