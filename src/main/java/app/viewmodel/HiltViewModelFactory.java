/*
 * Creates view models for an AbstractSavedStateViewModelFactory. It builds a per-request
 * view-model component from the stored application component, the service container and the
 * request's SavedStateHandle. It then looks the requested class up by its fully qualified name in
 * a map of providers read from that component. A class without an entry fails with
 * IllegalStateException. Otherwise the provider's instance is returned with a closeable attached
 * that runs CloseableRegistry.closeAll when the view model is cleared. Nothing is cached, so every
 * create call rebuilds the component and the map.
 */
package app.viewmodel;

import dagger.hilt.EntryPoints;

import app.classid.ComponentArgs;
import app.core.AppComponent;
import app.core.ServiceContainer;
import app.core.ViewModelComponent;

import collections.MapBuilder;

import javax.inject.Provider;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.Map;

/**
 * Creates view models from the view-model component's map of class names to providers.
 */
public final class HiltViewModelFactory extends AbstractSavedStateViewModelFactory {

    /**
     * Holds the application component and service container that every created view-model
     * component is built from.
     */
    public final ComponentArgs components;

    public HiltViewModelFactory(ComponentArgs components) {
        this.components = components;
    }

    @Override
    public final <T extends ViewModel> T create(final String key, final Class<T> modelClass, final SavedStateHandle handle) {
        // A fresh registry per view model. Nothing in this method adds to its set, so on clear
        // closeAll performs only its main-thread check unless other code fills it.
        final CloseableRegistry registry = new CloseableRegistry();
        final ComponentArgs args = this.components;

        // Dereferences the handle so that a null SavedStateHandle fails with NullPointerException
        // before any component is built.
        handle.getClass();

        // The stored objects are cast, so ComponentArgs values of the wrong type raise
        // ClassCastException here. The entry-point result is cast back to ViewModelComponent so
        // its provider fields can be read.
        final ViewModelComponent component = (ViewModelComponent) EntryPoints.get(new ViewModelComponent(
                (AppComponent) args.appComponent,
                (ServiceContainer) args.serviceContainer,
                handle
        ), ViewModelMapEntryPoint.class);
        // Fails fast with NullPointerException if the entry point lookup gave null, before any
        // provider field is read.
        component.getClass();

        // Thirty entries follow, each pairing a view-model class name with the component's
        // provider for it. A class routed here without an entry makes the lookup below throw.
        final MapBuilder mb = new MapBuilder(1);
        {
            Map map = mb.map;

            map.put("com.dalvovio.feature.auth.ui.AccountViewModel", component.accountViewModel);

            map.put("com.dalvovio.feature.applist.ui.AppDetailViewModel", component.appDetailViewModel);

            map.put("com.dalvovio.feature.applist.ui.AppListViewModel", component.appListViewModel);

            map.put("com.dalvovio.feature.settings.ui.CacheManagementViewModel", component.cacheManagementViewModel);

            map.put("com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel", component.cloudHomeworkDetailViewModel);

            map.put("com.dalvovio.feature.deeplink.ui.DeepLinkTesterViewModel", component.deepLinkTesterViewModel);

            map.put("com.dalvovio.feature.deviceinfo.ui.DeviceInfoViewModel", component.deviceInfoViewModel);

            // The key and the field name differ here; only the key matters, and it must equal the
            // class's getName().
            map.put("com.dalvovio.feature.valvono.ui.DocumentScanArchiveDetailViewModel", component.valvoNoArchiveDetailViewModel);

            map.put("com.dalvovio.feature.valvono.ui.DocumentScanArchiveViewModel", component.valvoNoArchiveViewModel);

            map.put("com.dalvovio.feature.valvono.ui.DocumentScanHomeViewModel", component.valvoNoHomeViewModel);

            map.put("com.dalvovio.feature.valvono.ui.DocumentScanResultViewModel", component.valvoNoResultViewModel);

            map.put("com.dalvovio.feature.normenix.ui.NormeNixViewModel", component.normeNixViewModel);

            map.put("com.dalvovio.feature.ads.GroMoreSplashViewModel", component.groMoreSplashViewModel);

            map.put("com.dalvovio.feature.homework.ui.HomeworkBoxViewModel", component.homeworkBoxViewModel);

            map.put("com.dalvovio.feature.garviro.ui.GarviRoViewModel", component.garviRoViewModel);

            map.put("com.dalvovio.feature.imagegrid.ui.ImageGridViewModel", component.imageGridViewModel);

            map.put("com.dalvovio.feature.homework.print.LearningPrintViewModel", component.learningPrintViewModel);

            map.put("com.dalvovio.feature.menu.ui.MenuViewModel", component.menuViewModel);

            map.put("com.dalvovio.feature.monitor.ui.MonitorViewModel", component.monitorViewModel);

            map.put("com.dalvovio.feature.settings.ui.MyViewModel", component.myViewModel);

            map.put("com.dalvovio.feature.ralretor.ui.RalreTorViewModel", component.ralreTorViewModel);

            map.put("com.dalvovio.feature.pdftools.PdfToolsViewModel", component.pdfToolsViewModel);

            map.put("com.dalvovio.feature.insight.PermissionAppListViewModel", component.permissionAppListViewModel);

            map.put("com.dalvovio.feature.insight.PermissionDashboardViewModel", component.permissionDashboardViewModel);

            map.put("com.dalvovio.feature.privacy.PrivacyConsentViewModel", component.privacyConsentViewModel);

            map.put("com.dalvovio.feature.qrcode.QrCodeViewModel", component.qrCodeViewModel);

            map.put("com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel", component.quickTransferViewModel);

            map.put("com.dalvovio.feature.settings.share.ShareAppViewModel", component.shareAppViewModel);

            map.put("com.dalvovio.feature.signature.ui.SignatureViewModel", component.signatureViewModel);

            map.put("com.dalvovio.feature.settings.update.VersionUpdateViewModel", component.versionUpdateViewModel);
        }

        final Map map = mb.map;
        // The empty branch returns the shared empty map; otherwise the map is wrapped read-only.
        final Map paramViewModelCls = map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(map);
        // Keys are binary names from Class.getName(), so a nested class would need its $-separated
        // form, e.g. Outer$Inner.
        final Provider provider = (Provider) paramViewModelCls.get(modelClass.getName());
        if (provider == null) {
            throw new IllegalStateException("Expected the @HiltViewModel-annotated class '" + modelClass.getName() + "' to be available in the multi-binding of @HiltViewModelMap but none was found.");
        }

        // The cast throws ClassCastException if the provider yields something that is not a
        // ViewModel.
        ViewModel viewModel = (ViewModel) provider.get();
        // Attached after creation, so clearing the view model calls closeAll, which throws
        // IllegalStateException when clearing happens off the main thread.
        viewModel.addCloseable(registry::closeAll);

        // Unchecked cast that relies on the map key having matched modelClass's name.
        return (T) viewModel;
    }
}
