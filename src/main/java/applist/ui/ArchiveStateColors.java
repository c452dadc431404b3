/*
 * Pairs two packed color values, container and content, in a value object whose equality, hash and
 * text all come from those two longs.
 */
package applist.ui;


public final class ArchiveStateColors {

    public final long container;

    public final long content;

    public ArchiveStateColors(long container, long content) {
        this.container = container;
        this.content = content;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ArchiveStateColors)) {
            return false;
        }
        ArchiveStateColors archiveStateColors = (ArchiveStateColors) obj;
        // Two instances are equal only when both longs match exactly.
        return this.container == archiveStateColors.container && this.content == archiveStateColors.content;
    }

    @Override
    public final int hashCode() {
        // Example: container 1 and content 2 give 1 * 31 + 2 = 33, while swapping them gives 63,
        // so field order matters to the hash.
        int i = Long.hashCode(this.container) * 31;
        return Long.hashCode(this.content) + i;
    }

    @Override
    public final String toString() {
        // Java cannot call Color's toString, so the packed values are written in hex.
        return "ArchiveStateColors(container=0x" + Long.toHexString(this.container) + ", content=0x"
                + Long.toHexString(this.content) + ")";
    }
}
