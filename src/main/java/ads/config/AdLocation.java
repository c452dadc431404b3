package ads.config;

/** A location the host app hands to the ad SDKs: latitude and longitude only. */
public final class AdLocation {
    public final double latitude;
    public final double longitude;

    public AdLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
