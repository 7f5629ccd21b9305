package dataRepo.appConfigs;

import io.objectbox.Box;

import java.util.List;

/**
 * Static access point for the app's one AppConfigs record. The record is created on first use,
 * and replaced by the stored one whenever the box changes.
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

    public static synchronized void save(AppConfigs appConfigs) {
        config = appConfigs;
        box.put(appConfigs);
    }

    public static synchronized void onAppConfigsChanged(List list) {
        if (!list.isEmpty()) config = (AppConfigs) list.get(0);
    }
}
