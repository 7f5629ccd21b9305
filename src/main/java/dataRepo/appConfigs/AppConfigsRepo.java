package dataRepo.appConfigs;

import io.objectbox.Box;

import java.util.List;

/**
 * Static access point for the app's one AppConfigs record. The record is created on first use,
 * or taken from the box when the box reports it first.
 */
public final class AppConfigsRepo {

    private static Box<AppConfigs> box;

    private static AppConfigs config;

    private AppConfigsRepo() {}

    public static synchronized void initialize(Box<AppConfigs> configBox) {
        box = configBox;
        config = null;
        box.query().build().subscribe().observer(new RepoListObserver(0));
    }

    public static synchronized AppConfigs getConfig() {
        if (config == null) {
            List<AppConfigs> stored = box.getAll();
            if (stored.isEmpty()) {
                config = new AppConfigs();
                box.put(config);
            } else {
                config = stored.get(0);
            }
        }
        return config;
    }

    /** A copy of the stored record, for a screen whose changes count only once it saves them. */
    public static synchronized AppConfigs getStoredCopy() {
        return box.get(getConfig().entityId);
    }

    public static synchronized void save(AppConfigs appConfigs) {
        config = appConfigs;
        box.put(appConfigs);
    }

    // The box's records arrive on ObjectBox's observer thread and may be older than the held
    // record (saved since), so they only fill an empty cache.
    public static synchronized void onAppConfigsChanged(List list) {
        if (config == null && !list.isEmpty()) config = (AppConfigs) list.get(0);
    }
}
