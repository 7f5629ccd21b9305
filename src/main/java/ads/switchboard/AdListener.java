package ads.switchboard;

/**
 * Told when a remote config fetch has finished, with the default offer of the config then in use.
 */
public interface AdListener {
    void onAdLoaded(PartnerOffer partnerOffer);
}
