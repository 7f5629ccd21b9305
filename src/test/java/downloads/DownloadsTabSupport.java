package downloads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.download2.DownloadManager;
import app.downloads.DownloadViewHolder;
import app.downloads.DownloadsFragment;

import com.nextgen.R;

import dataRepo.downloads.DownloadInfo;
import dataRepo.downloads.DownloadsInfoRepo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import userInterface.mainScreen.MainActivity;

/** What the Downloads tab tests share: the app's main screen, its Play tab and records made for a test. */
public final class DownloadsTabSupport {

    private DownloadsTabSupport() {}

    /** The main screen as the app starts it, with a fresh engine (its singleton outlives a test). */
    static ActivityController<MainActivity> startMain() {
        DownloadManager.instance = null;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(500);
        // The first start asks for the notification permission; that request is not the tab's.
        while (shadowOf(controller.get()).getNextStartedActivity() != null) { }
        return controller;
    }

    /**
     * Makes the host's storage agree with a device's: Robolectric puts the public Download folder
     * outside its external storage root, so the app's FileProvider ("external-path") could not
     * serve a downloaded file. FileProvider also keeps the roots of an earlier test's folders in
     * a static cache, which a new process on a device never has.
     */
    static void shareableStorage() throws Exception {
        File downloads = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        synchronized (cache.get(null)) {
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        }
    }

    /** Presses the bottom bar's Play tab and gives back the Downloads screen it shows. */
    public static DownloadsFragment openPlayTab(MainActivity activity) {
        activity.findViewById(R.id.btnPlayTab).performClick();
        idle(500);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue("Play tab shows " + shown, shown instanceof DownloadsFragment);
        return (DownloadsFragment) shown;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static RecyclerView list(DownloadsFragment fragment) {
        return fragment.requireView().findViewById(R.id.recyclerDownloads);
    }

    /** Lays the list out tall enough for every row and gives back the holder of row position. */
    static DownloadViewHolder row(DownloadsFragment fragment, int position) {
        RecyclerView list = list(fragment);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return (DownloadViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** The row showing the record named name, or null. */
    static DownloadViewHolder rowNamed(DownloadsFragment fragment, String name) {
        int count = fragment.adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            DownloadViewHolder holder = row(fragment, i);
            if (holder != null && name.contentEquals(holder.fileNameView.getText())) return holder;
        }
        return null;
    }

    /** A record of the given status, stored in the real store. */
    static DownloadInfo record(String name, int status) {
        DownloadInfo info = new DownloadInfo();
        info.fileName = name;
        info.fileExtension = name.substring(name.lastIndexOf('.'));
        info.fileMimeType = name.endsWith(".mp3") ? "audio/mpeg" : "video/mp4";
        info.fileUrl = "http://127.0.0.1:9/" + name;
        info.downloadStatus = status;
        info.isComplete = status == 4;
        info.isRunning = status == 0 || status == 1 || status == 5;
        info.ytdlpExecutionCommand = "720p HD (MP4)";
        info.fileSize = 4096;
        info.fileSizeInFormat = "4.0 KB";
        info.progressPercentage = status == 4 ? 100 : 40;
        if (status == 3) info.userAlertMessage = "Server replied HTTP 500";
        DownloadsInfoRepo.save(info);
        return info;
    }

    /** Starts a download of server's /media/name through the engine, as the download dialog does. */
    static DownloadInfo startDownload(Context context, MockWebServer server, String name) {
        DownloadInfo info = new DownloadInfo();
        info.fileName = name;
        info.fileExtension = ".mp4";
        info.fileMimeType = "video/mp4";
        info.fileUrl = server.url("/media/" + name).toString();
        DownloadManager.getInstance().enqueue(context, info, false);
        return info;
    }

    /** The stored record of info, as the engine last saved it. */
    static DownloadInfo stored(DownloadInfo info) {
        return DownloadsInfoRepo.getById(info.downloadId);
    }

    /** A finished record whose file exists in the app's download folder. */
    static DownloadInfo finishedWithFile(Context context, String name) throws IOException {
        File file = new File(DownloadManager.getDownloadDirectory(context), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
        DownloadInfo info = record(name, 4);
        info.finalFilePath = file.getAbsolutePath();
        info.fileDirectory = file.getParent();
        info.completedTimeDateInFormat = "16 Dec 2026";
        DownloadsInfoRepo.save(info);
        return info;
    }
}
