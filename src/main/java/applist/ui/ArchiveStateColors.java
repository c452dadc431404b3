package applist.ui;

import androidx.compose.ui.focus.a_2;
import androidx.compose.ui.graphics.Color;

/**
 * Holds a pair of packed Color values that are compared by value, not identity. Equal instances
 * always hash alike.
 */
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
        return Color.equals_impl0(this.container, archiveStateColors.container) && Color.equals_impl0(this.content, archiveStateColors.content);
    }

    @Override
    public final int hashCode() {
        // Computed as hash(container) * 31 + hash(content). For example, 2 and 5 give 67, and
        // swapping them gives 157, so the order matters.
        int i = Color.hashCode_impl(this.container) * 31;
        return Color.hashCode_impl(this.content) + i;
    }

    @Override
    public final String toString() {
        return a_2.t("ArchiveStateColors(container=", Color.toString_impl(this.container), ", content=",
                Color.toString_impl(this.content), ")");
    }
}
