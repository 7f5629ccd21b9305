package ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ads.switchboard.AdSwitchboard;

import app.download2.RewardAdGate;

import backend.BackendStandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the ad tests: a served folder with the remote ad config, the backend
 * stand-in pointed at by the host settings, and a fresh switchboard (a process-wide singleton
 * that would otherwise keep the previous test's config).
 */
final class AdTestSupport {
    private AdTestSupport() {}

    static BackendStandIn serve(File root, String configJson) throws Exception {
        File config = new File(root, "downloader/api/config");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), configJson.getBytes(StandardCharsets.UTF_8));
        BackendStandIn backend = new BackendStandIn(root);
        backend.install();
        resetAds();
        return backend;
    }

    static void resetAds() {
        AdSwitchboard.instance = null;
        RewardAdGate.pendingRewardCallback = null;
        RewardAdGate.pendingDismissCallback = null;
    }

    static void clearHosts() {
        for (String name : new String[] {"updates", "backend", "partner"}) {
            System.clearProperty("nextgen." + name + ".base");
        }
        resetAds();
    }

    /** Idles the main looper in steps until the condition holds or the time runs out. */
    static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    static File[] posted(File root, String suffix) {
        File[] files = new File(root, "posted").listFiles((d, n) -> n.endsWith(suffix));
        return files == null ? new File[0] : files;
    }
}
