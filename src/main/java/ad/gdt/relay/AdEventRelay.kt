/*
 * Turns callbacks from the GDT ad SDK, plus a few unrelated single-method interfaces, into calls
 * on whichever object this relay wraps. Each instance holds an untyped target and an integer kind.
 * Most ad callbacks switch on kind, cast target to the type that kind implies, and forward the
 * event. Forwarding either calls a notify method on the target or fills a SparseArray with an
 * event code under KEY_EVENT_CODE and a result class under KEY_RESULT_CLASS, then passes it to the
 * target's callback. Some branches create a holder on the first load or cache event and store it
 * on the target, so later show, click, close and reward events can reach it. The barcode
 * accessors, loadClassById, execute and onButtonClick ignore kind and rely only on the target's
 * type; if the target does not match, the cast throws ClassCastException.
 */
package ad.gdt.relay

import app.convert.PrintHelper

import metadata.MetadataVersion

import util.DebugLogger
import scanner.ScreenRegion

import util.AdLog as AdnLog
import qrcode.FooterComposable
import qrcode.ListStatusComposable

import android.graphics.Point
import android.graphics.Rect
import android.util.SparseArray

import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.dfa.GDTAppDialogClickListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeExpressMediaListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

import events.ButtonHelpers

import text.StringUtils2

import adn.AdErrorWrapper
import adn.ArchiveSaveAction
import adn.ButtonLambdas
import adn.DiagnosisItemsContent
import adn.HeroCardContent
import adn.IosScaffoldContent
import adn.NativeAdHolder
import adn.NativeLoadHolder
import adn.NavAction
import adn.RewardAdHolder

import mediation.AppActivityBodySlot
import mediation.BannerAdNotifier
import mediation.CacheUiState
import mediation.ExpressAdNotifier
import mediation.IssueRecommendationsContent
import mediation.LoadCallback
import ads.mediation.MediationAdLoader
import mediation.UnifiedLoaderState

import callbacks.NativeEventRelay

import persistence.CursorMappers
import persistence.EventStore

import scheduling.TransportContextFlusher

import transport.TransportContext

import barcode.RegionProvider

import sync.ViewListener

import names.ClassId

/**
 * 广点通 SDK 各类监听回调的统一实现：按 [kind] 把事件转发给对应的 [target]。
 * 另外按 [target] 的类型实现条码区域、类查找与事务执行。
 */
class AdEventRelay(val target: Any, val kind: Int) :
    NativeADUnifiedListener,
    NativeADEventListener,
    NativeADMediaListener,
    UnifiedInterstitialMediaListener,
    UnifiedInterstitialADListener,
    NativeExpressMediaListener,
    RewardVideoADListener,
    UnifiedBannerADListener,
    GDTAppDialogClickListener,
    RegionProvider,
    ViewListener {

    /**
     * For kinds 5 and 8 this builds the target's holder if it does not exist yet and sends event
     * 60003 with that holder. For every other kind it hands the token's callback to the loader's
     * notifyLoaded.
     */
    override fun onVideoCached() {
        when (kind) {
            KIND_PLAIN_LISTENER -> {
                AdnLog.log("adn onVideoCached")
                val owner = target as ArchiveSaveAction
                // The holder is only created when a callback is present. If the callback is null,
                // owner.holder stays null, and the later kind-5 click, close and exposure
                // callbacks skip because they check holder0 for null.
                if (owner.callback != null) {
                    // 首次回调时创建插屏广告包装
                    if (owner.holder == null) {
                        val ad = owner.interstitialAd
                        val holder = DiagnosisItemsContent(0)
                        holder.ad = ad
                        owner.holder = holder
                    }
                    // Load-type maps put null under KEY_RESULT_CLASS and the holder under key
                    // 50005, the same key used by onADLoad, onADReceive and onADLoaded. Receivers
                    // can therefore read the holder from one place whatever event delivered it.
                    val m = SparseArray<Any?>()
                    m.put(KEY_EVENT_CODE, 60003)
                    m.put(KEY_RESULT_CLASS, null)
                    m.put(50005, owner.holder)
                    owner.callback.apply(m)
                }
            }
            KIND_REWARD_VIDEO -> {
                AdnLog.log("adn onVideoCached")
                val owner = target as IosScaffoldContent
                if (owner.callback != null) {
                    // onADLoad uses the same lazy creation for kind 8. Whichever of the two
                    // callbacks runs first creates the RewardAdHolder and the other reuses it, so
                    // both maps carry the same object.
                    if (owner.holder == null) {
                        val ad = owner.rewardVideoAd
                        val holder = RewardAdHolder(1)
                        holder.ad = ad
                        owner.holder = holder
                    }
                    val m = SparseArray<Any?>()
                    m.put(KEY_EVENT_CODE, 60003)
                    m.put(KEY_RESULT_CLASS, null)
                    m.put(50005, owner.holder)
                    owner.callback.apply(m)
                }
            }
            else -> {
                // This fallback covers every kind except 5 and 8 and requires a UnifiedLoaderState
                // target.
                val token = target as UnifiedLoaderState
                token.loader.notifyLoaded(token.callback)
            }
        }
    }

    /**
     * Kinds 4 and 15 read the callback from the target itself. Kind 8 reads it from the holder
     * stored on the target, which stays null until onADLoad or onVideoCached creates it, so a
     * completion that arrives before either is dropped without notice.
     */
    override fun onVideoComplete() {
        when (kind) {
            KIND_ACTIVITY_ROW_INTER -> {
                AdnLog.log("onVideoComplete")
                val owner = target as DiagnosisItemsContent
                if (owner.callback != null) {
                    val m = SparseArray<Any?>()
                    // The event code and both key constants go to ButtonHelpers.putEventKeys
                    // together with Void's class. Methods that must also carry an error or a
                    // holder, or that need null as the result class, call put directly instead.
                    ButtonHelpers.putEventKeys(
                        60005,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    owner.callback.apply(m)
                }
            }
            KIND_REWARD_VIDEO -> {
                AdnLog.log("adn onVideoComplete")
                val holder = (target as IosScaffoldContent).holder
                if (holder != null && holder.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        60005,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    holder.callback.apply(m)
                }
            }
            // Kind 15 wraps a LoadCallback target and uses a separate code space: 1026 here, and
            // 1021 in onVideoError. It logs through DebugLogger rather than AdnLog.
            KIND_FULLSITE_VIDEO -> {
                DebugLogger.info("GdtFullVideoLoader onVideoComplete")
                val owner = target as LoadCallback
                if (owner.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        1026,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    owner.callback.apply(m)
                }
            }
            else -> {
                // This fallback covers every kind other than 4, 8 and 15 and sends code 8118 to a
                // UnifiedLoaderState callback.
                val token = target as UnifiedLoaderState
                if (token.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        8118,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    token.callback.apply(m)
                }
            }
        }
    }

    /**
     * Kind 7 forwards the error to a HeroCardContent callback. Every other kind reports a failure
     * through MediationAdLoader.notifyAdFail.
     */
    override fun onVideoError(view: NativeExpressADView?, error: AdError?) {
        when (kind) {
            KIND_NATIVE_EXPRESS -> {
                AdnLog.log("onVideoError nativeExpressADView = $view adError = $error")
                val owner = target as HeroCardContent
                if (owner.callback != null) {
                    val map = SparseArray<Any?>()
                    map.put(KEY_EVENT_CODE, 60010)
                    map.put(KEY_RESULT_CLASS, Void::class.java)
                    // AdErrorWrapper is built even when error is null, so the receiver must expect
                    // a wrapper around null.
                    map.put(KEY_PARAM, AdErrorWrapper(error))
                    owner.callback.apply(map)
                }
            }
            else -> {
                val runner = target as MediationAdLoader
                // When the SDK passes a null error, the loader is still told of a failure, with
                // code 80004 and a fixed message. Without this branch the load would never see a
                // result.
                if (error != null) runner.notifyAdFail(error.getErrorCode(), error.getErrorMsg())
                else runner.notifyAdFail(80004, "aderror is null")
            }
        }
    }

    /**
     * Only kind 14 acts here. Its bare cast checks that the target is an
     * IssueRecommendationsContent before the debug log, and throws if it is not.
     */
    override fun onVideoInit() {
        when (kind) {
            KIND_ACTIVITY_ROW, KIND_ACTIVITY_ROW_INTER, KIND_NAV_ACTION -> {}
            KIND_ISSUE_RECS -> {
                target as IssueRecommendationsContent
                DebugLogger.debug("GdtBanner-gdtNativeAd", "onVideoInit: ")
            }
            else -> {}
        }
    }

    override fun onVideoLoading() {
        when (kind) {
            KIND_ACTIVITY_ROW, KIND_ACTIVITY_ROW_INTER, KIND_NAV_ACTION -> {}
            KIND_ISSUE_RECS -> {
                target as IssueRecommendationsContent
                DebugLogger.debug("GdtBanner-gdtNativeAd", "onVideoLoading: ")
            }
            else -> {}
        }
    }

    override fun onVideoPageClose() {}

    override fun onVideoPageOpen() {}

    /**
     * Kinds 3 and 6 send 60019 through their own callback and other kinds ignore it. The
     * NativeExpressADView overload below handles pausing differently, through MediationAdLoader.
     */
    override fun onVideoPause() {
        when (kind) {
            KIND_ACTIVITY_ROW -> {
                AdnLog.log("onVideoPause")
                val owner = target as ButtonLambdas
                if (owner.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        60019,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    owner.callback.apply(m)
                }
            }
            KIND_NAV_ACTION -> {
                AdnLog.log("onVideoPause")
                val owner = target as NavAction
                if (owner.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        60019,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    owner.callback.apply(m)
                }
            }
            else -> {}
        }
    }

    /**
     * Here the fallback is the cast itself. Any kind other than 3 or 6 must carry an
     * IssueRecommendationsContent target, or this throws ClassCastException. onVideoInit instead
     * ignores unknown kinds.
     */
    override fun onVideoReady() {
        when (kind) {
            KIND_ACTIVITY_ROW, KIND_NAV_ACTION -> {}
            else -> {
                target as IssueRecommendationsContent
                DebugLogger.debug("GdtBanner-gdtNativeAd", "onVideoReady")
            }
        }
    }

    /**
     * Kinds 3 and 6 send 60018, the counterpart of 60019 from onVideoPause and 60020 from
     * onVideoResume. Kind 14 only logs.
     */
    override fun onVideoStart() {
        when (kind) {
            KIND_ACTIVITY_ROW -> {
                AdnLog.log("onVideoStart")
                val owner = target as ButtonLambdas
                if (owner.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        60018,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    owner.callback.apply(m)
                }
            }
            KIND_NAV_ACTION -> {
                AdnLog.log("onVideoStart")
                val owner = target as NavAction
                if (owner.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        60018,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    owner.callback.apply(m)
                }
            }
            KIND_ISSUE_RECS -> {
                target as IssueRecommendationsContent
                DebugLogger.debug("GdtBanner-gdtNativeAd", "onVideoStart")
            }
            else -> {}
        }
    }

    /**
     * These NativeExpressADView and duration overloads ignore their arguments for every kind.
     */
    override fun onVideoPageClose(view: NativeExpressADView?) {}

    override fun onVideoPageOpen(view: NativeExpressADView?) {}

    override fun onVideoInit(view: NativeExpressADView?) {}

    override fun onVideoLoading(view: NativeExpressADView?) {}

    override fun onVideoReady(duration: Long) {}

    override fun onVideoReady(view: NativeExpressADView?, duration: Long) {}

    /**
     * Kinds 3, 4 and 6 send 60010 with the wrapped error under KEY_PARAM, kind 14 drops the event,
     * and every remaining kind is treated as a LoadCallback target.
     */
    override fun onVideoError(error: AdError?) {
        when (kind) {
            KIND_ACTIVITY_ROW -> {
                AdnLog.log("onVideoError adError = $error")
                val owner = target as ButtonLambdas
                if (owner.callback != null) {
                    val m = SparseArray<Any?>()
                    m.put(KEY_EVENT_CODE, 60010)
                    m.put(KEY_RESULT_CLASS, Void::class.java)
                    m.put(KEY_PARAM, AdErrorWrapper(error))
                    owner.callback.apply(m)
                }
            }
            KIND_ACTIVITY_ROW_INTER -> {
                AdnLog.log("onVideoError adError = $error")
                val owner = target as DiagnosisItemsContent
                if (owner.callback != null) {
                    val m = SparseArray<Any?>()
                    m.put(KEY_EVENT_CODE, 60010)
                    m.put(KEY_RESULT_CLASS, Void::class.java)
                    m.put(KEY_PARAM, AdErrorWrapper(error))
                    owner.callback.apply(m)
                }
            }
            KIND_NAV_ACTION -> {
                AdnLog.log("onVideoError adError = $error")
                val owner = target as NavAction
                if (owner.callback != null) {
                    val m = SparseArray<Any?>()
                    m.put(KEY_EVENT_CODE, 60010)
                    m.put(KEY_RESULT_CLASS, Void::class.java)
                    m.put(KEY_PARAM, AdErrorWrapper(error))
                    owner.callback.apply(m)
                }
            }
            KIND_ISSUE_RECS -> {}
            else -> {
                DebugLogger.info("GdtFullVideoLoader onVideoError")
                val owner = target as LoadCallback
                // For the LoadCallback path a null error sends nothing at all, unlike the
                // wrapped-null maps above. When an error is present, its message goes under key
                // 8015 and its code under 8014, next to event 1021.
                if (owner.callback != null && error != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        1021,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    m.put(8015, error.getErrorMsg())
                    m.put(8014, error.getErrorCode())
                    owner.callback.apply(m)
                }
            }
        }
    }

    /**
     * Kind 7 ignores express-view pauses. Any other kind must wrap a MediationAdLoader, which is
     * told directly.
     */
    override fun onVideoPause(view: NativeExpressADView?) {
        when (kind) {
            KIND_NATIVE_EXPRESS -> {}
            else -> (target as MediationAdLoader).notifyVideoPaused()
        }
    }

    override fun onVideoCached(view: NativeExpressADView?) {}

    /**
     * Mirrors onVideoPause(view): kind 7 ignores the event and every other kind starts the
     * MediationAdLoader's video notification.
     */
    override fun onVideoStart(view: NativeExpressADView?) {
        when (kind) {
            KIND_NATIVE_EXPRESS -> {}
            else -> (target as MediationAdLoader).notifyVideoStarted()
        }
    }

    /**
     * Kind 7 reports completion as 60005, the same code onVideoComplete uses for kinds 4 and 8.
     * Other kinds go to MediationAdLoader.notifyVideoCompleted.
     */
    override fun onVideoComplete(view: NativeExpressADView?) {
        when (kind) {
            KIND_NATIVE_EXPRESS -> {
                AdnLog.log("onVideoComplete nativeExpressADView = $view")
                val owner = target as HeroCardContent
                if (owner.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        60005,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    owner.callback.apply(m)
                }
            }
            else -> (target as MediationAdLoader).notifyVideoCompleted()
        }
    }

    /**
     * format, rawValue, valueType and cornerPoints are direct reads from a ScreenRegion target and
     * do not look at kind.
     */
    override fun format(): Int = (target as ScreenRegion).format

    /**
     * Gets the axis-aligned box around all corner points by tracking the minimum and maximum x and
     * y. Corners (10,20), (50,22), (48,60) and (8,58) give Rect(8, 20, 50, 60). A null array
     * returns null. An empty array leaves the starting values, so the result is
     * Rect(Int.MAX_VALUE, Int.MAX_VALUE, Int.MIN_VALUE, Int.MIN_VALUE).
     */
    override fun boundingBox(): Rect? {
        val pts = (target as ScreenRegion).cornerPoints ?: return null
        var left = Int.MAX_VALUE
        var top = Int.MAX_VALUE
        var right = Int.MIN_VALUE
        var bottom = Int.MIN_VALUE
        for (p in pts) {
            left = Math.min(left, p.x)
            right = Math.max(right, p.x)
            top = Math.min(top, p.y)
            bottom = Math.max(bottom, p.y)
        }
        return Rect(left, top, right, bottom)
    }

    override fun rawValue(): String? = (target as ScreenRegion).rawValue

    /**
     * Resolves a ClassId through the target, which must be a ClassLoader, by building a JVM binary
     * name. The relative name's dots are passed to replaceChars to become '$', so nested classes
     * match their binary form. Package a.b with relative name Outer.Inner gives "a.b.Outer$Inner".
     * Returns null if the class cannot be loaded or readClassInfo yields nothing.
     */
    fun loadClassById(
        classId: ClassId,
        jvmMetadataVersion: MetadataVersion
    ): PrintHelper? {
        val str = StringUtils2.replaceChars(classId.relativeClassName().asString(), '.', '$')
        var dotted = str
        // A root package adds no prefix, so Outer.Inner stays "Outer$Inner" with no leading dot.
        if (!classId.packageFqName().isRoot()) dotted = "${classId.packageFqName()}.$str"
        val cls = ListStatusComposable.loadClass(target as ClassLoader, dotted) ?: return null
        val typeRef = FooterComposable.readClassInfo(cls) ?: return null
        return PrintHelper(typeRef, 5)
    }

    override fun valueType(): Int = (target as ScreenRegion).valueType

    // 在事务中查出仍有事件的传输上下文，再逐个重新调度
    override fun execute(): Any? {
        // The target must be a TransportContextFlusher whose store is an EventStore. The store
        // cast is unchecked beyond the cast itself.
        val owner = target as TransportContextFlusher
        val dbHelper = owner.store as EventStore
        val db = dbHelper.database()
        db.beginTransaction()
        var toEvict: List<TransportContext>
        try {
            // The join keeps only contexts that have at least one row in events. DISTINCT
            // collapses a context with many events into one row, so each context is dispatched
            // once per call.
            toEvict = EventStore.mapCursor(
                db.rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOf<String>()
                ),
                CursorMappers.TRANSPORT_CONTEXTS
            ) as List<TransportContext>
            // The transaction is marked successful only after mapping the cursor finishes. If the
            // query or mapping throws, the finally block still ends the transaction without
            // marking it successful, and the exception propagates before any dispatch.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // Dispatch runs after endTransaction, so the rescheduling calls happen outside the open
        // transaction. The method always returns null.
        for (context in toEvict) {
            owner.dispatcher.dispatch(context, 1, false)
        }
        return null
    }

    override fun cornerPoints(): Array<Point>? = (target as ScreenRegion).cornerPoints

    /**
     * Only kind 8 uses the RewardAdHolder path, sending code 60004. Every other kind sends 8115
     * through a UnifiedLoaderState callback. onADClicked, spelled with a d, is a separate callback
     * with its own kind mapping.
     */
    override fun onADClick() {
        when (kind) {
            KIND_REWARD_VIDEO -> {
                AdnLog.log("adn onADClick")
                val holder = (target as IosScaffoldContent).holder
                if (holder != null && holder.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        60004,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    holder.callback.apply(m)
                }
            }
            else -> {
                val token = target as UnifiedLoaderState
                if (token.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        8115,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    token.callback.apply(m)
                }
            }
        }
    }

    /**
     * Kinds 2, 10 and 11 call notifyClicked on their target with no map. Kind 5 goes through its
     * stored holder. Any other kind sends 1009 through a CacheUiState callback.
     */
    override fun onADClicked() {
        when (kind) {
            KIND_NATIVE_ADHOLDER -> {
                AdnLog.log("onADClicked")
                val holder = target as NativeAdHolder
                holder.notifyClicked()
            }
            KIND_PLAIN_LISTENER -> {
                AdnLog.log("onADClicked")
                val holder0 = (target as ArchiveSaveAction).holder
                if (holder0 != null && holder0.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        60004,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    holder0.callback.apply(m)
                }
            }
            KIND_EXPRESS_NOTIFIER -> {
                val notifier = target as ExpressAdNotifier
                notifier.notifyClicked()
            }
            KIND_BANNER_NOTIFIER -> {
                val notifier = target as BannerAdNotifier
                notifier.notifyClicked()
            }
            else -> {
                val token = target as CacheUiState
                if (token.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        1009,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    token.callback.apply(m)
                }
            }
        }
    }

    /**
     * Kind 8 reports close as 60006 through the holder. Other kinds send 8116 to a
     * UnifiedLoaderState callback.
     */
    override fun onADClose() {
        when (kind) {
            KIND_REWARD_VIDEO -> {
                AdnLog.log("adn onADClose")
                val holder = (target as IosScaffoldContent).holder
                if (holder != null && holder.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        60006,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    holder.callback.apply(m)
                }
            }
            else -> {
                val token = target as UnifiedLoaderState
                if (token.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        8116,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    token.callback.apply(m)
                }
            }
        }
    }

    /**
     * Kind 5 uses the same 60006 code as the reward close above. All other kinds send 1014 through
     * CacheUiState.
     */
    override fun onADClosed() {
        when (kind) {
            KIND_PLAIN_LISTENER -> {
                AdnLog.log("onADClose")
                val holder0 = (target as ArchiveSaveAction).holder
                if (holder0 != null && holder0.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        60006,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    holder0.callback.apply(m)
                }
            }
            else -> {
                val token = target as CacheUiState
                if (token.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        1014,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    token.callback.apply(m)
                }
            }
        }
    }

    override fun onADError(error: AdError?) {}

    override fun onADExpose() {}

    /**
     * Kind 2 sends 60009 through the NativeAdHolder's own callback and kind 10 notifies its
     * ExpressAdNotifier. Every other kind is cast to BannerAdNotifier.
     */
    override fun onADExposed() {
        when (kind) {
            KIND_NATIVE_ADHOLDER -> {
                AdnLog.log("onADExposed")
                val owner = target as NativeAdHolder
                if (owner.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        60009,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    owner.callback.apply(m)
                }
            }
            KIND_EXPRESS_NOTIFIER -> {
                val notifier = target as ExpressAdNotifier
                notifier.notifyExposed()
            }
            else -> {
                val notifier = target as BannerAdNotifier
                notifier.notifyExposed()
            }
        }
    }

    /**
     * Kind 5 reuses code 60009 through its holder, which exists only after onADReceive or
     * onVideoCached has run with a callback. Other kinds send 1008 through CacheUiState.
     */
    override fun onADExposure() {
        when (kind) {
            KIND_PLAIN_LISTENER -> {
                AdnLog.log("onADExposure")
                val holder0 = (target as ArchiveSaveAction).holder
                if (holder0 != null && holder0.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        60009,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    holder0.callback.apply(m)
                }
            }
            else -> {
                val token = target as CacheUiState
                if (token.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        1008,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    token.callback.apply(m)
                }
            }
        }
    }

    /**
     * Kind 5 ignores leaving the app. Every other kind sends 1016 through a CacheUiState callback.
     */
    override fun onADLeftApplication() {
        when (kind) {
            KIND_PLAIN_LISTENER -> {}
            else -> {
                val token = target as CacheUiState
                if (token.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        1016,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    token.callback.apply(m)
                }
            }
        }
    }

    /**
     * Kind 8 creates or reuses the holder and sends 60000 with it. Other kinds report a bid value
     * to the loader and then announce the ad as ready.
     */
    override fun onADLoad() {
        when (kind) {
            KIND_REWARD_VIDEO -> {
                AdnLog.log("adn onADLoad")
                val owner = target as IosScaffoldContent
                if (owner.callback != null) {
                    if (owner.holder == null) {
                        val ad = owner.rewardVideoAd
                        val holder = RewardAdHolder(1)
                        holder.ad = ad
                        owner.holder = holder
                    }
                    val m = SparseArray<Any?>()
                    m.put(KEY_EVENT_CODE, 60000)
                    m.put(KEY_RESULT_CLASS, null)
                    m.put(50005, owner.holder)
                    owner.callback.apply(m)
                }
            }
            else -> {
                val token = target as UnifiedLoaderState
                if (token.rewardVideoAd != null) {
                    // Price is checked before level, so a loader that uses both only gets a price.
                    // A loader that uses neither is marked as not bidding, and notifyAdReady still
                    // runs in all three cases.
                    if (token.loader.usesEcpmPrice()) {
                        token.reportBidPrice(
                            if (token.rewardVideoAd.getECPM() != -1) token.rewardVideoAd.getECPM().toDouble() else 0.0
                        )
                    } else if (token.loader.usesEcpmLevel()) {
                        token.reportEcpmLevel(token.rewardVideoAd.getECPMLevel())
                    } else {
                        token.loader.markNoBidding()
                    }
                    token.loader.notifyAdReady(token, token.callback)
                } else {
                    // A load callback with no reward ad object on the token reports error 80001
                    // instead of readiness.
                    token.loader.notifyError(80001, "load\u6210\u529f\u4f46\u5e7f\u544a\u4e3a\u7a7a")
                }
            }
        }
    }

    /**
     * Ignores kind and always treats the target as a NativeLoadHolder. Nothing is sent when the
     * callback is null or the list is null or empty.
     */
    override fun onADLoaded(list: MutableList<NativeUnifiedADData>?) {
        AdnLog.log("onADLoaded native list = " + list + " list.size = " + (list?.size ?: 0))
        val owner = target as NativeLoadHolder
        if (owner.callback != null && list != null && list.size > 0) {
            val m = SparseArray<Any?>()
            m.put(KEY_EVENT_CODE, 60000)
            m.put(KEY_RESULT_CLASS, null)
            // Only the first ad is wrapped. With three ads in the list, the other two are never
            // forwarded.
            val data = list[0]
            // Each call builds a new NativeAdHolder with reported cleared and a NativeEventRelay
            // bound to it, so events on that ad reach this holder's callbacks.
            val holder = NativeAdHolder()
            holder.reported = false
            holder.eventListener = NativeEventRelay(holder, 10)
            holder.data = data
            m.put(50005, holder)
            owner.callback.apply(m)
        }
    }

    override fun onADOpened() {}

    /**
     * Kind 5 lazily creates its interstitial holder, as onVideoCached does, and sends 60008. Other
     * kinds resolve a banner load through CacheUiState.
     */
    override fun onADReceive() {
        when (kind) {
            KIND_PLAIN_LISTENER -> {
                AdnLog.log("adn onADReceive")
                val owner = target as ArchiveSaveAction
                if (owner.callback != null) {
                    if (owner.holder == null) {
                        val ad = owner.interstitialAd
                        val holder = DiagnosisItemsContent(0)
                        holder.ad = ad
                        owner.holder = holder
                    }
                    val m = SparseArray<Any?>()
                    m.put(KEY_EVENT_CODE, 60008)
                    m.put(KEY_RESULT_CLASS, null)
                    m.put(50005, owner.holder)
                    owner.callback.apply(m)
                }
            }
            else -> {
                val token = target as CacheUiState
                // 只处理第一次加载结果
                if (!token.handled) {
                    token.handled = true
                    val bannerView = token.bannerView
                    val owner = token.owner
                    // With no banner view, neither price nor level is reported, yet the ad is
                    // still announced as ready. Unlike onADLoad, markNoBidding is never called
                    // here.
                    if (bannerView != null) {
                        if (owner.loader.usesEcpmPrice()) {
                            val ecpm = token.bannerView.getECPM()
                            // An ECPM of 120 is reported as 120.0, while 0 or any negative is
                            // reported as 0.0.
                            token.reportBidPrice(if (ecpm > 0) ecpm.toDouble() else 0.0)
                        } else if (owner.loader.usesEcpmLevel()) {
                            token.reportEcpmLevel(token.bannerView.getECPMLevel())
                        }
                    }
                    owner.loader.notifyAdReady(token, token.callback)
                }
            }
        }
    }

    /**
     * Kind 8 sends 60002 through the holder. Other kinds send 8230 to a UnifiedLoaderState
     * callback.
     */
    override fun onADShow() {
        when (kind) {
            KIND_REWARD_VIDEO -> {
                AdnLog.log("adn onADShow")
                val holder = (target as IosScaffoldContent).holder
                if (holder != null && holder.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        60002,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    holder.callback.apply(m)
                }
            }
            else -> {
                val token = target as UnifiedLoaderState
                if (token.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        8230,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    token.callback.apply(m)
                }
            }
        }
    }

    override fun onADStatusChanged() {}

    /**
     * Ignores kind and needs an AppActivityBodySlot target. The event is sent only when both the
     * config and its response processor are non-null, and it carries the SDK's button type under
     * key 8095 alongside code 8212.
     */
    override fun onButtonClick(buttonType: Int) {
        val holder = target as AppActivityBodySlot
        if (holder.config != null && holder.config!!.getResponseProcessor() != null) {
            val m = SparseArray<Any?>()
            ButtonHelpers.putEventKeys(
                8212,
                m,
                KEY_EVENT_CODE,
                KEY_RESULT_CLASS,
                Void::class.java
            )
            m.put(8095, buttonType)
            holder.config!!.getResponseProcessor()!!.apply(m)
        }
    }

    /**
     * Kind 8 sends 60001 with the wrapped error to the target's own callback, not the holder,
     * since no holder may exist yet. Other kinds report the failure to the loader, using 80001 and
     * a fixed message when the error is null.
     */
    override fun onError(error: AdError?) {
        when (kind) {
            KIND_REWARD_VIDEO -> {
                AdnLog.log("adnOnError adError = $error")
                val owner = target as IosScaffoldContent
                if (owner.callback != null) {
                    val m = SparseArray<Any?>()
                    m.put(KEY_EVENT_CODE, 60001)
                    m.put(KEY_RESULT_CLASS, null)
                    m.put(KEY_PARAM, AdErrorWrapper(error))
                    owner.callback.apply(m)
                }
            }
            else -> {
                val loaderState = target as UnifiedLoaderState
                if (error != null) loaderState.loader.notifyError(error.getErrorCode(), error.getErrorMsg())
                else loaderState.loader.notifyError(80001, "error is null")
            }
        }
    }

    /**
     * Kind 1 hands the target and error to the static NativeLoadHolder.notifyNoAd. Kind 5 sends
     * 60001 with the wrapped error. All other kinds finish a CacheUiState load at most once.
     */
    override fun onNoAD(info: AdError?) {
        when (kind) {
            KIND_NATIVE_NOAD_TOKEN -> {
                AdnLog.log("onNoAD adError = $info")
                NativeLoadHolder.notifyNoAd(target as NativeLoadHolder, info)
            }
            KIND_PLAIN_LISTENER -> {
                AdnLog.log("adnOnError adError = $info")
                val holder0 = target as ArchiveSaveAction
                if (holder0.callback != null) {
                    val m = SparseArray<Any?>()
                    m.put(KEY_EVENT_CODE, 60001)
                    m.put(KEY_RESULT_CLASS, null)
                    m.put(KEY_PARAM, AdErrorWrapper(info))
                    holder0.callback.apply(m)
                }
            }
            else -> {
                val token = target as CacheUiState
                if (!token.handled) {
                    token.handled = true
                    // A null SDK error is reported as code -1 with a fixed message, so the loader
                    // always gets a failure.
                    token.owner.loader.notifyError(
                        if (info != null) info.getErrorCode() else -1,
                        if (info != null) info.getErrorMsg() else "\u4f4d\u7f6e\u9519\u8bef"
                    )
                }
            }
        }
    }

    override fun onRenderFail() {}

    override fun onRenderSuccess() {}

    /**
     * Kind 8 forwards the SDK's reward map unchanged under 50010 with code 60007. Other kinds send
     * 8231 with TRUE under 8017, the token's play percent under 8018, its play duration under
     * 8019, and the map under 8020. The map may be null in either branch.
     */
    override fun onReward(map: MutableMap<String, Any>?) {
        when (kind) {
            KIND_REWARD_VIDEO -> {
                ButtonHelpers.logMap("adn onReward map = ", map)
                val holder = (target as IosScaffoldContent).holder
                if (holder != null && holder.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        60007,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    m.put(50010, map)
                    holder.callback.apply(m)
                }
            }
            else -> {
                val token = target as UnifiedLoaderState
                if (token.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        8231,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    m.put(8017, java.lang.Boolean.TRUE)
                    m.put(8018, token.adInfo.playPercent())
                    m.put(8019, token.adInfo.playDuration())
                    m.put(8020, map)
                    token.callback.apply(m)
                }
            }
        }
    }

    /**
     * Kinds 3 and 6 call notifyClicked on the target with no map. Any other kind must wrap an
     * IssueRecommendationsContent, which is only logged.
     */
    override fun onVideoClicked() {
        when (kind) {
            KIND_ACTIVITY_ROW -> {
                AdnLog.log("onVideoCompleted")
                (target as ButtonLambdas).notifyClicked()
            }
            KIND_NAV_ACTION -> {
                AdnLog.log("onVideoCompleted")
                (target as NavAction).notifyClicked()
            }
            else -> {
                target as IssueRecommendationsContent
                DebugLogger.debug("GdtBanner-gdtNativeAd", "onVideoClicked")
            }
        }
    }

    /**
     * Kinds 3 and 6 report completion as 60005, the same code onVideoComplete uses. Other kinds
     * ignore it.
     */
    override fun onVideoCompleted() {
        when (kind) {
            KIND_ACTIVITY_ROW -> {
                AdnLog.log("onVideoCompleted")
                val owner = target as ButtonLambdas
                if (owner.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        60005,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    owner.callback.apply(m)
                }
            }
            KIND_NAV_ACTION -> {
                AdnLog.log("onVideoCompleted")
                val owner = target as NavAction
                if (owner.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        60005,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    owner.callback.apply(m)
                }
            }
            else -> {}
        }
    }

    /**
     * The duration argument is not used. Kinds 3 and 6 ignore the event, and every other kind must
     * carry an IssueRecommendationsContent target.
     */
    override fun onVideoLoaded(videoDuration: Int) {
        when (kind) {
            KIND_ACTIVITY_ROW, KIND_NAV_ACTION -> {}
            else -> {
                target as IssueRecommendationsContent
                DebugLogger.debug("GdtBanner-gdtNativeAd", "onVideoLoaded: ")
            }
        }
    }

    /**
     * Kinds 3 and 6 send 60020, which follows the 60019 pause event. Other kinds ignore it.
     */
    override fun onVideoResume() {
        when (kind) {
            KIND_ACTIVITY_ROW -> {
                AdnLog.log("onVideoResume")
                val owner = target as ButtonLambdas
                if (owner.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        60020,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    owner.callback.apply(m)
                }
            }
            KIND_NAV_ACTION -> {
                AdnLog.log("onVideoResume")
                val owner = target as NavAction
                if (owner.callback != null) {
                    val m = SparseArray<Any?>()
                    ButtonHelpers.putEventKeys(
                        60020,
                        m,
                        KEY_EVENT_CODE,
                        KEY_RESULT_CLASS,
                        Void::class.java
                    )
                    owner.callback.apply(m)
                }
            }
            else -> {}
        }
    }

    /**
     * Like onVideoLoaded, this casts the target to IssueRecommendationsContent for every kind
     * other than 3 and 6.
     */
    override fun onVideoStop() {
        when (kind) {
            KIND_ACTIVITY_ROW, KIND_NAV_ACTION -> {}
            else -> {
                target as IssueRecommendationsContent
                DebugLogger.debug("GdtBanner-gdtNativeAd", "onVideoStop")
            }
        }
    }

    companion object {
        // 事件参数 SparseArray 中事件编号、返回类型与错误对象所用的 key
        private const val KEY_EVENT_CODE = -99999987
        /**
         * The shown maps put either null or Void's class under this key. null appears alongside a
         * holder or a 60001 error, and Void's class alongside plain events and 60010 errors.
         */
        private const val KEY_RESULT_CLASS = -99999985
        /**
         * Only AdErrorWrapper instances go under this key. Holders use 50005 and reward maps use
         * 50010 or 8020.
         */
        private const val KEY_PARAM = 50006

        // kind 取值，决定 target 的类型
        private const val KIND_NATIVE_NOAD_TOKEN = 1      // NativeLoadHolder
        private const val KIND_NATIVE_ADHOLDER = 2        // NativeAdHolder
        private const val KIND_ACTIVITY_ROW = 3           // ButtonLambdas
        private const val KIND_ACTIVITY_ROW_INTER = 4     // DiagnosisItemsContent
        private const val KIND_PLAIN_LISTENER = 5         // ArchiveSaveAction
        private const val KIND_NAV_ACTION = 6             // NavAction
        private const val KIND_NATIVE_EXPRESS = 7         // HeroCardContent
        private const val KIND_REWARD_VIDEO = 8           // IosScaffoldContent
        private const val KIND_EXPRESS_NOTIFIER = 10      // ExpressAdNotifier
        private const val KIND_BANNER_NOTIFIER = 11       // BannerAdNotifier
        private const val KIND_ISSUE_RECS = 14            // IssueRecommendationsContent
        private const val KIND_FULLSITE_VIDEO = 15        // LoadCallback
    }
}
