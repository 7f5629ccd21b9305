package userInterface.mainScreen.listeners;

import androidx.lifecycle.z0_2;

import logging.AppLogger;

/**
 * Hands its own class to {@link AppLogger} when constructed.
 */
public class TrackedViewModel extends z0_2 {

    public TrackedViewModel() {
        // Runs once per instance, before any subclass constructor body.
        AppLogger.trace(TrackedViewModel.class);
    }
}
