package updater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.BackendStandIn;

import com.nextgen.R;

import dataRepo.appConfigs.AppConfigsRepo;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import userInterface.appUpdater.AppUpdaterActivity;
import userInterface.mainScreen.MainActivity;
import userInterface.openingSplash.OpeningActivity;

/** The updater screen, its download and its other buttons. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterActivityTest {

    /**
     * Each version folder comes from here, so served files go away after the test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled from Random(7) in serve, so the bytes and their hash are the same on every run.
     */
    private final byte[] apk = new byte[300_000];
    /**
     * Replaced by each serveVersion call; stop closes whichever is current.
     */
    private BackendStandIn backend;
    private MockWebServer apkServer;
    /**
     * Lowercase hex SHA-256 of apk, 64 characters, written into the version JSON.
     */
    private String apkSha;

    @Before
    public void serve() throws Exception {
        new Random(7).nextBytes(apk);
        apkSha = hex(MessageDigest.getInstance("SHA-256").digest(apk));
        // The APK host answers HEAD with the size and a ranged GET with 206 and the rest.
        apkServer = new MockWebServer();
        apkServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("HEAD".equals(request.getMethod())) {
                    return new MockResponse().setHeader("Content-Length", apk.length);
                }
                String range = request.getHeader("Range");
                if (range != null) {
                    // Every non-digit is stripped, so bytes=100000- gives 100000 and the reply is
                    // bytes 100000-299999/300000, carrying the last 200,000 bytes.
                    int from = Integer.parseInt(range.replaceAll("[^0-9]", ""));
                    return new MockResponse().setResponseCode(206)
                            .setHeader("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length)
                            .setBody(new Buffer().write(Arrays.copyOfRange(apk, from, apk.length)));
                }
                // Without a Range header the whole APK is sent with the default status.
                return new MockResponse().setBody(new Buffer().write(apk));
            }
        });
        // Port 0 lets the system pick a free port, which apkServer.url then puts into the version
        // JSON, so the server must start before serveVersion.
        apkServer.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        serveVersion(apkSha);
    }

    private void serveVersion(String sha) throws Exception {
        if (backend != null) backend.close();
        File root = folder.newFolder();
        File version = new File(root, "downloader/api/version");
        version.getParentFile().mkdirs();
        // apk_size_bytes is 3145728, exactly 3 × 1024 × 1024, which the first test expects shown
        // as 3.0 MB; the screen lists this figure, not the 300,000 real bytes.
        Files.write(version.toPath(), ("{\"package_name\": \"com.nextgen\", \"version_code\": 99, \"version_name\": \"9.9.9\","
                + " \"apk_url\": \"" + apkServer.url("/downloader/apk/app-99.apk") + "\", \"apk_sha256\": \"" + sha + "\","
                + " \"release_date\": \"2026-12-10\", \"apk_size_bytes\": 3145728,"
                + " \"whats_new\": \"<ul><li>Faster downloads</li><li>Admin portal fixes</li></ul>\"}").getBytes());
        backend = new BackendStandIn(root);
        backend.install();
    }

    @After
    public void stop() throws Exception {
        backend.close();
        apkServer.shutdown();
        // TestApp sets these only when unset, so clearing them lets the next test's app point them
        // back at the closed local port.
        for (String name : new String[] {"updates", "backend", "partner"}) System.clearProperty("nextgen." + name + ".base");
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // %02x on a byte prints its unsigned value in two digits: -1 gives ff and 10 gives 0a.
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The splash checks the updates host and hands the served update to the updater screen. */
    private Intent updaterIntentFromSplash() throws Exception {
        Activity opening = Robolectric.buildActivity(OpeningActivity.class).setup().get();
        // The splash gives the check 4.5 s before it moves on without it: the clock is moved in
        // small steps while the (real-time) fetch runs, so a slow machine doesn't lose the race.
        for (int i = 0; i < 300 && shadowOf(opening).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            Thread.sleep(50);
        }
        // Unlike the peek in the loop, get consumes the intent; 300 rounds give 9 s of looper
        // time, past the 4.5 s limit.
        Intent next = shadowOf(opening).getNextStartedActivity();
        // A splash that moved on without the update would start another screen, which this
        // assertion rejects.
        assertEquals(AppUpdaterActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static File updatesDir(Activity activity) {
        // The updater's working folder under the app's external Downloads directory, where stale
        // and partial APKs are placed.
        return new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "updates");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void updateNowDownloadsChecksAndAsksToAllowInstalls() throws Exception {
        // Installs are refused at first, so the screen must send the user to the settings page
        // before installing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        ActivityController<AppUpdaterActivity> controller =
                Robolectric.buildActivity(AppUpdaterActivity.class, updaterIntentFromSplash()).setup();
        AppUpdaterActivity activity = controller.get();
        assertEquals("v9.9.9 (99)", text(activity, R.id.txtLatestVersion));
        assertEquals("2026-12-10", text(activity, R.id.txtReleaseDate));
        assertEquals("3.0 MB", text(activity, R.id.txtUpdateSize));
        String changelog = text(activity, R.id.tvVersionChangelog);
        assertTrue(changelog, changelog.contains("Faster downloads"));
        // The changelog must keep the first list item and drop the second.
        assertFalse(changelog, changelog.contains("Admin"));

        // A leftover APK in the updates folder, which pressing Update Now must delete.
        File stale = new File(updatesDir(activity), "old-1.apk");
        stale.getParentFile().mkdirs();
        stale.createNewFile();
        activity.findViewById(R.id.btnUpdateNow).performClick();
        // The progress dialog shows at once on the click, before any bytes arrive.
        assertTrue(activity.progressDialog.dialog.isShowing());
        assertNotNull(activity.progressBar);
        assertFalse(stale.exists());

        // Installs from this app are not allowed yet: the screen asks for them.
        waitFor(() -> activity.pendingApkFile != null);
        // The saved file must match the served bytes exactly.
        assertArrayEquals(apk, Files.readAllBytes(activity.pendingApkFile.toPath()));
        assertEquals("100%", activity.titleText.getText().toString());
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", ask.getAction());
        assertEquals("package:com.nextgen", ask.getDataString());

        // Back with the permission granted, the APK goes to the installer.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Pause then resume stands for coming back from settings; that is when the pending APK
        // goes to the installer and pendingApkFile is cleared.
        controller.pause().resume();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content URI is expected, not a file path.
        assertEquals("content", install.getData().getScheme());
        assertNull(activity.pendingApkFile);
    }

    @Test
    public void partialFileIsResumedWithARangeRequest() throws Exception {
        Intent intent = updaterIntentFromSplash();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        AppUpdaterActivity activity = Robolectric.buildActivity(AppUpdaterActivity.class, intent).setup().get();
        File part = new File(updatesDir(activity), "update-99.apk.part");
        part.getParentFile().mkdirs();
        // The first 100,000 of 300,000 bytes sit in the .part file the updater resumes from.
        Files.write(part.toPath(), Arrays.copyOf(apk, 100_000));
        // Counts requests made before the click; the loop below starts after these and the HEAD
        // taken first.
        int before = apkServer.getRequestCount();

        activity.findViewById(R.id.btnUpdateNow).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The finished file keeps the .part name and now holds all 300,000 bytes.
        assertArrayEquals(apk, Files.readAllBytes(part.toPath()));
        // The first request taken is the size check; each GET after it must ask from byte 100000
        // onward.
        RecordedRequest head = apkServer.takeRequest();
        for (int i = before + 1; i < apkServer.getRequestCount(); i++) {
            RecordedRequest request = apkServer.takeRequest();
            if ("GET".equals(request.getMethod())) assertEquals("bytes=100000-", request.getHeader("Range"));
        }
        assertNotNull(head);
    }

    @Test
    public void fileWithTheWrongHashIsRejected() throws Exception {
        // The first two hex digits are forced to 00, and the test expects this served hash to be
        // refused.
        serveVersion("00" + apkSha.substring(2));
        AppUpdaterActivity activity = Robolectric.buildActivity(AppUpdaterActivity.class, updaterIntentFromSplash()).setup().get();
        activity.findViewById(R.id.btnUpdateNow).performClick();
        // downloadInProgress turning false marks the end of the run, here by failure.
        waitFor(() -> !activity.downloadInProgress);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.containerDownloadError).getVisibility());
        assertEquals(activity.getString(R.string.label_download_has_failed), text(activity, R.id.tvDownloadError));
        assertNull(activity.pendingApkFile);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The rejected partial file must be deleted.
        assertFalse(new File(updatesDir(activity), "update-99.apk.part").exists());
        // The whole file was fetched before its hash turned it away.
        boolean fetched = false;
        for (int i = 0, n = apkServer.getRequestCount(); i < n; i++) {
            fetched |= "GET".equals(apkServer.takeRequest().getMethod());
        }
        assertTrue(fetched);
    }

    @Test
    public void completeFileWithMatchingHashIsNotFetchedAgain() throws Exception {
        Intent intent = updaterIntentFromSplash();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        AppUpdaterActivity activity = Robolectric.buildActivity(AppUpdaterActivity.class, intent).setup().get();
        File part = new File(updatesDir(activity), "update-99.apk.part");
        part.getParentFile().mkdirs();
        // The whole APK already sits in the .part file, so only its hash needs checking.
        Files.write(part.toPath(), apk);
        activity.findViewById(R.id.btnUpdateNow).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
        // Every request must be a HEAD: the file is not downloaded again.
        for (int i = 0, n = apkServer.getRequestCount(); i < n; i++) {
            assertEquals("HEAD", apkServer.takeRequest().getMethod());
        }
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        AppUpdaterActivity activity = Robolectric.buildActivity(AppUpdaterActivity.class, updaterIntentFromSplash()).setup().get();
        activity.findViewById(R.id.btnUpdateNow).performClick();
        // The dialog's right button cancels, and downloadInProgress must be false right after the
        // click.
        activity.progressDialog.dialog.findViewById(R.id.btnDialogRight).performClick();
        assertFalse(activity.downloadInProgress);
        assertFalse(activity.progressDialog == null ? false : activity.progressDialog.dialog.isShowing());
        // Looper time, a real pause and more looper time give any late result from the worker a
        // chance to arrive; none may set pendingApkFile or start an install.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.pendingApkFile);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void remindLaterReturnsToMain() throws Exception {
        AppUpdaterActivity activity = Robolectric.buildActivity(AppUpdaterActivity.class, updaterIntentFromSplash()).setup().get();
        activity.findViewById(R.id.btnRemindLater).performClick();
        // The remind flag must be set in the stored app config.
        assertTrue(AppConfigsRepo.getConfig().isUserNeedToRemindForAppUpdate);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity must be started with CLEAR_TOP while the updater finishes itself.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void officialSiteOpensThePage() throws Exception {
        AppUpdaterActivity activity = Robolectric.buildActivity(AppUpdaterActivity.class, updaterIntentFromSplash()).setup().get();
        activity.findViewById(R.id.btnVisitOfficial).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The browser intent must carry the official page URL from the app's string resources.
        assertEquals(activity.getString(R.string.http_tubeaio_official_page_url), view.getDataString());
    }
}
