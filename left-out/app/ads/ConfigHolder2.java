/*
 * Wraps one ConfigTarget in a final field set at construction.
 */
package app.ads;

public final class ConfigHolder2 {
    public final ConfigTarget target;

    public ConfigHolder2(ConfigTarget configTarget) {
        this.target = configTarget;
    }
}
