/*
 * Lists the fully qualified names of the ViewModel classes and turns them into a class-keyed map
 * and a component builder. viewModelClassNames fills a private line list in a fixed order and
 * copies it into an unmodifiable set. getViewModelKeys loads each of those names with
 * Class.forName. The AppComponent and ServiceContainer given to the constructor are passed to
 * every ViewModelComponent.Builder this registry creates.
 */
package app.core;

import app.qrcode2.QrCodeEntryPoint;
import app.viewmodel.ActivityEntryPoint;
import app.viewmodel.ViewModelClassProvider;
import data.DataEntryPoint;
import gen.ComponentEntryPoint;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * ViewModelRegistry — ViewModel 类名注册表
 * <p>
 * 持有 AppComponent 与 ServiceContainer，并提供全部 ViewModel 的完全限定类名集合。
 * </p>
 */
public final class ViewModelRegistry implements Marker, QrCodeEntryPoint, DataEntryPoint, ViewModelClassProvider, ActivityEntryPoint, ComponentEntryPoint {
    public final AppComponent appComponent;

    public final ServiceContainer serviceContainer;

    public ViewModelRegistry(AppComponent appComponent, ServiceContainer serviceContainer) {
        this.appComponent = appComponent;

        this.serviceContainer = serviceContainer;
    }

    /**
     * viewModelClassNames — 全部 ViewModel 的完全限定类名
     * <p>
     * 空集合、单元素集合或不可修改的集合。
     * </p>
     */
    public Set viewModelClassNames() {
        // Names accumulate in insertion order in printHelper.lines. A duplicate would be kept in
        // the list but would collapse when copied into the HashSet below.
        PrintHelper printHelper = new PrintHelper(11);
        printHelper.addLine("com.dalvovio.feature.auth.ui.AccountViewModel");
        printHelper.addLine("com.dalvovio.feature.applist.ui.AppDetailViewModel");
        printHelper.addLine("com.dalvovio.feature.applist.ui.AppListViewModel");
        printHelper.addLine("com.dalvovio.feature.settings.ui.CacheManagementViewModel");
        printHelper.addLine("com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel");
        printHelper.addLine("com.dalvovio.feature.deeplink.ui.DeepLinkTesterViewModel");
        printHelper.addLine("com.dalvovio.feature.deviceinfo.ui.DeviceInfoViewModel");
        printHelper.addLine("com.dalvovio.feature.valvono.ui.DocumentScanArchiveDetailViewModel");
        printHelper.addLine("com.dalvovio.feature.valvono.ui.DocumentScanArchiveViewModel");
        printHelper.addLine("com.dalvovio.feature.valvono.ui.DocumentScanHomeViewModel");
        printHelper.addLine("com.dalvovio.feature.valvono.ui.DocumentScanResultViewModel");
        printHelper.addLine("com.dalvovio.feature.normenix.ui.NormeNixViewModel");
        printHelper.addLine("com.dalvovio.feature.ads.GroMoreSplashViewModel");
        printHelper.addLine("com.dalvovio.feature.homework.ui.HomeworkBoxViewModel");
        printHelper.addLine("com.dalvovio.feature.garviro.ui.GarviRoViewModel");
        printHelper.addLine("com.dalvovio.feature.imagegrid.ui.ImageGridViewModel");
        printHelper.addLine("com.dalvovio.feature.homework.print.LearningPrintViewModel");
        printHelper.addLine("com.dalvovio.feature.menu.ui.MenuViewModel");
        printHelper.addLine("com.dalvovio.feature.monitor.ui.MonitorViewModel");
        printHelper.addLine("com.dalvovio.feature.settings.ui.MyViewModel");
        printHelper.addLine("com.dalvovio.feature.ralretor.ui.RalreTorViewModel");
        printHelper.addLine("com.dalvovio.feature.pdftools.PdfToolsViewModel");
        printHelper.addLine("com.dalvovio.feature.insight.PermissionAppListViewModel");
        printHelper.addLine("com.dalvovio.feature.insight.PermissionDashboardViewModel");
        printHelper.addLine("com.dalvovio.feature.privacy.PrivacyConsentViewModel");
        printHelper.addLine("com.dalvovio.feature.qrcode.QrCodeViewModel");
        printHelper.addLine("com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel");
        printHelper.addLine("com.dalvovio.feature.settings.share.ShareAppViewModel");
        printHelper.addLine("com.dalvovio.feature.signature.ui.SignatureViewModel");
        printHelper.addLine("com.dalvovio.feature.settings.update.VersionUpdateViewModel");
        ArrayList<String> lines = printHelper.lines;
        // An empty list yields the shared immutable empty set, and a single name yields an
        // immutable singleton.
        if (lines.isEmpty()) {
            return Collections.EMPTY_SET;
        }
        if (lines.size() == 1) {
            return Collections.singleton(lines.get(0));
        }
        // With the 30 names above, this branch is taken. The HashSet drops insertion order, and
        // the unmodifiable wrapper makes add or remove throw UnsupportedOperationException.
        return Collections.unmodifiableSet(new HashSet<>(lines));
    }

    /**
     * The line list of app.convert.PrintHelper's kind 11, which collects the names above; that
     * merged class can't be compiled (README), so its list part stands here.
     */
    private static final class PrintHelper {
        /**
         * The initial capacity of 30 equals the number of addLine calls in viewModelClassNames, so
         * the list does not need to grow while it is filled.
         */
        final ArrayList<String> lines = new ArrayList<>(30);

        PrintHelper(int kind) {
        }

        void addLine(String line) {
            lines.add(line);
        }
    }

    /** The view-model classes named above, as Hilt's hiltViewModel() looks them up. */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
        // A new mutable map is built on each call, so a caller that changes it does not affect
        // later results.
        Map<Class<?>, Boolean> keys = new HashMap<>();
        for (Object name : viewModelClassNames()) {
            // One name whose class cannot be found aborts the whole lookup with an
            // IllegalStateException wrapping the ClassNotFoundException; no partial map is
            // returned.
            try {
                // Class.forName with one argument also initializes the class, so any static
                // initializer runs here. Every value is TRUE, so only the key set carries
                // information.
                keys.put(Class.forName((String) name), Boolean.TRUE);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return keys;
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
        // Each call returns a new builder bound to the same appComponent and serviceContainer that
        // the constructor received.
        return new ViewModelComponent.Builder(appComponent, serviceContainer);
    }
}
