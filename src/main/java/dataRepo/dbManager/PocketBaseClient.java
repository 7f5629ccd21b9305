package dataRepo.dbManager;

/**
 * Base of the repositories that read from the app's server; each names the collection it serves.
 */
public abstract class PocketBaseClient {

    public abstract String getCollectionName();
}
