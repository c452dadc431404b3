/*
 * Supplies Hilt with view models tied to one SavedStateHandle. Hilt gives the handle to Builder,
 * and build creates this component from the shared AppComponent and ServiceContainer.
 * getHiltViewModelMap maps each class key of ViewModelRegistry to a provider that builds the view
 * model through the name-map factory. The provider fields do the same work by hand. Each get()
 * makes a new view model, while the services it receives come from AppComponent's singleton
 * providers, so one instance of each service is shared.
 */
package app.core

import analytics2.EventReporter
import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.account.domain.AccountService
import app.account.store.LearningCache
import app.cache.CacheManager
import app.cache.ListenerRegistry
import app.classid.ComponentArgs
import app.coroutine.VersionCheckRepository
import app.convert.PermissionRepository
import app.files.ContentFileReader
import app.image.importer.ImageImporter
import app.imagegrid.data.GalleryPublisher
import app.imagegrid.data.GridImageDecoder
import app.imagegrid.ui.ScaleCalculator
import app.install.validation.InstallDependencies
import app.list.AppScanner
import app.qrcode2.QrHistoryRepository
import app.quicktransfer.ControlChannel
import app.quicktransfer.LanDiscovery
import app.quicktransfer.QuickTransferManager
import app.quicktransfer.store.TransferRepository
import app.rewardads.AdFreeStore
import app.rewardads.RewardAdManager
import app.rewardads.SplashAdManager
import app.settings.share.PosterExport
import app.settings.share.PosterRenderer
import app.settings.share.ShareConfigRepository
import app.viewmodel.ViewModelMapEntryPoint
import app.watermark.WatermarkSettingsStore
import certsignature.SignatureVerifier
import com.dalvovio.feature.ads.GroMoreSplashViewModel
import com.dalvovio.feature.applist.ui.AppDetailViewModel
import com.dalvovio.feature.applist.ui.AppListViewModel
import com.dalvovio.feature.auth.ui.AccountViewModel
import com.dalvovio.feature.deeplink.ui.DeepLinkTesterViewModel
import com.dalvovio.feature.deviceinfo.ui.DeviceInfoViewModel
import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import com.dalvovio.feature.homework.cloud.LearningCloudRepository
import com.dalvovio.feature.homework.print.LearningPrintViewModel
import com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel
import com.dalvovio.feature.homework.ui.HomeworkBoxViewModel
import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel
import com.dalvovio.feature.insight.PermissionAppListViewModel
import com.dalvovio.feature.insight.PermissionDashboardViewModel
import com.dalvovio.feature.menu.ui.MenuViewModel
import com.dalvovio.feature.monitor.ui.MonitorViewModel
import com.dalvovio.feature.normenix.data.DownloadPackageCoordinator
import com.dalvovio.feature.normenix.data.NormeNixRepository
import com.dalvovio.feature.normenix.ui.NormeNixViewModel
import com.dalvovio.feature.pdftools.PdfToolsViewModel
import com.dalvovio.feature.privacy.PrivacyConsentViewModel
import com.dalvovio.feature.qrcode.QrCodeViewModel
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import com.dalvovio.feature.ralretor.ui.RalreTorViewModel
import com.dalvovio.feature.settings.share.ShareAppViewModel
import com.dalvovio.feature.settings.ui.CacheManagementViewModel
import com.dalvovio.feature.settings.ui.MyViewModel
import com.dalvovio.feature.settings.update.VersionUpdateViewModel
import com.dalvovio.feature.signature.ui.SignatureViewModel
import com.dalvovio.feature.valvono.ui.DocumentScanArchiveDetailViewModel
import com.dalvovio.feature.valvono.ui.DocumentScanArchiveViewModel
import com.dalvovio.feature.valvono.ui.DocumentScanHomeViewModel
import com.dalvovio.feature.valvono.ui.DocumentScanResultViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint
import gen.ComponentEntryPoint
import gridlayout.GridLayoutCalculator
import javax.inject.Provider
import projects.ImageGridRepository
import qrengine.QrEngine
import R.TaskHandler
import R.WatermarkRepository
import thumbnail.ThumbnailGenerator
import app.viewmodel.HiltViewModelFactory as NameMapFactory
import dagger.hilt.android.components.ViewModelComponent as HiltViewModelComponent

/**
 * The view-model component: one provider per registered view model, each building a new view
 * model from the application graph and this component's [savedStateHandle].
 */
class ViewModelComponent(
  val appComponent: AppComponent,
  val serviceContainer: ServiceContainer,
  val savedStateHandle: SavedStateHandle,
) : HiltViewModelComponent, ComponentEntryPoint, ViewModelMapEntryPoint, ViewModelFactoriesEntryPoint {
  /**
   * A getter, so the context is read from appModule on each use. View models get the same context
   * that AppComponent's providers use.
   */
  private val context get() = appComponent.appModule.getContext()

  /**
   * The cast is unchecked because T is erased. A provider of the wrong type fails with
   * ClassCastException at the call site, where the value is used as the expected parameter type,
   * not inside this function.
   */
  @Suppress("UNCHECKED_CAST")
  private fun <T> Provider<Any?>.of(): T = get() as T

  /**
   * There is no caching here, unlike AppComponent's DoubleCheck providers: each get() runs create
   * again and returns a new view model.
   */
  private fun provide(create: () -> ViewModel) = Provider<ViewModel> { create() }

  /**
   * Only the view model is new per get(). The account service, repository and cache are the
   * singletons held by appComponent.
   */
  @JvmField val accountViewModel = provide { AccountViewModel(appComponent.accountService.of(), appComponent.learningCloudRepository.of(), appComponent.learningCache.of()) }
  @JvmField val appDetailViewModel = provide { AppDetailViewModel(appComponent.appScanner.of()) }
  @JvmField val appListViewModel = provide { AppListViewModel(context, appComponent.appScanner.of()) }
  @JvmField val cacheManagementViewModel = provide { CacheManagementViewModel(appComponent.cacheManager.of(), appComponent.listenerRegistry.of()) }
  /**
   * savedStateHandle is the handle this component was built with, so view models built here read
   * that view model's saved state.
   */
  @JvmField val cloudHomeworkDetailViewModel = provide { CloudHomeworkDetailViewModel(savedStateHandle, appComponent.learningCloudRepository.of(), appComponent.learningCache.of()) }
  @JvmField val deepLinkTesterViewModel = provide { DeepLinkTesterViewModel(appComponent.deepLinkStore.of(), appComponent.deepLinkHistoryQuery.of()) }
  @JvmField val deviceInfoViewModel = provide { DeviceInfoViewModel(appComponent.memoryUtils.of()) }
  @JvmField val valvoNoArchiveDetailViewModel = provide { DocumentScanArchiveDetailViewModel(savedStateHandle, appComponent.watermarkRepository.of()) }
  @JvmField val valvoNoArchiveViewModel = provide { DocumentScanArchiveViewModel(appComponent.watermarkRepository.of()) }
  @JvmField val valvoNoHomeViewModel = provide { DocumentScanHomeViewModel(appComponent.watermarkRepository.of()) }
  /**
   * WatermarkSettingsStore is created anew on each get() rather than taken from appComponent.
   */
  @JvmField val valvoNoResultViewModel = provide { DocumentScanResultViewModel(savedStateHandle, appComponent.watermarkRepository.of(), WatermarkSettingsStore(context)) }
  @JvmField val normeNixViewModel = provide { NormeNixViewModel(context, appComponent.normeNixRepository.of(), appComponent.downloadCoordinatorProvider.of(), appComponent.installDependencies.of()) }
  @JvmField val groMoreSplashViewModel = provide { GroMoreSplashViewModel(appComponent.splashAdManager.of()) }
  @JvmField val homeworkBoxViewModel = provide { HomeworkBoxViewModel(appComponent.accountService.of(), appComponent.learningCloudRepository.of(), appComponent.contentFileReader.of()) }
  /**
   * TaskHandler and ContextHolder are made new for each view model. ContextHolder wraps the same
   * module context.
   */
  @JvmField val garviRoViewModel = provide { GarviRoViewModel(appComponent.imageImporter.of(), TaskHandler(), ContextHolder(context), appComponent.eventReporter.of()) }
  /**
   * ScaleCalculator is passed without a constructor call, so every view model receives the same
   * instance. The other helpers are built fresh each time.
   */
  @JvmField val imageGridViewModel = provide { ImageGridViewModel(appComponent.imageGridRepository.of(), ThumbnailGenerator(), ScaleCalculator, GridLayoutCalculator(), GridImageDecoder(context), GalleryPublisher(context)) }
  @JvmField val learningPrintViewModel = provide { LearningPrintViewModel(context) }
  @JvmField val menuViewModel = provide { MenuViewModel(context, appComponent.cacheManager.of()) }
  @JvmField val monitorViewModel = provide { MonitorViewModel(context) }
  @JvmField val myViewModel = provide { MyViewModel(context, appComponent.cacheManager.of(), appComponent.rewardAdManager.of(), appComponent.adFreeStore.of()) }
  @JvmField val ralreTorViewModel = provide { RalreTorViewModel(appComponent.diagnosisService.of()) }
  @JvmField val pdfToolsViewModel = provide { PdfToolsViewModel(context) }
  /**
   * Each view model gets its own PermissionRepository, but all of them wrap the single shared
   * AppScanner.
   */
  @JvmField val permissionAppListViewModel = provide { PermissionAppListViewModel(context, PermissionRepository(appComponent.appScanner.of<AppScanner>())) }
  @JvmField val permissionDashboardViewModel = provide { PermissionDashboardViewModel(PermissionRepository(appComponent.appScanner.of<AppScanner>())) }
  @JvmField val privacyConsentViewModel = provide { PrivacyConsentViewModel(appComponent.privacyConsentStore.of()) }
  /**
   * The cast throws ClassCastException if the module's context is not an Application.
   */
  @JvmField val qrCodeViewModel = provide { QrCodeViewModel(context as Application, appComponent.appListLaunchEffect.of(), appComponent.qrHistoryRepository.of()) }
  @JvmField val quickTransferViewModel = provide { QuickTransferViewModel(context as Application, appComponent.quickTransferManager.of(), appComponent.discoveryBroadcaster.of(), appComponent.controlChannel.of(), appComponent.transferRepository.of()) }
  @JvmField val shareAppViewModel = provide { ShareAppViewModel(context, appComponent.shareConfigRepository.of(), appComponent.appListLaunchEffect.of(), appComponent.posterRenderer.of(), appComponent.posterExport.of()) }
  @JvmField val signatureViewModel = provide { SignatureViewModel(appComponent.signatureVerifier.of()) }
  @JvmField val versionUpdateViewModel = provide { VersionUpdateViewModel(appComponent.versionCheckRepository.of()) }

  /** Hilt's view-model map: each class named by the registry, built through the name map. */
  override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> {
    // The name-map factory is built once for each call of this method. Every provider in the
    // returned map shares it.
    val names = NameMapFactory(ComponentArgs(appComponent, serviceContainer))
    // Only the class keys of viewModelKeys are used; their values are ignored. Each provider hands
    // the class name, the class and this component's savedStateHandle to names.create. The name
    // map therefore decides which view model is built, and a get() on a provider builds a new one
    // each time.
    return ViewModelRegistry(appComponent, serviceContainer).viewModelKeys.keys.associateWith { cls ->
      @Suppress("UNCHECKED_CAST")
      Provider<ViewModel> { names.create(cls.name, cls as Class<ViewModel>, savedStateHandle) }
    }
  }

  /**
   * No assisted view models are registered, so Hilt receives an empty map.
   */
  override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()

  /** Hilt's builder of this component, handed the saved state of the view model to create. */
  class Builder(private val appComponent: AppComponent, private val serviceContainer: ServiceContainer) : ViewModelComponentBuilder {
    // Stays null until Hilt calls savedStateHandle.
    private var handle: SavedStateHandle? = null

    // Returns this builder so calls can chain. A later call replaces the handle stored earlier.
    override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = apply { this.handle = handle }

    // The lifecycle is not kept, and the built component never sees it.
    override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this

    // checkNotNull throws IllegalStateException if savedStateHandle was not called before build.
    override fun build(): HiltViewModelComponent = ViewModelComponent(appComponent, serviceContainer, checkNotNull(handle))
  }
}
