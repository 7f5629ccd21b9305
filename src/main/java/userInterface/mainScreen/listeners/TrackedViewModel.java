package userInterface.mainScreen.listeners;

import androidx.lifecycle.ViewModel;

import logging.AppLogger;

/**
 * Hands its own class to {@link AppLogger} when constructed.
 */
public class TrackedViewModel extends ViewModel {

    public TrackedViewModel() {
        // Runs once per instance, before any subclass constructor body.
        AppLogger.trace(TrackedViewModel.class);
    }
}
