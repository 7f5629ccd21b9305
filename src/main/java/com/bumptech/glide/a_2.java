package com.bumptech.glide;

import ads.switchboard.AdListener;
import ads.switchboard.PartnerOffer;

/**
 * Token handed to a task's call. Kind 25: target is the common.BackgroundTask running the task.
 * Kind 27: the partner ad screen's listener for its remote config refresh; target is the
 * FullscreenPartnerAdActivity.
 */
public final class a_2 implements AdListener {

    public final int kind;

    public final Object target;

    public a_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 27 (the only kind that listens): the refreshed config only serves the screen's next
     * offer, which pickNextAd reads from the switchboard; the ad on screen keeps the lock it
     * started with, so nothing changes here.
     */
    @Override
    public void onAdLoaded(PartnerOffer partnerOffer) {
    }
}
