/*
 * Answers the ad SDK's privacy queries from the host slot's AdConfig: each can method says whether
 * the SDK may collect a kind of device data, and each get method supplies that data itself. Most
 * answers come from the AdConfig settings SparseArray, read by integer key through ConfigReader;
 * the rest come from AdConfig getters. Every call re-reads adHost.slotValues and casts it to
 * AdConfig, so that field must hold an AdConfig before the SDK starts querying.
 */
package ad.kuaishou.loader;

import common.ConfigReader;

import android.location.Location;
import android.util.SparseArray;

import ads.config.AdConfig;
import ads.config.AdLocation;

import com.kwad.sdk.api.KsCustomController;

import java.util.List;

public final class CustomController extends KsCustomController {
    /**
     * Read live on every query, so replacing its slotValues changes the answers the SDK gets from
     * then on.
     */
    public final AdHost adHost;

    public CustomController(AdHost sampleKsFullVideoAdapterNetwork) {
        this.adHost = sampleKsFullVideoAdapterNetwork;
    }

    @Override // com.kwad.sdk.api.KsCustomController
    public final boolean canReadInstalledPackages() {
        SparseArray<Object> sparseArray = ((AdConfig) this.adHost.slotValues).settings;
        // With no settings array at all the permission is granted; with one present, false is
        // passed as the fallback to ConfigReader.
        if (sparseArray != null) {
            return ((Boolean) ConfigReader.read(sparseArray.get(8026), Boolean.class, (Object) false)).booleanValue();
        }
        return true;
    }

    @Override // com.kwad.sdk.api.KsCustomController
    public final boolean canReadLocation() {
        SparseArray<Object> sparseArray = ((AdConfig) this.adHost.slotValues).settings;
        // Same rule as canReadInstalledPackages, under key 8024.
        if (sparseArray != null) {
            return ((Boolean) ConfigReader.read(sparseArray.get(8024), Boolean.class, (Object) false)).booleanValue();
        }
        return true;
    }

    @Override // com.kwad.sdk.api.KsCustomController
    public final boolean canUseMacAddress() {
        return ((AdConfig) this.adHost.slotValues).isMacAddressAllowed();
    }

    @Override // com.kwad.sdk.api.KsCustomController
    public final boolean canUseNetworkState() {
        // Answered by the same AdConfig flag as canUseMacAddress, so the two always agree.
        return ((AdConfig) this.adHost.slotValues).isMacAddressAllowed();
    }

    @Override // com.kwad.sdk.api.KsCustomController
    public final boolean canUseOaid() {
        return ((AdConfig) this.adHost.slotValues).isOaidAllowed();
    }

    @Override // com.kwad.sdk.api.KsCustomController
    public final boolean canUsePhoneState() {
        SparseArray<Object> sparseArray = ((AdConfig) this.adHost.slotValues).settings;
        // Same rule as canReadInstalledPackages, under key 8023.
        if (sparseArray != null) {
            return ((Boolean) ConfigReader.read(sparseArray.get(8023), Boolean.class, (Object) false)).booleanValue();
        }
        return true;
    }

    @Override // com.kwad.sdk.api.KsCustomController
    public final boolean canUseStoragePermission() {
        SparseArray<Object> sparseArray = ((AdConfig) this.adHost.slotValues).settings;
        // Same rule as canReadInstalledPackages, under key 8025.
        if (sparseArray != null) {
            return ((Boolean) ConfigReader.read(sparseArray.get(8025), Boolean.class, (Object) false)).booleanValue();
        }
        return true;
    }

    @Override // com.kwad.sdk.api.KsCustomController
    public final String getAndroidId() {
        SparseArray<Object> sparseArray = ((AdConfig) this.adHost.slotValues).settings;
        // Without a settings array the SDK gets an empty string; with one, the entry under 8485 is
        // read as a String with null as the fallback.
        if (sparseArray == null) {
            return "";
        }
        return (String) ConfigReader.read(sparseArray.get(8485), String.class, (Object) null);
    }

    @Override // com.kwad.sdk.api.KsCustomController
    public final String getImei() {
        SparseArray<Object> sparseArray = ((AdConfig) this.adHost.slotValues).settings;
        // Same pattern as getAndroidId, under key 8484.
        if (sparseArray == null) {
            return "";
        }
        return (String) ConfigReader.read(sparseArray.get(8484), String.class, (Object) null);
    }

    @Override // com.kwad.sdk.api.KsCustomController
    public final String[] getImeis() {
        List deviceImeis = ((AdConfig) this.adHost.slotValues).getDeviceImeis();
        // Null and empty lists both give the SDK null rather than an empty array; otherwise each
        // element is cast to String and copied in order, so a two-item list yields a two-element
        // array.
        if (deviceImeis != null && !deviceImeis.isEmpty()) {
            int size = deviceImeis.size();
            String[] imeis = new String[size];
            for (int i = 0; i < size; i++) {
                imeis[i] = (String) deviceImeis.get(i);
            }
            return imeis;
        }
        return null;
    }

    @Override // com.kwad.sdk.api.KsCustomController
    public final List getInstalledPackages() {
        List appList = ((AdConfig) this.adHost.slotValues).getAppList();
        // An empty list becomes null, as in getImeis; a non-empty list is returned itself, not a
        // copy.
        if (appList == null || appList.isEmpty()) {
            return null;
        }
        return appList;
    }

    @Override // com.kwad.sdk.api.KsCustomController
    public final Location getLocation() {
        AdLocation location = ((AdConfig) this.adHost.slotValues).getLocation();
        if (location != null) {
            // A new Location with an empty provider name is built on each call; only latitude and
            // longitude are copied, so the other Location fields keep their defaults.
            Location location2 = new Location("");
            location2.setLatitude(location.latitude);
            location2.setLongitude(location.longitude);
            return location2;
        }
        return null;
    }

    @Override // com.kwad.sdk.api.KsCustomController
    public final String getMacAddress() {
        SparseArray<Object> sparseArray = ((AdConfig) this.adHost.slotValues).settings;
        // Same pattern as getAndroidId, under key 8487.
        if (sparseArray == null) {
            return "";
        }
        return (String) ConfigReader.read(sparseArray.get(8487), String.class, (Object) null);
    }

    @Override // com.kwad.sdk.api.KsCustomController
    public final String getOaid() {
        SparseArray<Object> sparseArray = ((AdConfig) this.adHost.slotValues).settings;
        // Same pattern as getAndroidId, under key 8486.
        if (sparseArray == null) {
            return "";
        }
        return (String) ConfigReader.read(sparseArray.get(8486), String.class, (Object) null);
    }
}
