/*
 * Acts as a React Native Android host inside a Robolectric test, so that native modules, Nitro
 * hybrid objects and view managers can be driven by JSON call lines. init builds every module that
 * the packages advertise. run feeds each line to line, which passes it to call; invoke then routes
 * it to a device action, to invokeView, or to a module or hybrid object method through
 * invokeMethod. Each result is kept under its 1-based call number, so later arguments can name it
 * as "$N" or "$N.path". Promises are awaited while idle lets the main looper and its clock
 * advance.
 */
package example

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cylero.PingPackage
import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.soloader.nativeloader.NativeLoader
import com.facebook.soloader.nativeloader.SystemDelegate
import com.ixtevia.BackgroundThreadPackage
import com.jalderix.nitro.NitroModules
import com.jalderix.nitro.autosizeinput.views.HybridAutoSizeInputManager
import com.jalderix.nitro.chartwebview.views.HybridChartWebviewManager
import com.jalderix.nitro.cloudkitmodule.CloudKitModule
import com.jalderix.nitro.cloudkitmodule.CloudKitModulePackage
import com.jalderix.nitro.core.ArrayBuffer
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.NullType
import com.jalderix.nitro.keychainmodule.KeychainModule
import com.jalderix.nitro.keychainmodule.KeychainModulePackage
import com.jalderix.nitro.nativelogger.NativeLogger
import com.jalderix.nitro.nativelogger.NativeLoggerPackage
import com.jalderix.nitro.onekeyfe.reactnativecheckbiometricauthchanged.ReactNativeCheckBiometricAuthChanged
import com.jalderix.nitro.onekeyfe.reactnativecheckbiometricauthchanged.ReactNativeCheckBiometricAuthChangedPackage
import com.jalderix.nitro.perpdepthbar.views.HybridPerpDepthBarsManager
import com.jalderix.nitro.perpdepthbar.views.HybridPerpSideRatioManager
import com.jalderix.nitro.reactnativeappupdate.ReactNativeAppUpdate
import com.jalderix.nitro.reactnativeappupdate.ReactNativeAppUpdatePackage
import com.jalderix.nitro.reactnativebundleupdate.ReactNativeBundleUpdate
import com.jalderix.nitro.reactnativedeviceutils.ReactNativeDeviceUtils
import com.jalderix.nitro.reactnativedeviceutils.ReactNativeDeviceUtilsPackage
import com.jalderix.nitro.reactnativegetrandomvalues.ReactNativeGetRandomValues
import com.jalderix.nitro.reactnativegetrandomvalues.ReactNativeGetRandomValuesPackage
import com.jalderix.nitro.reactnativeperfmemory.ReactNativePerfMemory
import com.jalderix.nitro.reactnativeperfmemory.ReactNativePerfMemoryPackage
import com.jalderix.nitro.reactnativeperfstats.ReactNativePerfStats
import com.jalderix.nitro.reactnativerangedownloader.ReactNativeRangeDownloader
import com.jalderix.nitro.reactnativerangedownloader.ReactNativeRangeDownloaderPackage
import com.jalderix.nitro.reactnativeziparchive.ReactNativeZipArchive
import com.jalderix.nitro.scrollguard.views.HybridScrollGuardManager
import com.jalderix.nitro.segmentslider.views.HybridSegmentSliderManager
import com.jalderix.nitro.skeleton.views.HybridSkeletonManager
import com.jalderix.nitro.views.HybridView
import com.priretor.Pbkdf2Package
import com.prirovik.DnsLookupPackage
import com.quabetra.breezsdkspark.BreezSdkSparkReactNativePackage
import com.solvotor.NetworkInfoPackage
import com.sysavex.CloudFsPackage
import com.valsalix.TcpSocketPackage
import com.zendevan.mpc.M5VultisigMpcPackage
import java.io.File
import java.io.PrintStream
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import standin.AndroidKeyStore
import com.facebook.react.bridge.Promise as BridgePromise
import com.jalderix.nitro.core.Promise as NitroPromise

/**
 * The start: does the React Native host's part (packages, modules by name, view managers by name,
 * Nitro hybrid objects by name) under Robolectric, then runs the calls in -Dcalls=FILE, one JSON
 * object a line, printing "N result" for each. See README.
 */
@RunWith(RobolectricTestRunner::class)
class Host {
  /** The packages a MainApplication would list. */
  private val packages: List<BaseReactPackage> = listOf(
    BackgroundThreadPackage(),
    BreezSdkSparkReactNativePackage(),
    KeychainModulePackage(),
    ReactNativeCheckBiometricAuthChangedPackage(),
    NativeLoggerPackage(),
    PingPackage(),
    Pbkdf2Package(),
    DnsLookupPackage(),
    NetworkInfoPackage(),
    TcpSocketPackage(),
    M5VultisigMpcPackage(),
    CloudFsPackage(),
    ReactNativeAppUpdatePackage(),
    ReactNativeRangeDownloaderPackage(),
    ReactNativeDeviceUtilsPackage(),
    ReactNativePerfMemoryPackage(),
    ReactNativeGetRandomValuesPackage(),
    CloudKitModulePackage(),
  )

  /** The Nitro hybrid objects by name, as Nitro's autolinking registers them. */
  private val hybridObjectFactories: Map<String, () -> HybridObject> = mapOf(
    "KeychainModule" to ::KeychainModule,
    "ReactNativeCheckBiometricAuthChanged" to ::ReactNativeCheckBiometricAuthChanged,
    "NativeLogger" to ::NativeLogger,
    "ReactNativeBundleUpdate" to ::ReactNativeBundleUpdate,
    "ReactNativeAppUpdate" to ::ReactNativeAppUpdate,
    "ReactNativeRangeDownloader" to ::ReactNativeRangeDownloader,
    "ReactNativeZipArchive" to ::ReactNativeZipArchive,
    "ReactNativeDeviceUtils" to ::ReactNativeDeviceUtils,
    "ReactNativePerfStats" to ::ReactNativePerfStats,
    "ReactNativePerfMemory" to ::ReactNativePerfMemory,
    "ReactNativeGetRandomValues" to ::ReactNativeGetRandomValues,
    "CloudKitModule" to ::CloudKitModule,
  )

  /** The view managers that Fabric would find by name. */
  private val viewManagers: List<SimpleViewManager<*>> = listOf(
    HybridSkeletonManager(),
    HybridScrollGuardManager(),
    HybridPerpSideRatioManager(),
    HybridPerpDepthBarsManager(),
    HybridSegmentSliderManager(),
    HybridAutoSizeInputManager(),
    HybridChartWebviewManager(),
  )

  /**
   * Wraps Robolectric's application. It is passed to every package's getModule and becomes Nitro's
   * application context in init.
   */
  val context: ReactApplicationContext = ReactApplicationContext(RuntimeEnvironment.getApplication())
  /**
   * Filled once in init and keyed by module name; invoke looks here before it looks at hybrid
   * objects.
   */
  private val modules = HashMap<String, NativeModule>()
  /**
   * Each hybrid object is built on its first call and then reused, so its state carries over until
   * a line with "new": true drops it.
   */
  private val hybridObjects = HashMap<String, HybridObject>()
  /**
   * Keyed by each manager's name; if two managers share a name, only the later one is kept.
   */
  private val managers = viewManagers.associateBy { it.name }
  /**
   * Index N-1 holds call N's result. call adds a null slot before invoking, so a reference to the
   * call still running reads null.
   */
  private val results = ArrayList<Any?>()
  /**
   * Keyed by the number of the call that created or reused the view, so "$N" in a later view line
   * finds it.
   */
  private val views = HashMap<Int, HybridView>()
  /**
   * root is created on its first use and stays in whichever activity was current at that moment. A
   * later "launch" replaces activity but does not move root.
   */
  private var activity: Activity = launch(Intent(Intent.ACTION_MAIN))
  private val root: FrameLayout by lazy { FrameLayout(activity).also { activity.setContentView(it) } }
  /**
   * Every result line and listener line is printed through this stream, so assigning it redirects
   * all output.
   */
  var out: PrintStream = System.out

  init {
    // What SoLoader.init does at an app's start (fbjni's HybridData loads its library through it).
    NativeLoader.initIfUninitialized(SystemDelegate())
    // Set before any hybrid object exists; the factories run only later, from invoke.
    NitroModules.applicationContext = context
    // The device's keystore, which the platform installs at a process's start.
    AndroidKeyStore.install()
    // Frames come as the clock moves on, as on a device, rather than whenever one is asked for.
    ShadowChoreographer.setPaused(true)
    // Each advertised module name is created here once. A null from getModule leaves the name
    // unknown, and a name offered by two packages keeps the later module.
    for (pkg in packages) {
      for (name in pkg.reactModuleInfoProvider.reactModuleInfos.keys) {
        pkg.getModule(name, context)?.let { modules[name] = it }
      }
    }
  }

  @Test
  fun run() {
    // Without -Dcalls, the path example/calls.jsonl is taken relative to the working directory.
    val file = File(System.getProperty("calls") ?: "example/calls.jsonl")
    // With -Dfollow=true, reaching the end of the file polls every 200 ms for more lines, so a
    // file still being written is read as it grows; in that mode only an "end" line stops the
    // loop.
    val follow = System.getProperty("follow") == "true"
    file.bufferedReader().use { reader ->
      while (true) {
        val line = reader.readLine()
        if (line == null) {
          if (!follow) break
          Thread.sleep(200)
          continue
        }
        // "end" stops reading in either mode. Blank lines are skipped and take no number.
        if (line.trim() == "end") break
        if (line.isNotBlank()) out.println(line(line))
      }
    }
  }

  /** Runs one call line and gives the line it prints. */
  fun line(text: String): String {
    // This matches the number call will assign. JSON that fails to parse throws before call
    // reserves a slot, so the next line reuses the same number.
    val number = results.size + 1
    return try {
      "$number " + toJson(call(text)).toString() + startedActivities(number)
    } catch (e: Rejection) {
      "$number rejected ${e.code}: ${e.message}"
    } catch (e: Throwable) {
      "$number rejected ${e.javaClass.simpleName}: ${e.message}"
    } finally {
      // The flush runs before run prints this line's result, so it pushes out the listener lines
      // written during the call.
      out.flush()
    }
  }

  /** The activities that the call started, as Android would be asked to show them, a line each. */
  private fun startedActivities(number: Int): String = generateSequence {
    // nextStartedActivity removes one recorded intent per read and gives null when none remain,
    // which ends the sequence. Each intent is therefore reported once, and the string is empty
    // when nothing started.
    shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
  }.joinToString("") { "\n$number > " + it.toUri(0) }

  /** Runs one call line and gives its result; a rejection is thrown as [Rejection]. */
  fun call(text: String): Any? {
    val json = JSONObject(text)
    val number = results.size + 1
    // The slot stays null until the call ends, so nested "$N" references and the numbering stay
    // aligned.
    results.add(null)
    // "until" takes the form "path=value". For example, "status=done" repeats the call about once
    // a second until path(result, "status") prints as "done", or until 180 s pass; the last result
    // is then returned without failing.
    val until = json.optString("until").takeIf { it.isNotEmpty() }
    val deadline = System.currentTimeMillis() + 180_000
    var result = invoke(json, number)
    // A null at the path compares as the text "null".
    while (until != null && path(result, until.substringBefore('=')).toString() != until.substringAfter('=') &&
      System.currentTimeMillis() < deadline
    ) {
      idle(1000)
      result = invoke(json, number)
    }
    // For a repeated call, only the last result is stored.
    results[number - 1] = result
    idle(10) // time passes between calls
    return result
  }

  /** Starts the app's activity with an intent and brings it to the front. */
  private fun launch(intent: Intent): Activity =
    Robolectric.buildActivity(Activity::class.java, intent).setup().get().also { context.onHostResume(it) }

  private fun invoke(json: JSONObject, number: Int): Any? {
    // A line with "view" is handled entirely by invokeView, and the device keys below are ignored.
    if (json.has("view")) return invokeView(json, number)
    // What happens to the device rather than in the app: a launch by a link, a package installed.
    val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    json.optString("launch").takeIf { it.isNotEmpty() }?.let { activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse(it))); return it }
    json.optString("install").takeIf { it.isNotEmpty() }?.let { packages.installPackage(PackageInfo().apply { packageName = it }); return it }
    // onTrimMemory returns Unit, which toJson prints as null.
    if (json.has("trimMemory")) return RuntimeEnvironment.getApplication().onTrimMemory(json.getInt("trimMemory"))
    if (json.optBoolean("enrollBiometric")) return AndroidKeyStore.enrollBiometric()
    json.optString("feature").takeIf { it.isNotEmpty() }?.let { packages.setSystemFeature(it, true); return it }
    json.optString("qualifiers").takeIf { it.isNotEmpty() }?.let {
      // The screen changes, and the system tells the app of its new configuration.
      RuntimeEnvironment.setQualifiers(it)
      RuntimeEnvironment.getApplication().let { app -> app.onConfigurationChanged(app.resources.configuration) }
      return it
    }
    json.optString("installer").takeIf { it.isNotEmpty() }?.let {
      // Records the given name as both the installing and the initiating package of this app's own
      // package.
      packages.setInstallSourceInfo(context.packageName, it, it)
      return it
    }
    // Dropping the cached object makes getOrPut build a fresh one; a module from a package is
    // never rebuilt.
    if (json.optBoolean("new")) hybridObjects.remove(json.getString("call").substringBeforeLast('.'))
    val call = json.getString("call")
    // The target and method are split at the last dot, so "A.B.m" calls m on target "A.B".
    val target = call.substringBeforeLast('.')
    val method = call.substringAfterLast('.')
    val args = json.optJSONArray("args") ?: JSONArray()
    // A package module wins over a hybrid object of the same name. A name found in neither rejects
    // with code unknown_module.
    val receiver: Any = modules[target]
      ?: hybridObjects.getOrPut(target) {
        (hybridObjectFactories[target] ?: throw Rejection("unknown_module", "unknown module $target"))()
      }
    return invokeMethod(receiver, method, args, number)
  }

  /** Creates a view through its manager (or takes the one from call "$N"), sets props, calls. */
  private fun invokeView(json: JSONObject, number: Int): Any? {
    val name = json.getString("view")
    // "$N" reuses the view made or used by call N; a number without a view rejects with
    // unknown_view.
    val hybridView = if (name.startsWith("$")) {
      views[name.substring(1).toInt()] ?: throw Rejection("unknown_view", "no view at $name")
    } else {
      val manager = managers[name] ?: throw Rejection("unknown_view", "unknown view $name")
      @Suppress("UNCHECKED_CAST")
      val view = (manager as SimpleViewManager<View>).createView(ThemedReactContext(context, activity))
      val size = json.optJSONArray("size")
      // Without "size", the view is laid out at 400 by 200 pixels inside root.
      root.addView(view, ViewGroup.LayoutParams(size?.getInt(0) ?: 400, size?.getInt(1) ?: 200))
      // The manager keeps its views in a private table: find the hybrid view behind this one.
      manager.javaClass.declaredFields.first { Map::class.java.isAssignableFrom(it.type) }
        .apply { isAccessible = true }.get(manager).let { (it as Map<*, *>)[view] as HybridView }
    }
    // The view is recorded under this call's number even when it was reused, so this number also
    // names it.
    views[number] = hybridView
    // beforeUpdate and afterUpdate bracket all the props as one update. Each key "fooBar" calls a
    // one-argument setFooBar; a key with no such setter throws NoSuchElementException, which
    // rejects the line.
    json.optJSONObject("props")?.let { props ->
      hybridView.beforeUpdate()
      for (key in props.keys()) {
        val setter = hybridView.javaClass.methods.first { it.name == "set" + key.replaceFirstChar(Char::uppercase) && it.parameterCount == 1 }
        // A function-typed prop becomes a listener labelled with its key, unless its value is a
        // string, which then becomes the label.
        setter.invoke(hybridView, convert(props.get(key), setter.parameterTypes[0], key, number))
      }
      hybridView.afterUpdate()
    }
    // Lets the main looper run for 50 ms, so layout and posted work happen before any call.
    idle(50)
    val call = json.optString("call").takeIf { it.isNotEmpty() } ?: return hybridView
    val args = json.optJSONArray("args") ?: JSONArray()
    // "getA.b" calls b on what the hybrid view's getA gives; a plain name is looked up on the
    // hybrid view, then on its Android view.
    val method = call.substringAfterLast('.')
    // For "getState.reset", "get" is removed and the first letter lowered to give "state", which
    // path finds as getState(); reset is then called on that result. If that result is null, the
    // line rejects with NullPointerException.
    val receiver = if (call.contains('.')) path(hybridView, call.substringBeforeLast('.').removePrefix("get").replaceFirstChar(Char::lowercase))!!
    else if (hybridView.javaClass.methods.any { it.name == method && it.parameterCount == args.length() }) hybridView else hybridView.view
    // The 50 ms idle afterwards lets effects of the call settle before the next line.
    return invokeMethod(receiver, method, args, number).also { idle(50) }
  }

  private fun invokeMethod(receiver: Any, name: String, args: JSONArray, number: Int): Any? {
    // A trailing bridge Promise parameter counts as one extra, because JSON never supplies it; for
    // example, start(ip, options, promise) matches two args.
    val candidates = receiver.javaClass.methods.filter { m ->
      m.name == name && m.parameterCount == args.length() + (if (m.parameterTypes.lastOrNull() == BridgePromise::class.java) 1 else 0)
    }.ifEmpty { throw Rejection("unknown_method", "unknown method ${receiver.javaClass.simpleName}.$name") }
    // Among overloads, the first whose parameters the arguments convert to.
    val (method, values) = candidates.firstNotNullOfOrNull { m ->
      runCatching { m to Array(m.parameterCount) { i -> if (i < args.length()) convert(args.get(i), m.parameterTypes[i], "arg$i", number) else null } }.getOrNull()
    } ?: throw IllegalArgumentException("arguments do not fit ${receiver.javaClass.simpleName}.$name: $args")
    val params = method.parameterTypes
    var bridgePromise: HostPromise? = null
    // The promise slot was left null during conversion and is filled here with a host promise that
    // the method settles.
    if (params.lastOrNull() == BridgePromise::class.java) {
      bridgePromise = HostPromise()
      values[params.size - 1] = bridgePromise
    }
    val returned = try {
      method.invoke(receiver, *values)
    } catch (e: java.lang.reflect.InvocationTargetException) {
      // Unwrapping the InvocationTargetException means line prints the method's own exception
      // class and message.
      throw e.cause ?: e
    }
    return when {
      // A bridge promise is awaited whatever the method returned. A returned Nitro promise is
      // awaited while idle(0) lets the main looper run.
      bridgePromise != null -> bridgePromise.await()
      returned is NitroPromise<*> -> returned.await { idle(0) }
      else -> returned
    }
  }

  /** Turns a JSON value into a value of [type]; "$N.path" stands for a part of call N's result. */
  private fun convert(value: Any?, type: Class<*>, label: String, number: Int): Any? =
    convertPlain(if (value is String) deref(value) else value, type, label, number)

  /** "$N" or "$N.path" as that (part of) call N's result; any other text as itself. */
  private fun deref(text: String): Any? {
    // Only a whole string is a reference: "$3" is call 3's result and "$3.items.0" is a part of
    // it, while "price $3" stays text.
    val ref = Regex("""\$(\d+)(?:\.(.*))?""").matchEntire(text) ?: return text
    // A number past the running call, or "$0", throws and rejects the line; the running call's own
    // number reads its null slot.
    val result = results[ref.groupValues[1].toInt() - 1]
    return if (ref.groupValues[2].isEmpty()) result else path(result, ref.groupValues[2])
  }

  private fun convertPlain(value: Any?, type: Class<*>, label: String, number: Int): Any? {
    // Kotlin function types, including interfaces that extend one, are answered by a proxy
    // whatever the JSON value.
    if (type.isInterface && (type.name.startsWith("kotlin.jvm.functions") || type.interfaces.any { it.name.startsWith("kotlin.jvm.functions") })) {
      val name = value as? String ?: label
      // Whenever the listener fires, even long after its call, it prints "N ~ name [args]" under
      // the number of the call that passed it.
      return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, m, a ->
        when (m.name) {
          "invoke" -> out.println("$number ~ $name " + toJson(a?.toList() ?: emptyList<Any?>())).let { Unit }
          "toString" -> "listener $name"
          "hashCode" -> System.identityHashCode(proxy)
          "equals" -> proxy === a?.get(0)
          else -> null
        }
      }
    }
    // JSON null and absent values both become null.
    if (value == null || value == JSONObject.NULL) return null
    // JSON containers are excluded from the pass-through even when the type would accept them, so
    // they are always converted.
    if (type.isInstance(value) && value !is JSONArray && value !is JSONObject) return value
    return when {
      // Any value becomes its text for a String parameter; for example, 5 becomes "5".
      type == String::class.java -> value.toString()
      // Numbers narrow by Kotlin's conversion, so 2.7 passed to an Int becomes 2. A non-number
      // throws ClassCastException, which makes invokeMethod try the next overload.
      type == Double::class.java || type == java.lang.Double::class.java -> (value as Number).toDouble()
      type == Int::class.java || type == java.lang.Integer::class.java -> (value as Number).toInt()
      type == Long::class.java || type == java.lang.Long::class.java -> (value as Number).toLong()
      type == Float::class.java || type == java.lang.Float::class.java -> (value as Number).toFloat()
      type == Boolean::class.java || type == java.lang.Boolean::class.java -> value as Boolean
      // Enum constants match by exact name; no match throws NoSuchElementException.
      type.isEnum -> type.enumConstants.first { (it as Enum<*>).name == value }
      // Maps are rebuilt through plain, so nested numbers become doubles and nested strings may be
      // references.
      type == ReadableMap::class.java || type == JavaOnlyMap::class.java -> plain(value)
      // An ArrayBuffer from numbers: a Float64Array's bytes (little-endian doubles).
      type == ArrayBuffer::class.java && value is JSONArray -> ArrayBuffer.wrap(
        ByteBuffer.allocateDirect(8 * value.length()).order(ByteOrder.LITTLE_ENDIAN)
          .apply { for (i in 0 until value.length()) putDouble(value.getDouble(i)) }.flip() as ByteBuffer)
      // Each element goes through convert, so references work inside arrays too.
      type.isArray && value is JSONArray -> java.lang.reflect.Array.newInstance(type.componentType, value.length()).also { array ->
        for (i in 0 until value.length()) java.lang.reflect.Array.set(array, i, convert(value.get(i), type.componentType, label, number))
      }
      // Any other JSON array builds an object positionally; for example, [1,"a"] builds a class
      // whose constructor takes two parameters.
      value is JSONArray -> construct(type, value, label, number)
      else -> throw IllegalArgumentException("cannot pass $value as ${type.simpleName}")
    }
  }

  /** Builds a data class (or a class with a static factory) from positional values. */
  private fun construct(type: Class<*>, values: JSONArray, label: String, number: Int): Any {
    // Non-synthetic constructors of the same arity are tried first. One whose conversion or
    // construction throws is skipped, and the return inside runCatching leaves construct with the
    // first success.
    type.constructors.filter { !it.isSynthetic && it.parameterCount == values.length() }.forEach { c ->
      runCatching { return c.newInstance(*Array(values.length()) { convert(values.get(it), c.parameterTypes[it], label, number) }) }
    }
    // If no constructor succeeds, static methods returning exactly this type with the same arity
    // are tried as factories.
    type.methods.filter { java.lang.reflect.Modifier.isStatic(it.modifiers) && it.returnType == type && it.parameterCount == values.length() }.forEach { m ->
      runCatching { return m.invoke(null, *Array(values.length()) { convert(values.get(it), m.parameterTypes[it], label, number) }) }
    }
    throw IllegalArgumentException("cannot build ${type.simpleName} from $values")
  }

  /** JSON as plain Java values, numbers as doubles like React Native's maps hold them. */
  private fun plain(value: Any?): Any? = when (value) {
    is JSONObject -> JavaOnlyMap(value.keys().asSequence().associateWith { plain(value.get(it)) })
    is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
    is Number -> value.toDouble()
    // JSONObject.NULL is compared by equality before the String case, so it becomes null rather
    // than text.
    JSONObject.NULL -> null
    is String -> deref(value)
    else -> value
  }

  /** The part of [value] that a dotted path names (map keys, properties, list indexes). */
  private fun path(value: Any?, path: String): Any? = path.split('.').fold(value) { current, key ->
    when (current) {
      // Once a step gives null, the rest of the path stays null.
      null -> null
      is JavaOnlyMap -> current.toHashMap()[key]
      is Map<*, *> -> current[key]
      is List<*> -> current[key.toInt()]
      is Array<*> -> current[key.toInt()]
      else -> current.javaClass.methods.firstOrNull {
        // A key names a no-argument method called either getKey or key itself; if neither exists,
        // the step gives null. A non-numeric key on a list or array throws NumberFormatException.
        it.parameterCount == 0 && (it.name == "get" + key.replaceFirstChar(Char::uppercase) || it.name == key)
      }?.invoke(current)
    }
  }

  /** A result as JSON: maps, lists, data classes by their fields, variants by their value. */
  private fun toJson(value: Any?): Any = when {
    // Unit and Nitro's NullType both print as JSON null.
    value == null || value == Unit || value is NullType -> JSONObject.NULL
    value is String || value is Boolean || value is Number -> value
    value is Enum<*> -> value.name
    // React Native's map and array containers are turned into Java collections and then printed
    // like any other.
    value is JavaOnlyMap -> toJson(value.toHashMap())
    value is JavaOnlyArray -> toJson(value.toArrayList())
    value is Map<*, *> -> JSONObject().also { o -> value.forEach { (k, v) -> o.put(k.toString(), toJson(v)) } }
    value is Iterable<*> -> JSONArray().also { a -> value.forEach { a.put(toJson(it)) } }
    value.javaClass.isArray -> JSONArray().also { a ->
      for (i in 0 until java.lang.reflect.Array.getLength(value)) a.put(toJson(java.lang.reflect.Array.get(value, i)))
    }
    // A class whose superclass name starts with Variant_ prints only its value property, so the
    // wrapper does not show.
    value.javaClass.superclass?.simpleName?.startsWith("Variant_") == true -> toJson(path(value, "value"))
    // A class with component1, as Kotlin data classes have, prints its instance fields by name,
    // skipping static fields and names that start with "__".
    value.javaClass.methods.any { it.name == "component1" } -> JSONObject().also { o ->
      value.javaClass.declaredFields.filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) && !it.name.startsWith("__") }.forEach { f ->
        f.isAccessible = true
        o.put(f.name, toJson(f.get(value)))
      }
    }
    else -> value.toString()
  }

  /** Waits [millis], letting the main looper run and its clock move on by as much. */
  private fun idle(millis: Long) {
    // The looper advances only when idle is called on the main thread; on any other thread, only
    // real time passes.
    if (Looper.myLooper() == Looper.getMainLooper()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    // The real sleep happens in both cases, so background threads also get wall-clock time.
    Thread.sleep(millis)
  }

  /**
   * Carries a rejection's code and message, which line prints as "N rejected code: message".
   */
  class Rejection(val code: String?, message: String?) : Exception(message)

  /** React Native's promise as the host holds it: awaited, its rejection thrown as [Rejection]. */
  private inner class HostPromise : BridgePromise {
    /**
     * Feeding the bridge promise into a Nitro promise lets both kinds be awaited the same way.
     */
    private val promise = NitroPromise<Any?>()
    override fun resolve(value: Any?) = promise.resolve(value)
    override fun reject(code: String, message: String?) = promise.reject(Rejection(code, message))
    /**
     * The throwable is dropped; only the code and message reach the printed line.
     */
    override fun reject(code: String, message: String?, throwable: Throwable?) = reject(code, message)
    fun await(): Any? = promise.await { idle(0) }
  }
}
