/*
 * Routes callbacks from the ad SDK's listener interfaces, plus descriptor-visitor, barcode,
 * event-store and image-cache calls, through one class whose integer kind, fixed at construction,
 * decides how target is cast and used. Ad callbacks either build a SparseArray event and pass it
 * to a bridge, wrapper or ad listener's apply method, or report success or failure to a loader's
 * loadListener, or call a notify method on the target ad. Bridge-style kinds send the 600xx event
 * family, and loader-style kinds send the 10xx family through the ad's callback. Bridge wrappers
 * are created in the load or receive callbacks, so click, exposure and close events reach a
 * listener only after that step has run. For the image helpers the expected order is newCacheKey
 * to build a MemoryKey, getCacheValue to look it up and check it, then newResult to wrap a valid
 * hit.
 */
package app.ads

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.util.SparseArray

import barcode.BarcodeSource
import base.InternalException
import base.ValuePair
import bridge.AdRequest
import bridge.MediationUtils
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeExpressMediaListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.listeners.ADRewardListener
import com.qq.e.comm.util.AdError
import util.AdLog as MediationLog
import core.BaseAd
import decode.DataSource
import descriptors.ClassDescriptor
import descriptors.ConstructorDescriptor
import descriptors.PackageFragmentDescriptor
import descriptors.PackageViewDescriptor
import descriptors.PropertyDescriptor
import descriptors.PropertyGetterDescriptor
import descriptors.PropertySetterDescriptor
import descriptors.ScriptDescriptor
import descriptors.TypeAliasDescriptor
import descriptors.ValueParameterDescriptor
import descriptors.VariableDescriptor
import imaging.BitmapDefaults
import imaging.RequestChecks
import intercept.InterceptorChain
import keys.Keyer
import listeners.ListenerAdapter
import loader.EventListener
import loader.RealImageLoader
import loaders.GdtExpressAd
import loaders.GdtInterstitialLoader
import loaders.GdtNativeAd
import loaders.GdtNativeLoader
import loaders.GdtSplashLoader
import loaders.NativeVideoAd
import loaders.UnifiedVideoAd
import maps.EmptyMaps
import maps.MapUtils
import mediation.AdErrorInfo
import mediation.AdHandle
import mediation.AdHolder
import mediation.AdWrapper
import mediation.BannerBridge
import mediation.InterstitialBridge
import mediation.NativeAdEntry
import mediation.NativeAdItem
import mediation.NativeLoaderBridge
import mediation.NativeVideoBridge
import mediation.SplashBridge
import memory.MemoryKey
import memory.MemoryValue
import memory.RealMemoryCache
import memory.WeakValue
import modules.ModuleDescriptor
import request.ImageRequest
import request.Options
import request.SuccessResult
import request.Tags
import settings.AdOptions
import util.AdLog
import shared.BarcodeInfo
import shared.DecodeMath
import size.Pixels
import size.Scale
import size.Size
import store.EventStore
import store.SQLiteEventStore
import support.LoaderOptions
import sync.CriticalSection
import visitors.DescriptorVisitor
import visitors.FunctionDescriptor

/**
 * Shared callback implementation: [kind] selects how each callback treats [target].
 */
class AdCallbackRouter : DescriptorVisitor, UnifiedBannerADListener, NativeADMediaListener, NativeADUnifiedListener,
    NativeADEventListener, ADRewardListener, UnifiedInterstitialADListener, SplashADListener,
    NativeExpressMediaListener, BarcodeSource, CriticalSection {

    /**
     * Fixed at construction and read by every when-dispatch below to pick the type target is cast
     * to. Kinds that a given when does not name fall into its else branch, so a kind paired with
     * the wrong target shows up as a failing cast rather than a skipped callback.
     */
    @JvmField
    val kind: Int

    /**
     * The object this router acts for, and its runtime type must match kind. Methods with no kind
     * check (the barcode getters, execute, the cache helpers, visitFunction, visitProperty,
     * onReward and the express-ad video callbacks) cast it directly, so it must hold the right
     * type before they are called.
     */
    @JvmField
    var target: Any? = null

    /**
     * Request-based constructor that uses kind 6 and stores the request itself as target.
     */
    constructor(options: AdOptions?, request: AdRequest?) {
        kind = 6
        target = request
    }

    /**
     * General constructor used by the ad-callback roles, and the caller must pair kind with a
     * matching target. For example, kind 17 expects a SplashBridge, 9 a BannerBridge, 14 an
     * InterstitialBridge, 11 an AdHandle and 16 a NativeLoaderBridge.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 0 with a DeclarationContainer target, which is the type visitFunction and visitProperty
     * cast target to.
     */
    constructor(container: DeclarationContainer) {
        kind = 0
        target = container
    }

    /**
     * Kind 4 with the image loader as target, which getCacheValue and newCacheKey cast to
     * RealImageLoader.
     */
    constructor(imageLoader: RealImageLoader?, options: LoaderOptions?) {
        kind = 4
        target = imageLoader
    }

    /**
     * Kind 5. Target holds the map that MapUtils.toMutableMap returns for the tag map, not the
     * Tags object itself.
     */
    constructor(tags: Tags) {
        kind = 5
        target = MapUtils.toMutableMap(tags.asMap)
    }

    /**
     * Only kind 3 gets an initial target, an empty HashSet. Every other kind leaves target null
     * until something assigns the public field.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> {
                val set = HashSet<Any?>()
                target = set
            }

            else -> {
            }
        }
    }

    /**
     * Kind 17 reports a loaded splash ad to the SplashBridge listener. Every other kind treats
     * target as a GdtSplashLoader and decides between load success and failure.
     */
    override fun onADLoaded(expireTimestamp: Long) {
        when (kind) {
            17 -> {
                MediationLog.debug("onADLoaded expireTimestamp = $expireTimestamp")
                val bridge = target as SplashBridge
                if (bridge.listener != null) {
                    // The AdHandle wrapper is created only on the first load that finds a
                    // listener, and it is reused afterwards, so later loads hand the listener the
                    // same wrapper object.
                    if (bridge.splashWrapper == null) {
                        val splashAd = bridge.splashAd
                        val wrapper = AdHandle(1)
                        wrapper.ad = splashAd
                        wrapper.owner = bridge
                        bridge.splashWrapper = wrapper
                    }
                    // Puts 60000 under -99999987 and null under -99999985, the two keys the other
                    // methods hand to putEvent, then adds the wrapper under 50005 and the raw
                    // expireTimestamp under 50012.
                    val array = SparseArray<Any?>()
                    array.put(-99999987, 60000)
                    array.put(-99999985, null)
                    array.put(50005, bridge.splashWrapper)
                    array.put(50012, expireTimestamp)
                    bridge.listener.apply(array)
                }
            }

            else -> {
                AdLog.debug("GdtSplashLoader onADLoaded")
                // Milliseconds between the SDK's expiry value and SystemClock.elapsedRealtime().
                // For example, an expiry of 50 000 read at a clock of 49 500 gives 500.
                val remaining = expireTimestamp - SystemClock.elapsedRealtime()
                val loader = target as GdtSplashLoader
                val splashAd = loader.splashAd
                val loadListener = loader.loadListener
                // Success needs both a splash object and more than 1000 ms remaining. With the 500
                // ms from the example above, or with no splash object, the listener gets
                // onLoadFail with code 80001.
                if (splashAd != null && remaining > 1000L) {
                    val builder: StringBuilder
                    // Client bidding is checked before multi-floor pricing, so at most one of the
                    // two price fields is set. An ECPM of -1 is stored as 0.0, and any other value
                    // is stored as its double, so 350 becomes 350.0.
                    if (loadListener.isClientBidding()) {
                        loader.setEcpm(if (loader.splashAd.getECPM() != -1) loader.splashAd.getECPM().toDouble() else 0.0)
                        builder = StringBuilder("GdtSplashLoader GDT_clientBidding splash \u8fd4\u56de\u7684 cpm\u4ef7\u683c\uff1a")
                        builder.append(loader.splashAd.getECPM())
                        AdLog.info("TMe", builder.toString())
                    } else if (loadListener.isMultiFloorPricing()) {
                        // Multi-floor pricing stores the level exactly as the splash object
                        // returns it, with no conversion.
                        loader.setEcpmLevel(loader.splashAd.getECPMLevel())
                        builder = StringBuilder("GdtSplashLoader GDT_\u591a\u9636\u5e95\u4ef7 splash \u8fd4\u56de\u7684 \u4ef7\u683c\u6807\u7b7e\uff1a")
                        builder.append(loader.splashAd.getECPMLevel())
                        AdLog.info("TMe", builder.toString())
                    }
                    // The price field is set before onLoadSuccess runs, so it is already in place
                    // when the listener receives the loader.
                    loadListener.onLoadSuccess(loader, loader.callback)
                } else {
                    loadListener.onLoadFail(80001, "\u6682\u65e0\u5e7f\u544a")
                }
            }
        }
    }

    override fun onVideoCached() {
    }

    /**
     * Express-ad video error, with no kind check. A non-null error forwards the SDK code and
     * message. A null error becomes code 80004 with a fixed message, and the early return keeps
     * the two notifications exclusive.
     */
    override fun onVideoError(view: NativeExpressADView?, error: AdError?) {
        val ad: BaseAd = target as GdtExpressAd
        if (error != null) {
            ad.notifyVideoError(error.getErrorCode(), error.getErrorMsg())
            return
        }
        ad.notifyVideoError(80004, "aderror is null")
    }

    override fun onVideoInit() {
    }

    override fun onVideoLoading() {
    }

    /**
     * Kind 10 sends event 60019 to the NativeVideoBridge listener when one is set. Kind 20
     * forwards to NativeVideoAd, and every other kind forwards to UnifiedVideoAd.
     */
    override fun onVideoPause() {
        when (kind) {
            10 -> {
                MediationLog.debug("onVideoPause")
                val bridge = target as NativeVideoBridge
                if (bridge.listener != null) {
                    val array = SparseArray<Any?>()
                    // Same putEvent shape used for every simple event in this class: the event
                    // code, the target array, the two fixed keys and Void::class.java as the last
                    // argument.
                    MediationUtils.putEvent(60019, array, -99999987, -99999985, Void::class.java)
                    bridge.listener.apply(array)
                }
            }

            20 -> (target as NativeVideoAd).notifyVideoPause()
            else -> (target as UnifiedVideoAd).notifyVideoPause()
        }
    }

    override fun onVideoReady() {
    }

    /**
     * Mirrors onVideoPause, but with event 60018 for kind 10 and notifyVideoStart on the ad kinds.
     */
    override fun onVideoStart() {
        when (kind) {
            10 -> {
                MediationLog.debug("onVideoStart")
                val bridge = target as NativeVideoBridge
                if (bridge.listener != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(60018, array, -99999987, -99999985, Void::class.java)
                    bridge.listener.apply(array)
                }
            }

            20 -> (target as NativeVideoAd).notifyVideoStart()
            else -> (target as UnifiedVideoAd).notifyVideoStart()
        }
    }

    override fun onVideoCached(view: NativeExpressADView?) {
    }

    /**
     * For kind 10 the event is 60010, and an AdErrorInfo built from error sits under 50006. It is
     * built even when error is null.
     */
    override fun onVideoError(error: AdError?) {
        when (kind) {
            10 -> {
                MediationLog.debug("onVideoError adError = $error")
                val bridge = target as NativeVideoBridge
                if (bridge.listener != null) {
                    val array = SparseArray<Any?>()
                    array.put(-99999987, 60010)
                    array.put(-99999985, Void::class.java)
                    array.put(50006, AdErrorInfo(error))
                    bridge.listener.apply(array)
                }
            }

            // Same null rule as the express-ad path: a null error is reported as 80004 with a
            // fixed message.
            20 -> {
                val ad: BaseAd = target as NativeVideoAd
                if (error != null) {
                    ad.notifyVideoError(error.getErrorCode(), error.getErrorMsg())
                } else {
                    ad.notifyVideoError(80004, "error is null")
                }
            }

            else -> {
                // The default branch applies the same rule to UnifiedVideoAd.
                val ad: BaseAd = target as UnifiedVideoAd
                if (error != null) {
                    ad.notifyVideoError(error.getErrorCode(), error.getErrorMsg())
                } else {
                    ad.notifyVideoError(80004, "error is null")
                }
            }
        }
    }

    override fun onVideoInit(view: NativeExpressADView?) {
    }

    override fun onVideoLoading(view: NativeExpressADView?) {
    }

    override fun onVideoReady(view: NativeExpressADView?, videoDuration: Long) {
    }

    /**
     * Forwards to GdtExpressAd with no kind check, so target must be an express ad whatever kind
     * is.
     */
    override fun onVideoPause(view: NativeExpressADView?) {
        (target as GdtExpressAd).notifyVideoPause()
    }

    /**
     * Start event forwarded in the same way as pause above.
     */
    override fun onVideoStart(view: NativeExpressADView?) {
        (target as GdtExpressAd).notifyVideoStart()
    }

    /**
     * Kinds 11 and 16 wrap every returned data object for a mediation listener. Every other kind
     * treats target as a GdtNativeLoader and reports only one ad.
     */
    override fun onADLoaded(list: List<NativeUnifiedADData?>?) {
        when (kind) {
            11 -> {
                // A null list is logged with size 0, so logging never dereferences it.
                MediationLog.debug(
                    StringBuilder("onADLoaded native list = ").append(list).append(" list.size = ")
                        .append(if (list != null) list.size else 0).toString()
                )
                val handle = target as AdHandle
                // Nothing is sent when there is no listener or the list is null. An empty non-null
                // list still sends event 60000 with an empty item list under 50015.
                if (handle.listener != null && list != null) {
                    val array = SparseArray<Any?>()
                    array.put(-99999987, 60000)
                    array.put(-99999985, null)
                    // Each data object, including a null one, gets a fresh NativeAdItem marked
                    // unregistered and paired with its own ListenerAdapter that wraps that item.
                    val items = ArrayList<Any?>(list.size)
                    for (data in list) {
                        val item = NativeAdItem()
                        item.registered = false
                        item.eventListener = ListenerAdapter(item, 3)
                        item.adData = data
                        items.add(item)
                    }
                    array.put(50015, items)
                    handle.listener.apply(array)
                }
            }

            // Same as kind 11 but builds NativeAdEntry objects with a different adapter kind.
            // Putting the list before the codes makes no difference, because SparseArray lookups
            // do not depend on insertion order.
            16 -> {
                MediationLog.debug(
                    StringBuilder("onADLoaded native list = ").append(list).append(" list.size = ")
                        .append(if (list != null) list.size else 0).toString()
                )
                val bridge = target as NativeLoaderBridge
                if (bridge.listener != null && list != null) {
                    val array = SparseArray<Any?>()
                    val entries = ArrayList<Any?>(list.size)
                    for (data in list) {
                        val entry = NativeAdEntry()
                        entry.registered = false
                        entry.eventListener = ListenerAdapter(entry, 6)
                        entry.adData = data
                        entries.add(entry)
                    }
                    array.put(50015, entries)
                    array.put(-99999987, 60000)
                    array.put(-99999985, null)
                    bridge.listener.apply(array)
                }
            }

            else -> {
                // Only the first non-null entry is turned into a GdtNativeAd and reported. For
                // [null, a, b], success carries a and b is ignored.
                val loader = target as GdtNativeLoader
                if (list != null && list.size > 0) {
                    val iterator = list.iterator()
                    var data: NativeUnifiedADData?
                    do {
                        if (!iterator.hasNext()) {
                            return
                        }
                        data = iterator.next()
                    } while (data == null)
                    loader.loadListener.onLoadSuccess(
                        GdtNativeAd(loader, data, loader.adSlot, loader.resultCallback),
                        loader.resultCallback
                    )
                    return
                }
                // Reached for a null or empty list, and reported as code 80001.
                loader.loadListener.onLoadFail(80001, "load list is empty")
            }
        }
    }

    /**
     * Non-callable descriptors (modules, variables, parameters, classes, packages, scripts, type
     * aliases) produce null from this visitor.
     */
    override fun visitModule(descriptor: ModuleDescriptor, data: Any?): Any? {
        return null
    }

    /**
     * Getters, setters and constructors all go through visitFunction, so each of them becomes a
     * FunctionImpl over the same container.
     */
    override fun visitPropertyGetter(descriptor: PropertyGetterDescriptor, data: Any?): Any? {
        return visitFunction(descriptor, data)
    }

    override fun visitVariable(descriptor: VariableDescriptor, data: Any?): Any? {
        return null
    }

    override fun visitPropertySetter(descriptor: PropertySetterDescriptor, data: Any?): Any? {
        return visitFunction(descriptor, data)
    }

    override fun visitValueParameter(descriptor: ValueParameterDescriptor, data: Any?): Any? {
        return null
    }

    /**
     * Barcode accessors read straight from the BarcodeInfo held in target.
     */
    override fun getFormat(): Int {
        return (target as BarcodeInfo).format
    }

    /**
     * Builds the smallest rectangle covering all corner points by tracking the minimum and maximum
     * x and y. For example, points (10,20), (50,18), (48,60) and (12,62) give Rect(10, 18, 50,
     * 62). A null corner array returns null.
     */
    override fun getBoundingBox(): Rect? {
        val barcode = target as BarcodeInfo
        if (barcode.cornerPoints != null) {
            var index = 0
            var right = Int.MIN_VALUE
            var left = Int.MAX_VALUE
            var top = Int.MAX_VALUE
            var bottom = Int.MIN_VALUE
            while (true) {
                // The array is read from the field on every pass, and the loop ends only when
                // index reaches its size.
                val points = barcode.cornerPoints
                if (index >= points.size) {
                    return Rect(left, top, right, bottom)
                }
                val point = points[index]
                left = Math.min(left, point.x)
                right = Math.max(right, point.x)
                top = Math.min(top, point.y)
                bottom = Math.max(bottom, point.y)
                index++
            }
        }
        return null
    }

    override fun getRawValue(): String? {
        return (target as BarcodeInfo).rawValue
    }

    /**
     * Pairs the container in target with the descriptor. Every function-like descriptor visited
     * here ends up as a FunctionImpl.
     */
    override fun visitFunction(descriptor: FunctionDescriptor, data: Any?): Any? {
        return FunctionImpl(target as DeclarationContainer, descriptor)
    }

    override fun getValueType(): Int {
        return (target as BarcodeInfo).valueType
    }

    // Deletes events older than the configured clean-up age.
    override fun execute(): Any? {
        // Cutoff is the current clock time minus the configured age. For example, a time of 100
        // 000 000 and an age of 86 400 000 give 13 600 000, and every row stamped below that is
        // removed.
        val store = (target as EventStore) as SQLiteEventStore
        val cutoff = store.clock.getTime() - store.config.eventCleanUpAge
        val database = store.getDb()
        // setTransactionSuccessful is reached only if the delete returns normally. endTransaction
        // runs in finally either way, so a thrown delete rolls back and still closes the
        // transaction.
        database.beginTransaction()
        val delete = try {
            // The cutoff is bound as a string argument for the single placeholder, not spliced
            // into the SQL text.
            val count = database.delete("events", "timestamp_ms < ?", arrayOf(cutoff.toString()))
            database.setTransactionSuccessful()
            count
        } finally {
            database.endTransaction()
        }
        // Returns the number of deleted rows that SQLiteDatabase.delete reported.
        return delete
    }

    override fun getCornerPoints(): Array<Point>? {
        return (target as BarcodeInfo).cornerPoints
    }

    /**
     * Returns null when the request's memory-cache read policy is off, when there is no cache, on
     * a miss, or when the hit fails the hardware or size checks below.
     */
    fun getCacheValue(request: ImageRequest, key: MemoryKey, size: Size, scale: Scale): MemoryValue? {
        if (request.memoryCachePolicy.readEnabled) {
            // Reading value on the Lazy creates the cache on first use, and a null cache leads
            // straight to a null result.
            val memoryCache = (target as RealImageLoader).memoryCacheLazy.value as RealMemoryCache?
            var value: MemoryValue?
            if (memoryCache != null) {
                // The strong cache is consulted first. The weak cache is searched only when it
                // misses.
                value = memoryCache.strongCache.get(key)
                if (value == null) {
                    val weakCache = memoryCache.weakCache
                    // The weak-cache lookup and its clean-up counter are updated together while
                    // holding the weakCache monitor.
                    synchronized(weakCache) {
                        // The key maps to a list of weak entries. The first entry whose bitmap is
                        // still reachable wins, and cleared references are skipped.
                        val entries = (weakCache.cache as LinkedHashMap<Any?, Any?>)[key] as ArrayList<WeakValue>?
                        value = null
                        if (entries != null) {
                            val count = entries.size
                            for (index in 0 until count) {
                                val entry = entries[index]
                                val bitmap = entry.bitmap.get()
                                val candidate: MemoryValue?
                                if (bitmap != null) {
                                    candidate = MemoryValue(bitmap, entry.extras)
                                } else {
                                    candidate = null
                                }
                                if (candidate != null) {
                                    value = candidate
                                    break
                                }
                            }
                            // The counter moves only when the key had an entry list. The
                            // comparison uses the value before the increment, so a counter already
                            // at 10 triggers cleanUp on this call.
                            if (weakCache.operationsSinceCleanUp++ >= 10) {
                                weakCache.cleanUp()
                            }
                        }
                    }
                }
            } else {
                value = null
            }
            val cached = value
            if (cached != null) {
                val bitmap = cached.bitmap
                val config = bitmap.config
                val valid: Boolean
                // A hardware bitmap is rejected when the request does not allow hardware. A null
                // config is treated as ARGB_8888, so it passes this check.
                if (!((config ?: Bitmap.Config.ARGB_8888) == Bitmap.Config.HARDWARE && !request.allowHardware)) {
                    // The sampled flag counts only when it is stored as a Boolean. A missing or
                    // differently typed value is treated as not sampled.
                    val sampledValue = cached.extras["coil#is_sampled"]
                    val sampled: Boolean?
                    if (sampledValue is Boolean) {
                        sampled = sampledValue
                    } else {
                        sampled = null
                    }
                    val isSampled: Boolean
                    if (sampled != null) {
                        isSampled = sampled
                    } else {
                        isSampled = false
                    }
                    // For the original size, only a bitmap not marked sampled is accepted.
                    if (size == Size.ORIGINAL) {
                        valid = !isSampled
                    } else {
                        // When the key records a transformation size, validity is just string
                        // equality with size.toString(), and the bitmap's own dimensions are not
                        // checked.
                        val transformationSize = key.extras["coil#transformation_size"] as String?
                        if (transformationSize != null) {
                            valid = transformationSize == size.toString()
                        } else {
                            val width = bitmap.width
                            val height = bitmap.height
                            // A dimension that is not Pixels is treated as unbounded,
                            // Int.MAX_VALUE, for both the multiplier and the match checks.
                            val widthDimension = size.width
                            val maxWidth: Int
                            if (widthDimension is Pixels) {
                                maxWidth = widthDimension.px
                            } else {
                                maxWidth = Int.MAX_VALUE
                            }
                            val heightDimension = size.height
                            val maxHeight: Int
                            if (heightDimension is Pixels) {
                                maxHeight = heightDimension.px
                            } else {
                                maxHeight = Int.MAX_VALUE
                            }
                            // Scale factor from the cached bitmap's dimensions to the requested
                            // bounds under the given scale, as computed by DecodeMath.
                            val multiplier = DecodeMath.computeSizeMultiplier(width, height, maxWidth, maxHeight, scale)
                            val allowInexact = RequestChecks.allowInexactSize(request)
                            val sizeMatches: Boolean
                            // When inexact sizes are allowed, the multiplier is capped at 1.0, and
                            // a match needs either scaled dimension within 1 px of its bound. If
                            // the multiplier is 0.5 for a 200x100 bitmap and a 100x100 target,
                            // 200*0.5 = 100 matches.
                            if (allowInexact) {
                                val clamped: Double
                                if (multiplier > 1.0) {
                                    clamped = 1.0
                                } else {
                                    clamped = multiplier
                                }
                                sizeMatches = Math.abs(maxWidth - width * clamped) <= 1.0 ||
                                        Math.abs(maxHeight - height * clamped) <= 1.0
                            } else {
                                // Exact mode checks each dimension separately: it must be
                                // unbounded or within 1 px. A 101x99 bitmap matches a 100x100
                                // target, but 120x100 does not.
                                sizeMatches = (maxWidth == Int.MIN_VALUE || maxWidth == Int.MAX_VALUE ||
                                        Math.abs(maxWidth - width) <= 1) && (maxHeight == Int.MIN_VALUE ||
                                        maxHeight == Int.MAX_VALUE || Math.abs(maxHeight - height) <= 1)
                            }
                            // A size mismatch is still accepted unless an exact size is required
                            // with a multiplier other than 1.0, or the bitmap is sampled and would
                            // need a multiplier above 1.0. So an exact request at 0.8 fails, while
                            // an inexact request at 1.5 on an unsampled bitmap passes.
                            if (sizeMatches) {
                                valid = true
                            } else if (multiplier != 1.0 && !allowInexact || multiplier > 1.0 && isSampled) {
                                valid = false
                            } else {
                                valid = true
                            }
                        }
                    }
                } else {
                    valid = false
                }
                // Only a hit that passed every check is returned. A rejected hit falls through to
                // null.
                if (valid) {
                    return cached
                }
            }
        }
        return null
    }

    /**
     * The first registered keyer whose class accepts data's runtime class and that returns a
     * non-null string supplies the base key. If none does, the result is null and no cache lookup
     * can happen.
     */
    fun newCacheKey(request: ImageRequest, data: Any, options: Options, eventListener: EventListener?): MemoryKey? {
        val keyers = (target as RealImageLoader).components.keyers
        val count = keyers.size
        var index = 0
        var base: String? = null
        while (true) {
            if (index >= count) {
                base = null
                break
            }
            val entry = keyers[index] as ValuePair<*, *>
            val keyer = entry.first as Keyer<Any>
            // isAssignableFrom lets a keyer registered for a supertype serve subclasses. A keyer
            // that returns null does not stop the search, so the next matching keyer is tried.
            if ((entry.second as Class<*>).isAssignableFrom(data.javaClass)) {
                base = keyer.key(data, options)
                if (base != null) {
                    break
                }
            }
            index++
        }
        if (base == null) {
            return null
        }
        // Request parameters whose memoryCacheKey is null are dropped here, so they never affect
        // cache identity.
        val parameterEntries = request.parameters.entryMap
        val empty = parameterEntries.isEmpty()
        val emptyMap = EmptyMaps.INSTANCE
        val map: Map<*, *>
        if (empty) {
            map = emptyMap
        } else {
            // Only the parameters that carry a memory cache key take part in the key.
            val keys = LinkedHashMap<Any?, Any?>()
            for ((name, entry) in parameterEntries) {
                entry.memoryCacheKey?.let { keys[name] = it }
            }
            map = keys
        }
        // If no parameter survives, the key uses the shared empty map. A request whose only
        // parameter has no cache key therefore gets the same key as a request with no parameters.
        if (map.isEmpty()) {
            return MemoryKey(base, emptyMap)
        }
        // Otherwise the filtered map goes through MapUtils.toMutableMap before it is stored in the
        // key.
        val mutableMap = MapUtils.toMutableMap(map)
        return MemoryKey(base, mutableMap)
    }

    override fun visitConstructor(descriptor: ConstructorDescriptor, data: Any?): Any? {
        return visitFunction(descriptor, data)
    }

    /**
     * Banner, interstitial and splash bridges (kinds 9, 14 and 17) send event 60004 to their
     * wrapper's listener. Native item and entry (12 and 15) call notifyClicked. GdtNativeAd (23),
     * the interstitial loader (24) and, by default, the splash loader send 1009 to the ad's
     * callback.
     */
    override fun onADClicked() {
        when (kind) {
            9 -> {
                MediationLog.debug("onADClicked ")
                val wrapper = (target as BannerBridge).bannerWrapper
                // The listener is read from the wrapper, not the bridge. A click that arrives
                // before onADReceive has set bannerWrapper is dropped.
                if (wrapper != null && wrapper.listener != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(60004, array, -99999987, -99999985, Void::class.java)
                    wrapper.listener.apply(array)
                }
            }

            12 -> {
                MediationLog.debug("onADClicked")
                (target as NativeAdItem).notifyClicked()
            }

            14 -> {
                MediationLog.debug("onADClicked")
                val holder = (target as InterstitialBridge).interstitialWrapper
                if (holder != null && holder.listener != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(60004, array, -99999987, -99999985, Void::class.java)
                    holder.listener.apply(array)
                }
            }

            15 -> {
                MediationLog.debug("onADClicked")
                (target as NativeAdEntry).notifyClicked()
            }

            17 -> {
                MediationLog.debug("onADClicked")
                // The splash wrapper exists only after a kind-17 onADLoaded that found a listener,
                // and until then clicks are not forwarded.
                val handle = (target as SplashBridge).splashWrapper
                if (handle != null && handle.listener != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(60004, array, -99999987, -99999985, Void::class.java)
                    handle.listener.apply(array)
                }
            }

            23 -> {
                val ad: BaseAd = target as GdtNativeAd
                if (ad.callback != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(1009, array, -99999987, -99999985, Void::class.java)
                    ad.callback.apply(array)
                }
            }

            24 -> {
                AdLog.debug("GdtInterstitialLoader onADClicked")
                val ad: BaseAd = target as GdtInterstitialLoader
                if (ad.callback != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(1009, array, -99999987, -99999985, Void::class.java)
                    ad.callback.apply(array)
                }
            }

            else -> {
                AdLog.debug("GdtSplashLoader onADClicked")
                val ad: BaseAd = target as GdtSplashLoader
                if (ad.callback != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(1009, array, -99999987, -99999985, Void::class.java)
                    ad.callback.apply(array)
                }
            }
        }
    }

    /**
     * Bridge kinds send 60006 to the wrapper's listener. Every other kind assumes an interstitial
     * loader and sends 1014 to its callback.
     */
    override fun onADClosed() {
        when (kind) {
            9 -> {
                MediationLog.debug("onADClosed ")
                val wrapper = (target as BannerBridge).bannerWrapper
                if (wrapper != null && wrapper.listener != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(60006, array, -99999987, -99999985, Void::class.java)
                    wrapper.listener.apply(array)
                }
            }

            14 -> {
                MediationLog.debug("onADClose")
                val holder = (target as InterstitialBridge).interstitialWrapper
                if (holder != null && holder.listener != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(60006, array, -99999987, -99999985, Void::class.java)
                    holder.listener.apply(array)
                }
            }

            else -> {
                AdLog.debug("GdtInterstitialLoader onADClosed")
                val ad: BaseAd = target as GdtInterstitialLoader
                if (ad.callback != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(1014, array, -99999987, -99999985, Void::class.java)
                    ad.callback.apply(array)
                }
            }
        }
    }

    /**
     * Kind 17 sends 60013 to the splash wrapper's listener. Every other kind assumes a splash
     * loader and sends 1011.
     */
    override fun onADDismissed() {
        when (kind) {
            17 -> {
                MediationLog.debug("onADDismissed")
                val handle = (target as SplashBridge).splashWrapper
                if (handle != null && handle.listener != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(60013, array, -99999987, -99999985, Void::class.java)
                    handle.listener.apply(array)
                }
            }

            else -> {
                AdLog.debug("GdtSplashLoader onADDismissed")
                val ad: BaseAd = target as GdtSplashLoader
                if (ad.callback != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(1011, array, -99999987, -99999985, Void::class.java)
                    ad.callback.apply(array)
                }
            }
        }
    }

    override fun onADError(error: AdError?) {
    }

    /**
     * Native item and entry send 60009 to their own listener. Every other kind assumes a
     * GdtNativeAd and sends 1008 to its callback.
     */
    override fun onADExposed() {
        when (kind) {
            12 -> {
                MediationLog.debug("onADExposed")
                val item = target as NativeAdItem
                if (item.listener != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(60009, array, -99999987, -99999985, Void::class.java)
                    item.listener.apply(array)
                }
            }

            15 -> {
                MediationLog.debug("onADExposed")
                val entry = target as NativeAdEntry
                if (entry.listener != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(60009, array, -99999987, -99999985, Void::class.java)
                    entry.listener.apply(array)
                }
            }

            else -> {
                val ad: BaseAd = target as GdtNativeAd
                if (ad.callback != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(1008, array, -99999987, -99999985, Void::class.java)
                    ad.callback.apply(array)
                }
            }
        }
    }

    /**
     * Kinds 9, 14 and 17 send 60009 through their wrapper. Kind 24 and the default splash-loader
     * branch send 1008 through the ad callback.
     */
    override fun onADExposure() {
        when (kind) {
            9 -> {
                MediationLog.debug("onADExposure ")
                val wrapper = (target as BannerBridge).bannerWrapper
                if (wrapper != null && wrapper.listener != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(60009, array, -99999987, -99999985, Void::class.java)
                    wrapper.listener.apply(array)
                }
            }

            14 -> {
                MediationLog.debug("onADExposure")
                val holder = (target as InterstitialBridge).interstitialWrapper
                if (holder != null && holder.listener != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(60009, array, -99999987, -99999985, Void::class.java)
                    holder.listener.apply(array)
                }
            }

            17 -> {
                MediationLog.debug("onADExposure")
                val handle = (target as SplashBridge).splashWrapper
                if (handle != null && handle.listener != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(60009, array, -99999987, -99999985, Void::class.java)
                    handle.listener.apply(array)
                }
            }

            24 -> {
                AdLog.debug("GdtInterstitialLoader onADExposure")
                val ad: BaseAd = target as GdtInterstitialLoader
                if (ad.callback != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(1008, array, -99999987, -99999985, Void::class.java)
                    ad.callback.apply(array)
                }
            }

            else -> {
                AdLog.info("TMe", "GdtSplashLoader onADExposure")
                val ad: BaseAd = target as GdtSplashLoader
                if (ad.callback != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(1008, array, -99999987, -99999985, Void::class.java)
                    ad.callback.apply(array)
                }
            }
        }
    }

    /**
     * Bridge kinds send 60012. Every other kind assumes an interstitial loader and sends 1016 to
     * its callback.
     */
    override fun onADLeftApplication() {
        when (kind) {
            9 -> {
                MediationLog.debug("onADLeftApplication ")
                val wrapper = (target as BannerBridge).bannerWrapper
                if (wrapper != null && wrapper.listener != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(60012, array, -99999987, -99999985, Void::class.java)
                    wrapper.listener.apply(array)
                }
            }

            14 -> {
                MediationLog.debug("onADLeftApplication")
                val holder = (target as InterstitialBridge).interstitialWrapper
                if (holder != null && holder.listener != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(60012, array, -99999987, -99999985, Void::class.java)
                    holder.listener.apply(array)
                }
            }

            else -> {
                AdLog.info("TMe", "GdtInterstitialLoader onADLeftApplication")
                val ad: BaseAd = target as GdtInterstitialLoader
                if (ad.callback != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(1016, array, -99999987, -99999985, Void::class.java)
                    ad.callback.apply(array)
                }
            }
        }
    }

    /**
     * Kind 14 sends 60011 to the interstitial wrapper's listener. Every other kind sends 1015
     * through the interstitial loader's callback.
     */
    override fun onADOpened() {
        when (kind) {
            14 -> {
                MediationLog.debug("onADOpened")
                val holder = (target as InterstitialBridge).interstitialWrapper
                if (holder != null && holder.listener != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(60011, array, -99999987, -99999985, Void::class.java)
                    holder.listener.apply(array)
                }
            }

            else -> {
                AdLog.debug("GdtInterstitialLoader onADOpened")
                val ad: BaseAd = target as GdtInterstitialLoader
                if (ad.callback != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(1015, array, -99999987, -99999985, Void::class.java)
                    ad.callback.apply(array)
                }
            }
        }
    }

    override fun onADPresent() {
    }

    /**
     * Kind 9 replaces bannerWrapper with a fresh AdWrapper each time a banner view exists. When
     * bannerView is null, whatever wrapper was there before, possibly null, goes out under 50005
     * with event 60008.
     */
    override fun onADReceive() {
        when (kind) {
            9 -> {
                MediationLog.debug("onADReceive")
                val bridge = target as BannerBridge
                if (bridge.listener != null) {
                    val bannerView = bridge.bannerView
                    if (bannerView != null) {
                        val wrapper = AdWrapper(0)
                        wrapper.view = bannerView
                        bridge.bannerWrapper = wrapper
                    }
                    val array = SparseArray<Any?>()
                    array.put(-99999987, 60008)
                    array.put(-99999985, null)
                    array.put(50005, bridge.bannerWrapper)
                    bridge.listener.apply(array)
                }
            }

            // Unlike the banner path, the interstitial holder is created once and then reused on
            // later receives.
            14 -> {
                MediationLog.debug("adn onADReceive")
                val bridge = target as InterstitialBridge
                if (bridge.listener != null) {
                    if (bridge.interstitialWrapper == null) {
                        val interstitialAd = bridge.interstitialAd
                        val holder = AdHolder(1)
                        holder.ad = interstitialAd
                        bridge.interstitialWrapper = holder
                    }
                    val array = SparseArray<Any?>()
                    array.put(-99999987, 60008)
                    array.put(-99999985, null)
                    array.put(50005, bridge.interstitialWrapper)
                    bridge.listener.apply(array)
                }
            }

            else -> {
                // Same price handling as the splash loader: client bidding first, -1 stored as
                // 0.0, multi-floor pricing otherwise.
                AdLog.debug("GdtInterstitialLoader onADReceive")
                val loader = target as GdtInterstitialLoader
                val clientBidding = loader.loadListener.isClientBidding()
                val loadListener = loader.loadListener
                val builder: StringBuilder
                if (clientBidding) {
                    loader.setEcpm(if (loader.interstitialAd.getECPM() != -1) loader.interstitialAd.getECPM().toDouble() else 0.0)
                    builder = StringBuilder("GdtInterstitialLoader GDT_clientBidding \u63d2\u5c4f \u8fd4\u56de\u7684 cpm\u4ef7\u683c\uff1a")
                    builder.append(loader.interstitialAd.getECPM())
                    AdLog.info("TMe", builder.toString())
                } else if (loadListener.isMultiFloorPricing()) {
                    loader.setEcpmLevel(loader.interstitialAd.getECPMLevel())
                    builder = StringBuilder("GdtInterstitialLoader GDT_\u591a\u9636\u5e95\u4ef7 \u63d2\u5c4f \u8fd4\u56de\u7684\u4ef7\u683c\u6807\u7b7e\uff1a")
                    builder.append(loader.interstitialAd.getECPMLevel())
                    AdLog.info("TMe", builder.toString())
                }
                // The ad style is chosen from the pattern type, 5 when it equals 2 and 3
                // otherwise, and it is set before onLoadSuccess so the listener sees it.
                loader.setAdStyle(if (loader.interstitialAd.getAdPatternType() == 2) 5 else 3)
                loadListener.onLoadSuccess(loader, loader.callback)
            }
        }
    }

    override fun onADStatusChanged() {
    }

    /**
     * Ticks are ignored for kind 17, and every other kind only logs them. The remaining time is
     * not passed on.
     */
    override fun onADTick(millisUntilFinished: Long) {
        when (kind) {
            17 -> {
            }

            else -> AdLog.info("TMe", "GdtSplashLoader onADTick")
        }
    }

    /**
     * Kinds 11, 14 and 17 send 60001 with an AdErrorInfo under 50006 when a listener exists. Kinds
     * 9 and 16 delegate to their bridge's static notifyError. Kinds 22 and 24 fail the load, using
     * 80001 for a null error.
     */
    override fun onNoAD(error: AdError?) {
        when (kind) {
            9 -> {
                MediationLog.debug("onNoAD adError = $error")
                BannerBridge.notifyError(target as BannerBridge, error)
            }

            11 -> {
                MediationLog.debug("onNoAD adError = $error")
                val handle = target as AdHandle
                if (handle.listener != null) {
                    val array = SparseArray<Any?>()
                    array.put(-99999987, 60001)
                    array.put(-99999985, null)
                    array.put(50006, AdErrorInfo(error))
                    handle.listener.apply(array)
                }
            }

            14 -> {
                MediationLog.debug("adnOnError adError = $error")
                val bridge = target as InterstitialBridge
                if (bridge.listener != null) {
                    val array = SparseArray<Any?>()
                    array.put(-99999987, 60001)
                    array.put(-99999985, null)
                    array.put(50006, AdErrorInfo(error))
                    bridge.listener.apply(array)
                }
            }

            16 -> {
                MediationLog.debug("onNoAD adError = $error")
                NativeLoaderBridge.notifyError(target as NativeLoaderBridge, error)
            }

            17 -> {
                MediationLog.debug("onNoAD adError = $error")
                val bridge = target as SplashBridge
                if (bridge.listener != null) {
                    val array = SparseArray<Any?>()
                    array.put(-99999987, 60001)
                    array.put(-99999985, null)
                    array.put(50006, AdErrorInfo(error))
                    bridge.listener.apply(array)
                }
            }

            22 -> {
                val loader = target as GdtNativeLoader
                if (error != null) {
                    loader.loadListener.onLoadFail(error.getErrorCode(), error.getErrorMsg())
                } else {
                    loader.loadListener.onLoadFail(80001, "error is null")
                }
            }

            24 -> {
                AdLog.debug("GdtInterstitialLoader onNoAD")
                val loader = target as GdtInterstitialLoader
                if (error != null) {
                    loader.loadListener.onLoadFail(error.getErrorCode(), error.getErrorMsg())
                } else {
                    loader.loadListener.onLoadFail(80001, "\u6682\u65e0\u5e7f\u544a")
                }
            }

            else -> {
                val loader = target as GdtSplashLoader
                if (error != null) {
                    AdLog.debug("GdtSplashLoader onNoAD err_code:" + error.getErrorCode() + "  msg:" + error.getErrorMsg())
                    // For the default splash loader, SDK codes 4004 and 4005 do not fail the load.
                    // They go to the callback as event 1017, with the code under 8014 and the
                    // message under 8015, while every other code reaches onLoadFail.
                    if (error.getErrorCode() != 4004 && error.getErrorCode() != 4005) {
                        loader.loadListener.onLoadFail(error.getErrorCode(), error.getErrorMsg())
                    } else {
                        val array = SparseArray<Any?>()
                        MediationUtils.putEvent(1017, array, -99999987, -99999985, Void::class.java)
                        array.put(8014, error.getErrorCode())
                        array.put(8015, error.getErrorMsg())
                        loader.callback.apply(array)
                    }
                } else {
                    // A null error is logged and reported as code 80001.
                    AdLog.info("TMe", "GdtSplashLoader onNoAD ")
                    loader.loadListener.onLoadFail(80001, "\u6682\u65e0\u5e7f\u544a")
                }
            }
        }
    }

    override fun onRenderFail() {
    }

    override fun onRenderSuccess() {
    }

    /**
     * No kind check here, so target must be an AdHolder. The reward map goes under 50010 as is,
     * even when it is null.
     */
    override fun onReward(map: Map<String, Any>?) {
        MediationUtils.logValue("onReward map = ", map)
        val holder = target as AdHolder
        if (holder.listener != null) {
            val array = SparseArray<Any?>()
            MediationUtils.putEvent(60007, array, -99999987, -99999985, Void::class.java)
            array.put(50010, map)
            holder.listener.apply(array)
        }
    }

    /**
     * Kind 10 hands the click to the bridge's own notifyClicked. Kinds 20 and the default branch
     * call notifyVideoClick on the video ad.
     */
    override fun onVideoClicked() {
        when (kind) {
            10 -> {
                MediationLog.debug("onVideoCompleted")
                (target as NativeVideoBridge).notifyClicked()
            }

            20 -> (target as NativeVideoAd).notifyVideoClick()
            else -> (target as UnifiedVideoAd).notifyVideoClick()
        }
    }

    override fun onVideoComplete(view: NativeExpressADView?) {
        (target as GdtExpressAd).notifyVideoComplete()
    }

    /**
     * Kind 10 sends 60005 to the bridge listener when one is set. The other kinds call
     * notifyVideoComplete directly.
     */
    override fun onVideoCompleted() {
        when (kind) {
            10 -> {
                MediationLog.debug("onVideoCompleted")
                val bridge = target as NativeVideoBridge
                if (bridge.listener != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(60005, array, -99999987, -99999985, Void::class.java)
                    bridge.listener.apply(array)
                }
            }

            20 -> (target as NativeVideoAd).notifyVideoComplete()
            else -> (target as UnifiedVideoAd).notifyVideoComplete()
        }
    }

    override fun onVideoLoaded(videoDuration: Int) {
    }

    override fun onVideoPageClose(view: NativeExpressADView?) {
    }

    override fun onVideoPageOpen(view: NativeExpressADView?) {
    }

    /**
     * Kind 10 sends 60020. The other kinds call notifyVideoResume on their video ad.
     */
    override fun onVideoResume() {
        when (kind) {
            10 -> {
                MediationLog.debug("onVideoResume")
                val bridge = target as NativeVideoBridge
                if (bridge.listener != null) {
                    val array = SparseArray<Any?>()
                    MediationUtils.putEvent(60020, array, -99999987, -99999985, Void::class.java)
                    bridge.listener.apply(array)
                }
            }

            20 -> (target as NativeVideoAd).notifyVideoResume()
            else -> (target as UnifiedVideoAd).notifyVideoResume()
        }
    }

    override fun onVideoStop() {
    }

    override fun visitTypeAlias(descriptor: TypeAliasDescriptor, data: Any?): Any? {
        return null
    }

    /**
     * Counts dispatch and extension receivers, giving 0 to 2, and picks the implementation by that
     * count and by mutability. A var with only an extension receiver becomes MutableProperty1Impl,
     * and a val with both receivers becomes Property2Impl.
     */
    override fun visitProperty(descriptor: PropertyDescriptor, data: Any?): Any? {
        val receiverCount = (if (descriptor.dispatchReceiver != null) 1 else 0) +
                (if (descriptor.extensionReceiver != null) 1 else 0)
        val isVar = descriptor.isVar
        val container = target as DeclarationContainer
        if (isVar) {
            if (receiverCount == 0) {
                return MutableProperty0Impl(container, descriptor)
            }
            if (receiverCount == 1) {
                return MutableProperty1Impl(container, descriptor)
            }
            if (receiverCount == 2) {
                return MutableProperty2Impl(container, descriptor)
            }
        } else {
            if (receiverCount == 0) {
                return Property0Impl(container, descriptor)
            }
            if (receiverCount == 1) {
                return Property1Impl(container, descriptor)
            }
            if (receiverCount == 2) {
                return Property2Impl(container, descriptor)
            }
        }
        throw InternalException("Unsupported property: $descriptor", 2)
    }

    override fun visitClass(descriptor: ClassDescriptor, data: Any?): Any? {
        return null
    }

    override fun visitPackageFragment(descriptor: PackageFragmentDescriptor, data: Any?): Any? {
        return null
    }

    override fun visitPackageView(descriptor: PackageViewDescriptor, data: Any?): Any? {
        return null
    }

    override fun visitScript(data: Any?, descriptor: ScriptDescriptor): Any? {
        return null
    }

    companion object {
        /**
         * Wraps a valid memory-cache hit as a success result. The bitmap becomes a BitmapDrawable
         * using the request context's resources, and the data source is always MEMORY_CACHE.
         */
        @JvmStatic
        fun newResult(chain: InterceptorChain?, request: ImageRequest, key: MemoryKey, value: MemoryValue): SuccessResult {
            val bitmap = value.bitmap
            val resources = request.context.resources
            val drawable = BitmapDrawable(resources, bitmap)
            val dataSource = DataSource.MEMORY_CACHE
            val extras = value.extras
            // The disk cache key is carried over only when it is stored as a String, and otherwise
            // the result gets null.
            val diskCacheKeyValue = extras["coil#disk_cache_key"]
            val isString = diskCacheKeyValue is String
            var sampled: Boolean? = null
            val diskCacheKey = if (isString) diskCacheKeyValue as String else null
            val sampledValue = extras["coil#is_sampled"]
            if (sampledValue is Boolean) {
                sampled = sampledValue
            }
            // Same rule as getCacheValue: only a stored Boolean counts, so anything else reports
            // the result as not sampled.
            val isSampled = if (sampled != null) sampled else false
            val defaultConfig = BitmapDefaults.DEFAULT_CONFIG
            // With no interceptor chain the placeholder-cached flag is false, and otherwise it
            // copies the chain's flag.
            val isPlaceholderCached = chain != null && chain.isPlaceholderCached
            return SuccessResult(drawable, request, dataSource, key, diskCacheKey, isSampled, isPlaceholderCached)
        }
    }
}
