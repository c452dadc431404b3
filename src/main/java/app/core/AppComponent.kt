/*
 * Builds the application-wide object graph. AppModule supplies the context, and AppComponent holds
 * one provider per ServiceFactory id, each made by wrapping ServiceFactory(this, id) in
 * DoubleCheck. Nothing is built when the component is constructed. The first get() on a provider
 * builds its object, and every later get() returns that same object. Callers cast what get()
 * returns, as imageLoader does.
 */
package app.core

import android.content.Context
import app.list.ImageLoader
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import gen.ComponentEntryPoint

/** Gives the application context to the providers of [ServiceFactory]. */
class AppModule(private val context: Context) {
  /**
   * Providers reach the context through this getter, which returns the object given to the
   * constructor unchanged.
   */
  fun getContext(): Context = context
}

/**
 * The application's singleton graph: one provider per [ServiceFactory] id, each building its
 * object once, on first use.
 */
class AppComponent(val appModule: AppModule) : ComponentEntryPoint {
  /**
   * DoubleCheck.provider caches the result of the wrapped factory, so ServiceFactory.get runs at
   * most once per provider. Each call of single makes a separate cache, so two properties given
   * the same id would hold two instances; here each id from 0 to 77 is used once.
   */
  private fun single(id: Int): Provider<Any?> = DoubleCheck.provider(ServiceFactory(this, id))

  /**
   * The number alone picks what ServiceFactory builds. Renaming a property changes nothing, but
   * changing its number makes it build a different object.
   */
  val cacheManager = single(0)
  val runOnceGuard = single(1)
  val learningCloudRepository = single(2)
  val cloudItemApi = single(3)
  val okHttpClient = single(4)
  val authTokenInterceptor = single(5)
  val authSessionStore = single(6)
  val authCrypto = single(7)
  val authAuthenticator = single(8)
  val authTokenRefresher = single(9)
  val authApi = single(10)
  val refreshOkHttpClient = single(11)
  val moshi = single(12)
  val learningCloudCacheDatabase = single(13)
  val learningCache = single(14)
  val eventReporter = single(15)
  val privacyConsentStore = single(16)
  val splashAdManager = single(17)
  val adFreeStore = single(18)
  val imageLoaderProvider = single(19)
  val downloadTaskStore = single(20)
  val downloadMoshi = single(21)
  @JvmField val downloadCoordinatorProvider = single(22)
  val downloadOkHttpClient = single(23)
  val normeNixSigner = single(24)
  val installValidator = single(25)
  val rewardAdManager = single(26)
  val weChatHandler = single(27)
  val accountService = single(28)
  val accountAuthApi = single(29)
  val appScanner = single(30)
  val applicationContext = single(31)
  val listenerRegistry = single(32)
  val deepLinkStore = single(33)
  val deepLinkHistoryQuery = single(34)
  val deepLinkDatabase = single(35)
  val memoryUtils = single(36)
  val chipsetDetector = single(37)
  val watermarkRepository = single(38)
  val documentScanDatabase = single(39)
  val analytics = single(40)
  val normeNixRepository = single(41)
  val normeNixApi = single(42)
  val artifactManifestVerifier = single(43)
  val installDependencies = single(44)
  val contentFileReader = single(45)
  val homeworkDatabase = single(46)
  val imageImporter = single(47)
  val imageGridRepository = single(48)
  val usageReporter = single(49)
  val usageTracker = single(50)
  val diagnosisService = single(51)
  val diagnosisApi = single(52)
  val diagnosisOkHttpClient = single(53)
  val diagnosisProbe = single(54)
  val diagnosisMoshi = single(55)
  val issueBuilder = single(56)
  val transferRepository = single(57)
  val transferDatabase = single(58)
  val appListLaunchEffect = single(59)
  val qrHistoryRepository = single(60)
  @JvmField val quickTransferManager = single(61)
  val discoveryBroadcaster = single(62)
  val tlsIdentityManager = single(63)
  val tlsServerState = single(64)
  val tlsIdentityHolder = single(65)
  val peerStore = single(66)
  val controlChannel = single(67)
  val shareConfigRepository = single(68)
  val posterRenderer = single(69)
  val posterExport = single(70)
  val signatureVerifier = single(71)
  val signatureAnalyzer = single(72)
  val versionCheckRepository = single(73)
  val versionCheckApi = single(74)
  val versionCheckOkHttpClient = single(75)
  val versionCheckConfig = single(76)
  val versionCheckMoshi = single(77)

  /**
   * The cast throws ClassCastException if provider 19 builds something that is not an ImageLoader.
   */
  fun imageLoader(): ImageLoader = imageLoaderProvider.get() as ImageLoader
}
