package ads.text;

import core.AppActivityBodySlot;
import core.FullVideoAdHolder;
import core.JavaClassType;
import core.SignatureEntry;
import kotlin.Pair;
import names.NameRef;
import support.ArchiveUiState;

final public class StandardRequest extends BaseRequest {
    /**
     * Passes every argument to BaseRequest unchanged and in the same order, adding no state or
     * behaviour of its own.
     */
    public StandardRequest(SignatureEntry url, ArchiveUiState callback, int readTimeoutMillis, JavaClassType resultClass, boolean wasValid, NameRef requestType, FullVideoAdHolder videoAdapter, AppActivityBodySlot metrics, int refreshIntervalMillis, boolean isCacheWarm, Pair currentUser) {
        super(url, callback, readTimeoutMillis, resultClass, wasValid, requestType, videoAdapter, metrics, refreshIntervalMillis, isCacheWarm, currentUser);
    }
}
