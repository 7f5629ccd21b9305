package util;

/**
 * The approximate location of the device as the geo lookup fills it: token is the two-letter
 * country code, nonce the country name, packageName the city and signature the region; minValue
 * and maxValue are the rounded latitude and longitude, valid only while enabled is true.
 */
public final class AttestResult {
    public String token = "";
    public String nonce = "";
    public String packageName = "";
    public String signature = "";
    public boolean enabled;
    public double minValue;
    public double maxValue;
}
