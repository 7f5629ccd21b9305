package dataRepo.userDetails;

/**
 * Location values found for the user; the field names match the AppUser fields they fill.
 */
public final class GeoDetails {

    public String countryCode;

    public String locationCity;

    public String locationRegion;

    public static void notifyListener(OnLocationDataListener listener, GeoDetails details) {
        listener.onComplete(details);
    }

    /**
     * Receives the geo details once a lookup has finished.
     */
    public interface OnLocationDataListener {
        void onComplete(GeoDetails details);
    }
}
