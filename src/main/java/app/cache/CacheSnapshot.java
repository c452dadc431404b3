/*
 * Immutable breakdown of cache usage in bytes: a total plus image-processing, app-runtime and
 * external-temporary parts, with field-by-field equality, a matching hash and a readable string.
 */
package app.cache;

public final class CacheSnapshot {
    public final long appRuntimeBytes;
    public final long externalTemporaryBytes;
    public final long imageProcessingBytes;
    public final long totalBytes;

    /**
     * Values are stored as given; nothing checks that totalBytes equals the sum of the parts or
     * that any value is non-negative.
     */
    public CacheSnapshot(long totalBytes, long imageProcessingBytes, long appRuntimeBytes, long externalTemporaryBytes) {
        this.totalBytes = totalBytes;
        this.imageProcessingBytes = imageProcessingBytes;
        this.appRuntimeBytes = appRuntimeBytes;
        this.externalTemporaryBytes = externalTemporaryBytes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CacheSnapshot)) {
            return false;
        }
        CacheSnapshot cacheSnapshot = (CacheSnapshot) obj;
        // Fields are compared in constructor order, and the first mismatch returns false.
        if (this.totalBytes != cacheSnapshot.totalBytes) {
            return false;
        }
        if (this.imageProcessingBytes != cacheSnapshot.imageProcessingBytes) {
            return false;
        }
        if (this.appRuntimeBytes != cacheSnapshot.appRuntimeBytes) {
            return false;
        }
        return this.externalTemporaryBytes == cacheSnapshot.externalTemporaryBytes;
    }

    @Override
    public final int hashCode() {
        // Folds the four hashes in the order total, image, runtime, external with multiplier 31;
        // e.g. all fields 1 gives ((1*31+1)*31+1)*31+1 = 30784.
        return Long.hashCode(this.externalTemporaryBytes) + ((((Long.hashCode(this.totalBytes) * 31) + Long.hashCode(this.imageProcessingBytes)) * 31) + Long.hashCode(this.appRuntimeBytes)) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CacheSnapshot(totalBytes=");
        sb.append(this.totalBytes);
        sb.append(", imageProcessingBytes=");
        sb.append(this.imageProcessingBytes);
        sb.append(", appRuntimeBytes=");
        sb.append(this.appRuntimeBytes);
        sb.append(", externalTemporaryBytes=");
        sb.append(this.externalTemporaryBytes);
        sb.append(")");
        return sb.toString();
    }
}
