package mainScreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialog.DownloadDialog;
import app.ui.binding.ActivityScope;

import backend.BackendStandIn;

import com.nextgen.R;

import dataRepo.appConfigs.AppConfigs;
import dataRepo.appConfigs.AppConfigsRepo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import userInterface.mainScreen.MainActivity;

/**
 * Shared set-up of the main-screen tests (not a test itself): the app's servers and YouTube's
 * pages served from 127.0.0.1 by the backend stand-in, any other host refused by a proxy on a
 * closed local port, Terms and Language done in AppConfigs, and MainActivity started with the
 * intent the language screen sends.
 */
public abstract class MainScreenHarness {

    /** The one video the served watch page describes. */
    public static final String VIDEO_ID = "kJQP7kiw5Fk";
    public static final String VIDEO_URL = "https://www.youtube.com/watch?v=" + VIDEO_ID;
    public static final String VIDEO_TITLE = "Served test video";

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    protected BackendStandIn backend;
    protected Context context;

    @Before
    public void startServers() throws Exception {
        File root = folder.newFolder("backend");
        File api = new File(root, "downloader/api");
        api.mkdirs();
        for (String name : new String[] {"config", "version"}) {
            Files.copy(new File("src/test/resources/backend/downloader/api/" + name).toPath(),
                    new File(api, name).toPath());
        }
        backend = new BackendStandIn(root);
        backend.install();
        String base = backend.baseUrl();
        System.setProperty("newpipe.youtube.base", base);
        // YouTube's watch page (any ?v= is answered with it) and a playlist page.
        write(new File(root, "watch"), "<html><script>var ytInitialPlayerResponse = {"
                + "\"playabilityStatus\":{\"status\":\"OK\"},\"videoDetails\":{\"videoId\":\"" + VIDEO_ID
                + "\",\"title\":\"" + VIDEO_TITLE + "\",\"lengthSeconds\":\"125\",\"thumbnail\":{\"thumbnails\":"
                + "[{\"url\":\"" + base + "/thumb.jpg\",\"height\":360}]}}};</script></html>");
        write(new File(root, "playlist"), "<html><script>var ytInitialData = {\"contents\":["
                + "{\"playlistVideoRenderer\":{\"videoId\":\"" + VIDEO_ID + "\",\"title\":{\"simpleText\":\"First entry\"},"
                + "\"shortBylineText\":{\"simpleText\":\"Uploader\"},\"lengthSeconds\":\"61\"}},"
                + "{\"playlistVideoRenderer\":{\"videoId\":\"d5gf9dXFKCA\",\"title\":{\"simpleText\":\"Second entry\"},"
                + "\"shortBylineText\":{\"simpleText\":\"Uploader\"},\"lengthSeconds\":\"62\"}}]};</script></html>");
        // Hosts that are not on 127.0.0.1 (thumbnails on i.ytimg.com, mirrors) go to a proxy on
        // a closed local port and fail at once instead of reaching the network.
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "9");
        }
        context = RuntimeEnvironment.getApplication();
        AppConfigs config = AppConfigsRepo.getConfig();
        config.isTermsConditionsAgreed = true;
        config.isLocaleConfigured = true;
        config.selectedLanguageCode = "en";
        AppConfigsRepo.save(config);
    }

    @After
    public void stopServers() {
        for (String name : new String[] {"nextgen.updates.base", "nextgen.backend.base", "nextgen.partner.base",
                "newpipe.youtube.base", "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(name);
        }
        if (backend != null) backend.close();
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** MainActivity started with the intent LanguageClickListener sends. */
    protected MainActivity startMain() {
        Intent intent = new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return startMain(intent);
    }

    protected MainActivity startMain(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        MainActivity main = controller.setup().get();
        idle(500);
        return main;
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper in steps until the condition holds, for at most the given time. */
    protected static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle(50);
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        idle(50);
        return condition.getAsBoolean();
    }

    protected static Fragment shownFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    protected static ActivityScope scope(MainActivity main) {
        return (ActivityScope) main.binding;
    }

    /** The format picker if it is the dialog on screen, else null. */
    protected static DownloadDialog shownPicker() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof DownloadDialog && latest.isShowing() ? (DownloadDialog) latest : null;
    }

    /**
     * Waits until the format picker is on screen and its probe has put the served page's title
     * in its header (so the picker got the link that was given), and returns it.
     */
    protected static DownloadDialog awaitPickerWithServedTitle() {
        waitFor(() -> {
            DownloadDialog picker = shownPicker();
            if (picker == null) return false;
            TextView title = picker.findViewById(R.id.tvProbeTitle);
            return title != null && VIDEO_TITLE.contentEquals(title.getText());
        }, 15000);
        return shownPicker();
    }
}
