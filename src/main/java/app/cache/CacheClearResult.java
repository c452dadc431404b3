/*
 * Immutable value holding how many bytes a cache clear removed and the paths it could not clear,
 * with value-based equality, hashing and text form.
 */
package app.cache;

import java.util.ArrayList;

public final class CacheClearResult {
    public final long clearedBytes;
    public final ArrayList failedPaths;

    public CacheClearResult(long clearedBytes, ArrayList failedPaths) {
        this.clearedBytes = clearedBytes;
        this.failedPaths = failedPaths;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CacheClearResult) {
                CacheClearResult cacheClearResult = (CacheClearResult) obj;
                // Both fields must match, and failedPaths uses ArrayList.equals, so the same paths
                // in a different order are not equal.
                if (this.clearedBytes == cacheClearResult.clearedBytes && this.failedPaths.equals(cacheClearResult.failedPaths)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, so equal results hash equally; e.g. clearedBytes 1
        // with an empty list gives 1*31 + 1 = 32.
        return this.failedPaths.hashCode() + (Long.hashCode(this.clearedBytes) * 31);
    }

    @Override
    public final String toString() {
        return "CacheClearResult(clearedBytes=" + this.clearedBytes + ", failedPaths=" + this.failedPaths + ")";
    }
}
