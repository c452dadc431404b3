/*
 * Builds one dependency of the app's object graph per instance: the integer fixed at construction
 * picks a branch of get(), which constructs that object and pulls its own dependencies from other
 * provider slots on the shared AppComponent. Building one object can walk a chain of slots. For
 * example, the account service needs the WeChat handler, which needs the auth session store, which
 * needs auth crypto. The component must therefore expose every slot a branch reads before get()
 * runs. Room file names and migration rules, OkHttp timeouts, Retrofit base URLs and Moshi setup
 * all live in this one switch.
 */
package app.core

import dagger.internal.Provider
import analytics2.EventReporter
import android.content.Context
import androidx.room.Room
import app.account.domain.AccountService
import app.account.domain.WeChatHandler
import app.account.store.CloudItemApi
import app.account.store.LearningCache
import app.cache.CacheManager
import app.cache.ListenerRegistry
import app.coroutine.VersionCheckApi
import app.coroutine.VersionCheckConfig
import app.coroutine.VersionCheckInterceptor
import app.coroutine.VersionCheckRepository
import app.database.queries.DeepLinkHistoryQuery
import app.database.queries.DeepLinkStore
import app.image.importer.ImageImporter
import app.image.importer.RunOnceGuard
import app.install.validation.InstallDependencies
import app.install.validation.InstallValidator
import app.list.AppScanner
import app.list.ImageLoader
import app.network.diagnosis.IssueBuilder
import app.qrcode2.AppListLaunchEffect
import app.qrcode2.QrHistoryRepository
import app.quicktransfer.ControlChannel
import app.quicktransfer.LanDiscovery
import app.quicktransfer.PeerStore
import app.quicktransfer.QuickTransferManager
import app.quicktransfer.TlsIdentityHolder
import app.quicktransfer.TlsIdentityManager
import app.quicktransfer.TlsServerState
import app.quicktransfer.store.TransferRepository
import app.rewardads.AdFreeStore
import app.rewardads.RewardAdManager
import app.rewardads.SplashAdManager
import app.settings.share.PosterExport
import app.settings.share.PosterRenderer
import app.settings.share.ShareConfigRepository
import appconfig.ServerOverride
import appcontext.AppContextHolder
import certsignature.PackageSignatureAnalyzer
import certsignature.SignatureVerifier
import chipset.ChipsetDetector
import chipset.MemoryUtils
import com.dalvovio.feature.auth.data.AuthApi
import com.dalvovio.feature.auth.data.AuthAuthenticator
import com.dalvovio.feature.auth.data.AuthCrypto
import com.dalvovio.feature.auth.data.AuthNetworkModule_ProvideAuthApiFactory
import com.dalvovio.feature.auth.data.AuthNetworkModule_ProvideAuthMoshiFactory
import com.dalvovio.feature.auth.data.AuthNetworkModule_ProvideAuthOkHttpClientFactory
import com.dalvovio.feature.auth.data.AuthNetworkModule_ProvideAuthRefreshApiFactory
import com.dalvovio.feature.auth.data.AuthNetworkModule_ProvideAuthRefreshOkHttpClientFactory
import com.dalvovio.feature.auth.data.AuthNetworkModule_ProvideLearningCloudApiFactory
import com.dalvovio.feature.auth.data.AuthSessionStore
import com.dalvovio.feature.auth.data.AuthTokenInterceptor
import com.dalvovio.feature.auth.data.AuthTokenRefresher
import com.dalvovio.feature.deeplink.data.DeepLinkDatabase
import com.dalvovio.feature.valvono.data.DocumentScanDatabase
import com.dalvovio.feature.normenix.data.ArtifactManifestVerifier
import com.dalvovio.feature.normenix.data.NormeNixApi
import com.dalvovio.feature.normenix.data.NormeNixNetworkConfig
import com.dalvovio.feature.normenix.data.NormeNixRepository
import com.dalvovio.feature.normenix.data.NormeNixSigner
import com.dalvovio.feature.normenix.data.NormeNixSigningInterceptor
import com.dalvovio.feature.normenix.data.DownloadPackageCoordinator
import com.dalvovio.feature.normenix.data.DownloadTaskStore
import com.dalvovio.feature.homework.cloud.LearningCloudCacheDatabase
import com.dalvovio.feature.homework.cloud.LearningCloudRepository
import com.dalvovio.feature.homework.data.HomeworkDatabase
import com.dalvovio.feature.quicktransfer.data.TransferDatabase
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import valvono.Analytics
import R.WatermarkRepository
import downloads.DownloadPackageSelector
import app.files.ContentFileReader
import projects.ImageGridRepository
import ralretor.probe.DiagnosisApi
import ralretor.probe.DiagnosisInterceptor
import ralretor.probe.DiagnosisProbe
import ralretor.probe.DiagnosisService
import okhttp3.OkHttpClient
import privacy.gate.PrivacyConsentStore
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import usage.UsageReporter
import usage.UsageTracker
import java.util.concurrent.TimeUnit

/** Switching provider that builds the dependency selected by [providerId]. */
class ServiceFactory(
  val component: AppComponent,
  val providerId: Int
) : Provider<Any?> {

  /**
   * Each branch casts untyped slot values with `as`, so a slot that yields the wrong type fails
   * here with ClassCastException rather than at compile time. An id outside 0 to 77 reaches the
   * else branch and throws AssertionError carrying that id. The method keeps no instance of its
   * own, so every call runs its branch again.
   */
  @Suppress("UNCHECKED_CAST")
  override fun get(): Any? = when (providerId) {
    // Most branches take their Context from component.appModule; branch 30 instead reads the
    // separate applicationContext slot.
    0 -> CacheManager(component.appModule.getContext())
    1 -> RunOnceGuard()
    // Needs the cloud item API, the Room cache DAO, the session store and the learning cache. The
    // DAO is taken from the database slot, so asking for this repository also opens or builds that
    // database.
    2 -> LearningCloudRepository(
        component.appModule.getContext(),
        component.cloudItemApi.get() as CloudItemApi,
        (component.learningCloudCacheDatabase.get() as LearningCloudCacheDatabase).cacheDao(),
        component.authSessionStore.get() as AuthSessionStore,
        component.learningCache.get() as LearningCache)
    // Branch 3 and branch 29 both call into the same network module with component.okHttpClient
    // and component.moshi, not the auth-specific client and Moshi built in branches 4 and 12.
    3 -> AuthNetworkModule_ProvideLearningCloudApiFactory.provideLearningCloudApi(component.okHttpClient.get() as OkHttpClient, component.moshi.get() as Moshi)
    // The client combines a token interceptor and an authenticator. Resolving it walks interceptor
    // → session store → crypto, and also authenticator → session store plus refresher →
    // component.authApi.
    4 -> AuthNetworkModule_ProvideAuthOkHttpClientFactory.provideAuthOkHttpClient(component.authTokenInterceptor.get() as AuthTokenInterceptor, component.authAuthenticator.get() as AuthAuthenticator)
    5 -> AuthTokenInterceptor(component.authSessionStore.get() as AuthSessionStore)
    6 -> AuthSessionStore(component.appModule.getContext(), component.authCrypto.get() as AuthCrypto)
    7 -> AuthCrypto()
    8 -> AuthAuthenticator(component.authSessionStore.get() as AuthSessionStore, component.authTokenRefresher.get() as AuthTokenRefresher)
    // The API is written with its full package name, the same type imported as AuthApi and cast in
    // branch 28.
    9 -> AuthTokenRefresher(component.authApi.get() as com.dalvovio.feature.auth.data.AuthApi, component.authSessionStore.get() as AuthSessionStore)
    // The refresh API is built on the separate refreshOkHttpClient slot rather than the auth
    // client from branch 4.
    10 -> AuthNetworkModule_ProvideAuthRefreshApiFactory.provideAuthRefreshApi(component.refreshOkHttpClient.get() as OkHttpClient, component.moshi.get() as Moshi)
    11 -> AuthNetworkModule_ProvideAuthRefreshOkHttpClientFactory.provideAuthRefreshOkHttpClient()
    12 -> AuthNetworkModule_ProvideAuthMoshiFactory.provideAuthMoshi()
    // Room applies the three migrations in sequence, so a database stored at version 1 is upgraded
    // 1→2→3→4 on open. If an installed version has no migration path, Room throws when the
    // database is opened.
    13 -> Room.databaseBuilder<LearningCloudCacheDatabase>(
        component.appModule.getContext(),
        LearningCloudCacheDatabase::class.java,
      "learning_cloud_cache.db"
      ).addMigrations(LearningCloudCacheDatabase.MIGRATION_1_2, LearningCloudCacheDatabase.MIGRATION_2_3, LearningCloudCacheDatabase.MIGRATION_3_4).build()
    // Shares the cloud item API and session store with the repository in branch 2, which also
    // receives this cache.
    14 -> LearningCache(component.appModule.getContext(), component.cloudItemApi.get() as CloudItemApi, component.authSessionStore.get() as AuthSessionStore)
    // The consent store is passed in so the reporter can consult it; the same slot also feeds the
    // splash ad manager in branch 17.
    15 -> EventReporter(component.appModule.getContext(), component.privacyConsentStore.get() as PrivacyConsentStore)
    16 -> PrivacyConsentStore(component.appModule.getContext())
    17 -> SplashAdManager(component.appModule.getContext(), component.privacyConsentStore.get() as PrivacyConsentStore, component.adFreeStore.get() as AdFreeStore)
    18 -> AdFreeStore(component.appModule.getContext())
    19 -> ImageLoader(component.appModule.getContext())
    // Uses the downloadMoshi slot, which is also the converter source for the Retrofit API in
    // branch 42.
    20 -> DownloadTaskStore(component.appModule.getContext(), component.downloadMoshi.get() as Moshi)
    // KotlinJsonAdapterFactory adds reflection-based adapters for Kotlin classes that respect
    // constructor defaults and non-null properties. Branches 55 and 77 build the same
    // configuration for the diagnosis and version-check slots.
    21 -> Moshi.Builder().apply { add(KotlinJsonAdapterFactory()) }.build()
    // A fresh DownloadPackageSelector is created in place on each call rather than taken from a
    // slot. The task store and install validator come from the component.
    22 -> DownloadPackageCoordinator(component.appModule.getContext(), component.downloadOkHttpClient.get() as OkHttpClient, DownloadPackageSelector(), component.downloadTaskStore.get() as DownloadTaskStore, component.installValidator.get() as InstallValidator)
    // Timeouts are 8 s to connect, 30 s to read and 8 s to write. Every request on this client
    // passes through the signing interceptor, which wraps the signer from the normeNixSigner slot.
    23 -> OkHttpClient.Builder().connectTimeout(8, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(8, TimeUnit.SECONDS).addInterceptor(NormeNixSigningInterceptor(component.normeNixSigner.get() as NormeNixSigner)).build()
    24 -> NormeNixSigner()
    // The validator and the coordinator in branch 22 read the same downloadTaskStore slot. Branch
    // 44 combines both again.
    25 -> InstallValidator(component.appModule.getContext(), component.downloadTaskStore.get() as DownloadTaskStore)
    // Depends on the splash ad manager, which itself needs the consent store and ad-free store.
    // Resolving it therefore touches both stores.
    26 -> RewardAdManager(component.appModule.getContext(), component.adFreeStore.get() as AdFreeStore, component.splashAdManager.get() as SplashAdManager)
    27 -> WeChatHandler(component.authSessionStore.get() as AuthSessionStore)
    // Takes the auth API from the accountAuthApi slot, distinct from component.authApi used by the
    // token refresher in branch 9.
    28 -> AccountService(
        component.appModule.getContext(),
        component.accountAuthApi.get() as AuthApi,
        component.moshi.get() as Moshi,
        component.authSessionStore.get() as AuthSessionStore,
        component.weChatHandler.get() as WeChatHandler,
        component.learningCloudRepository.get() as LearningCloudRepository,
        component.learningCache.get() as LearningCache)
    29 -> AuthNetworkModule_ProvideAuthApiFactory.provideAuthApi(component.okHttpClient.get() as OkHttpClient, component.moshi.get() as Moshi)
    // Reads context from the applicationContext slot, which branch 31 fills from the holder. This
    // path fails if the holder is not set yet.
    30 -> AppScanner(component.applicationContext.get() as Context)
    // Throws if the holder's lateinit context has not been set yet.
    31 -> AppContextHolder.applicationContext
    32 -> ListenerRegistry()
    33 -> DeepLinkStore(component.appModule.getContext())
    // Opening the history query resolves the deep-link database slot first, then takes its DAO.
    34 -> DeepLinkHistoryQuery((component.deepLinkDatabase.get() as DeepLinkDatabase).deepLinkDao())
    // No migrations are registered, so a schema version change would make Room throw on open.
    35 -> Room.databaseBuilder<DeepLinkDatabase>(component.appModule.getContext(), DeepLinkDatabase::class.java, "deep_link_history.db").build()
    36 -> MemoryUtils(component.appModule.getContext(), component.chipsetDetector.get() as ChipsetDetector)
    37 -> ChipsetDetector()
    38 -> WatermarkRepository(component.appModule.getContext(), (component.documentScanDatabase.get() as DocumentScanDatabase).scanDao())
    // Only stored versions 1 and 2 may be wiped and recreated on upgrade, losing their scan data.
    // Any other version without a migration makes Room throw.
    39 -> Room.databaseBuilder<DocumentScanDatabase>(
        component.appModule.getContext(),
        DocumentScanDatabase::class.java,
      "document_scan.db"
      ).fallbackToDestructiveMigrationFrom(
        1,
        2
      ).build()
    40 -> Analytics(component.appModule.getContext())
    // Combines the API from branch 42 with the manifest verifier from branch 43.
    41 -> NormeNixRepository(component.normeNixApi.get() as NormeNixApi, component.artifactManifestVerifier.get() as ArtifactManifestVerifier)
    // Reuses downloadOkHttpClient and downloadMoshi, so these API calls share that client's
    // timeouts and interceptors with the download coordinator. Retrofit rejects a base URL that
    // does not end in a slash when the builder is built.
    42 -> Retrofit.Builder().apply {
          baseUrl(NormeNixNetworkConfig.BASE_URL)
          client(component.downloadOkHttpClient.get() as OkHttpClient)
          addConverterFactory(MoshiConverterFactory.create(component.downloadMoshi.get() as Moshi))
        }.build().create(NormeNixApi::class.java)
    43 -> ArtifactManifestVerifier()
    44 -> InstallDependencies(component.appModule.getContext(), component.downloadTaskStore.get() as DownloadTaskStore, component.installValidator.get() as InstallValidator)
    // The reader gets only the DAO, so the homework database slot is opened as part of building
    // it.
    45 -> ContentFileReader(component.appModule.getContext(), (component.homeworkDatabase.get() as HomeworkDatabase).homeworkDao())
    // Only the 1→2 migration is registered; a stored version with no path from it makes Room throw
    // on open.
    46 -> Room.databaseBuilder<HomeworkDatabase>(
        component.appModule.getContext(),
        HomeworkDatabase::class.java,
      "homework_box.db"
      ).addMigrations(HomeworkDatabase.migration1To2).build()
    // Takes the cache manager and listener registry slots that branches 0 and 32 construct.
    47 -> ImageImporter(
        component.appModule.getContext(),
        component.cacheManager.get() as CacheManager,
        component.listenerRegistry.get() as ListenerRegistry)
    48 -> ImageGridRepository(component.appModule.getContext())
    // The reporter wraps the tracker from branch 50; each needs only its one input.
    49 -> UsageReporter(component.usageTracker.get() as UsageTracker)
    50 -> UsageTracker(component.appModule.getContext())
    // The service receives the Retrofit API and the issue builder. Building the API in turn pulls
    // the short-timeout diagnosis client.
    51 -> DiagnosisService(
        component.appModule.getContext(),
        component.diagnosisApi.get() as DiagnosisApi,
        component.issueBuilder.get() as IssueBuilder)
    52 -> Retrofit.Builder().apply {
          // The literal address is passed through ServerOverride.url, and its result becomes the
          // base URL. Branch 232 uses the same literal for the version-check API.
          baseUrl(ServerOverride.url("https://api.sample-host.example/app-inspector/"))
          client(component.diagnosisOkHttpClient.get() as OkHttpClient)
          addConverterFactory(MoshiConverterFactory.create(component.diagnosisMoshi.get() as Moshi))
        }.build().create(DiagnosisApi::class.java)
    // All three timeouts are 3 s, the shortest of the three clients built here. The interceptor
    // wraps the probe from the diagnosisProbe slot.
    53 -> OkHttpClient.Builder().connectTimeout(3, TimeUnit.SECONDS).readTimeout(3, TimeUnit.SECONDS).writeTimeout(3, TimeUnit.SECONDS).addInterceptor(DiagnosisInterceptor(component.diagnosisProbe.get() as DiagnosisProbe)).build()
    54 -> DiagnosisProbe()
    55 -> Moshi.Builder().apply { add(KotlinJsonAdapterFactory()) }.build()
    56 -> IssueBuilder()
    // The repository only needs the DAO, taken from the transfer database slot that branch 58
    // builds without migrations.
    57 -> TransferRepository((component.transferDatabase.get() as TransferDatabase).transferDao())
    58 -> Room.databaseBuilder<TransferDatabase>(
        component.appModule.getContext(),
        TransferDatabase::class.java,
      "transfer.db"
      ).build()
    59 -> AppListLaunchEffect()
    60 -> QrHistoryRepository(component.appModule.getContext())
    // The manager receives the TLS identity manager directly and also indirectly through
    // discovery, server state and identity holder, each of which is built from that same slot.
    61 -> QuickTransferManager(
        component.appModule.getContext(),
        component.discoveryBroadcaster.get() as LanDiscovery,
        component.tlsServerState.get() as TlsServerState,
        component.tlsIdentityHolder.get() as TlsIdentityHolder,
        component.peerStore.get() as PeerStore,
        component.transferRepository.get() as TransferRepository,
        component.tlsIdentityManager.get() as TlsIdentityManager)
    62 -> LanDiscovery(
        component.appModule.getContext(),
        component.tlsIdentityManager.get() as TlsIdentityManager)
    63 -> TlsIdentityManager(component.appModule.getContext())
    64 -> TlsServerState(component.tlsIdentityManager.get() as TlsIdentityManager)
    65 -> TlsIdentityHolder(component.tlsIdentityManager.get() as TlsIdentityManager)
    // The peer store depends on the transfer repository. Resolving it therefore opens the transfer
    // database as well.
    66 -> PeerStore(component.transferRepository.get() as TransferRepository)
    67 -> ControlChannel()
    68 -> ShareConfigRepository(component.appModule.getContext())
    69 -> PosterRenderer()
    70 -> PosterExport()
    // Wraps the signature analyzer from branch 72, which needs only the app context.
    71 -> SignatureVerifier(component.signatureAnalyzer.get() as PackageSignatureAnalyzer)
    72 -> PackageSignatureAnalyzer(component.appModule.getContext())
    // The repository gets only the API, whose client and converter come from branches 75 and 77.
    73 -> VersionCheckRepository(component.versionCheckApi.get() as VersionCheckApi)
    74 -> Retrofit.Builder().apply {
          baseUrl(ServerOverride.url("https://api.sample-host.example/app-inspector/"))
          client(component.versionCheckOkHttpClient.get() as OkHttpClient)
          addConverterFactory(MoshiConverterFactory.create(component.versionCheckMoshi.get() as Moshi))
        }.build().create(VersionCheckApi::class.java)
    // Timeouts are 5 s to connect and 8 s each to read and write. The interceptor is given the
    // config object from branch 76.
    75 -> OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(8, TimeUnit.SECONDS).writeTimeout(8, TimeUnit.SECONDS).addInterceptor(VersionCheckInterceptor(component.versionCheckConfig.get() as VersionCheckConfig)).build()
    76 -> VersionCheckConfig()
    77 -> Moshi.Builder().apply { add(KotlinJsonAdapterFactory()) }.build()
    else -> throw AssertionError(providerId)
  }
}
