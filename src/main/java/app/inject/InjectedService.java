/*
 * Base Service that lazily creates a ComponentHolder and injects one dependency during onCreate;
 * kind decides which. Kind 0 treats the instance as a TransferService and sets its transfer engine
 * from the app component. Any other kind treats it as a DownloadPackageService and sets its
 * coordinator. generatedComponent builds the holder once under a lock, and onCreate injects before
 * calling the superclass.
 */
package app.inject;

import android.app.Service;

import com.dalvovio.feature.normenix.data.DownloadPackageCoordinator;
import com.dalvovio.feature.normenix.service.DownloadPackageService;
import com.dalvovio.feature.quicktransfer.service.TransferService;

import app.core.ServiceHolder;

import app.quicktransfer.QuickTransferManager;

import download.ServiceComponent;

import gen.GeneratedComponentHolder;

import component.ComponentHolder;

public abstract class InjectedService extends Service implements GeneratedComponentHolder {
    /**
     * Volatile so the double-checked creation in generatedComponent hands a fully built holder to
     * other threads.
     */
    public volatile ComponentHolder component;
    public final int kind;
    public final Object lock;
    public boolean injected;

    public InjectedService(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.lock = new Object();
                this.injected = false;
                return;
            default:
                this.lock = new Object();
                this.injected = false;
                return;
        }
    }

    @Override
    public final Object generatedComponent() {
        switch (this.kind) {
            case 0:
                if (this.component == null) {
                    Object lock;
                    lock = this.lock;
                    synchronized (lock) {
                        // Checked again inside the lock so that two racing callers create only one
                        // holder.
                        if (this.component == null) {
                            this.component = new ComponentHolder(this);
                        }
                    }
                }
                return this.component.generatedComponent();
            default:
                if (this.component == null) {
                    Object lock;
                    lock = this.lock;
                    synchronized (lock) {
                        if (this.component == null) {
                            this.component = new ComponentHolder(this);
                        }
                    }
                }
                return this.component.generatedComponent();
        }
    }

    @Override
    public void onCreate() {
        switch (this.kind) {
            case 0:
                // Injection happens before super.onCreate, and the flag stops a second call from
                // replacing the injected engine.
                if (!this.injected) {
                    this.injected = true;
                    // The cast below assumes kind 0 is used only by TransferService; any other
                    // subclass fails here with ClassCastException.
                    ServiceComponentBase serviceComponentBase = (ServiceComponentBase) generatedComponent();
                    ((TransferService) this).transferEngine = (QuickTransferManager) ((ServiceHolder) serviceComponentBase).appComponent.quickTransferManager.get();
                }
                super.onCreate();
                return;
            default:
                if (!this.injected) {
                    this.injected = true;
                    // Other kinds must be DownloadPackageService subclasses, whose coordinator
                    // comes from the provider on the app component.
                    ServiceComponent serviceComponent = (ServiceComponent) generatedComponent();
                    ((DownloadPackageService) this).coordinator = (DownloadPackageCoordinator) ((ServiceHolder) serviceComponent).appComponent.downloadCoordinatorProvider.get();
                }
                super.onCreate();
                return;
        }
    }
}
