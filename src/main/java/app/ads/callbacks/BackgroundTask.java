/*
 * Runs one of four actions picked by kind against a single target: showing or failing a rewarded
 * ad, sending GET requests to a list of URLs, requesting layout of a text field's editor, and
 * restoring a tile's scale before opening the partner page. The target is cast inside run
 * according to kind, so each kind must be paired with the matching type. Kinds without a case fall
 * out of the switch and return without effect.
 */
package app.ads.callbacks;



import app.home.ui.DownloaderFragment;
import app.ui.binding.ScreenBinding2;

import androidx.viewbinding.ViewBinding;


import com.google.android.material.textfield.TextInputLayout;


import java.util.List;




import ads.switchboard.AdSwitchboard;
import ads.switchboard.StartAppManager;


import okhttp3.OkHttpClient;



import okhttp3.Request;

import userInterface.ads.FullscreenPartnerAdActivity;

import util.HttpSupport;


public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object target;

    public BackgroundTask(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                FullscreenPartnerAdActivity fullscreenPartnerAdActivity = (FullscreenPartnerAdActivity) obj;
                // Nothing happens if the activity is finishing, destroyed or flagged finished;
                // otherwise the impression is recorded and the ad shown only when a rewarded ad
                // reports ready, and the failure path runs when it does not.
                if (!fullscreenPartnerAdActivity.isFinishing() && !fullscreenPartnerAdActivity.isDestroyed() && !fullscreenPartnerAdActivity.finished) {
                    if (StartAppManager.isRewardedReady()) {
                        fullscreenPartnerAdActivity.recordImpression();
                        fullscreenPartnerAdActivity.showStartIoAd();
                    } else {
                        fullscreenPartnerAdActivity.handleLoadFailure();
                    }
                }
                return;
            case 1:
                List<String> urls = (List<String>) obj;
                // One client with timeout values 4 and 5 is shared by every request in the list.
                OkHttpClient client = HttpSupport.getClientWithTimeouts(4, 5);
                // Fire one request per URL; failures are ignored.
                for (String url : urls) {
                    try {
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(url);
                        requestBuilder.get();
                        Request request = requestBuilder.build();
                        // execute is OkHttp's blocking call, so this kind has to run off the main
                        // thread; each response is closed straight away since its body is never
                        // read.
                        client.newCall(request).execute().close();
                    } catch (Exception ignored) {
                    }
                }
                return;
            // Asks the layout's edit text for a new layout pass and returns.
            case 4:
                ((TextInputLayout) obj).getEditText().requestLayout();
                return;
            case 5:
                DownloaderFragment downloaderFragment = (DownloaderFragment) obj;
                ViewBinding layoutBinding = downloaderFragment.binding;
                // When binding is null the scale animation is skipped but the page is still
                // opened.
                if (layoutBinding != null) {
                    ((ScreenBinding2) layoutBinding).tileCardOne.animate().scaleX(1.0f).scaleY(1.0f).setDuration(140).start();
                }
                // The page address comes from AdSwitchboard.partnerBase() each time this runs.
                downloaderFragment.openUrl(AdSwitchboard.partnerBase());
                return;
        }
    }

    /**
     * The activity argument is not kept; the task is fixed to kind 1 with the URL list as target.
     */
    public BackgroundTask(FullscreenPartnerAdActivity fullscreenPartnerAdActivity, List list) {
        this.kind = 1;
        this.target = list;
    }
}
