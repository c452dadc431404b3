/*
 * Immutable holder for the four text lines of a share poster, with value equality over all four
 * strings.
 */
package app.settings.share;

public final class PosterContent {
    public final String headline;
    public final String tagline;
    public final String scanTitle;
    public final String scanSubtitle;

    /**
     * All four arguments must be non-null, because equals and hashCode call methods on each field
     * directly.
     */
    public PosterContent(String headline, String tagline, String scanTitle, String scanSubtitle) {

        this.headline = headline;
        this.tagline = tagline;
        this.scanTitle = scanTitle;
        this.scanSubtitle = scanSubtitle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PosterContent) {
                PosterContent posterContent = (PosterContent) obj;
                posterContent.getClass();
                if (this.headline.equals(posterContent.headline) && this.tagline.equals(posterContent.tagline) && this.scanTitle.equals(posterContent.scanTitle) && this.scanSubtitle.equals(posterContent.scanSubtitle)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in order with a multiplier of 31 from a fixed seed, so objects equal
        // under equals always hash alike.
        int a = ((((-356841817 + this.headline.hashCode()) * 31 + this.tagline.hashCode()) * 31) + this.scanTitle.hashCode()) * 31;
        return this.scanSubtitle.hashCode() + a;
    }


    @Override
    public final String toString() {
        // The brand name printed here is a constant, not a field, so it is the same for every
        // instance and plays no part in equals or hashCode.
        StringBuilder sb = new StringBuilder("PosterContent(brandName=方舟工具箱, headline=");
        sb.append(this.headline);
        sb.append(", tagline=");
        sb.append(this.tagline);
        sb.append(", scanTitle=");
        sb.append(this.scanTitle);
        sb.append(", scanSubtitle=");
        sb.append(this.scanSubtitle);
        sb.append(")");
        return sb.toString();
    }
}
