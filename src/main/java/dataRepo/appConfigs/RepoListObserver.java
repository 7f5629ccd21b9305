package dataRepo.appConfigs;

import dataRepo.userDetails.AppUserRepo;

import io.objectbox.reactive.DataObserver;

import java.util.List;

/**
 * Forwards observed query results either to the app configs repo (kind 0)
 * or to the app user repo (any other kind).
 */
public final class RepoListObserver implements DataObserver {

    public final int kind;

    public RepoListObserver(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onData(Object arg) {
        // The cast assumes every notification carries a List; any other payload throws
        // ClassCastException here.
        List it = (List) arg;
        int i = this.kind;
        switch (i) {
            // Every kind except 0, negative values included, goes to the user repo.
            default:
                AppUserRepo.onAppUsersChanged(it);
                return;
            case 0:
                AppConfigsRepo.onAppConfigsChanged(it);
                return;
        }
    }
}
