/*
 * Wraps one ConfigMessage in a final, publicly readable field.
 */
package app.ads;

public final class ConfigHolder3 {
    public final ConfigMessage config;

    public ConfigHolder3(ConfigMessage config) {
        this.config = config;
    }
}
