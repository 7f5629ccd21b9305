package app.info;

import android.os.Build;

/**
 * A text description of the device for crash reports.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * One "Name: value" line per Build field, for example "Manufacturer: Google\nModel: Pixel 7\n...".
     */
    public static String describe() {
        return "Manufacturer: " + Build.MANUFACTURER
                + "\nBrand: " + Build.BRAND
                + "\nModel: " + Build.MODEL
                + "\nDevice: " + Build.DEVICE
                + "\nProduct: " + Build.PRODUCT
                + "\nHardware: " + Build.HARDWARE
                + "\nSupported ABIs: " + String.join(", ", Build.SUPPORTED_ABIS);
    }
}
