/*
 * Wraps one AdSetup in a final field that only the constructor sets.
 */
package app.ads;

public final class ConfigHolder {
    public final AdSetup setup;

    public ConfigHolder(AdSetup setup) {
        this.setup = setup;
    }
}
