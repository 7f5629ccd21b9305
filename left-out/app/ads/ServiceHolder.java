/*
 * Wraps one ServiceSettings in a final, publicly readable field.
 */
package app.ads;

public final class ServiceHolder {
    public final ServiceSettings service;

    public ServiceHolder(ServiceSettings service) {
        this.service = service;
    }
}
