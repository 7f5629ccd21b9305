package listeners;

import android.view.View;

/**
 * Click listener whose action is chosen by kind in the constructor; target means what that
 * kind's case casts it to. Kind 4: the in-feed ad card's dismiss button; target is the card,
 * which is hidden (AdUtils.bindInFeedAd shows it again on the next bind). Kind 6: the WhatsApp
 * status dialog's Refresh button; target is the scan task (ScanStatusesTask), which is run again.
 */
public final class RefreshClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public RefreshClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 4:
                ((View) this.target).setVisibility(View.GONE);
                break;
            case 6:
                ((Runnable) this.target).run();
                break;
            default:
                break;
        }
    }
}
