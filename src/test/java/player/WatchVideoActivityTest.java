/*
 * Drives the local media playback screen under Robolectric, using WAV files written into the app's
 * files directory and intents shaped like the Downloads play button's. Each test builds
 * WatchVideoActivity from such an intent, advances the paused main looper with idle, then reads
 * the activity's player, mediaUri, title and isAudio fields and searches its view tree with
 * showsText and button. The tests cover playback and its lifecycle, the audio label, refusal of a
 * missing file, the order in which a URI is chosen, and the Open External and Share choosers.
 */
package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.nextgen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import userInterface.watchVideo.WatchVideoActivity;

/** The local media screen plays a saved file. */
@RunWith(RobolectricTestRunner.class)
public class WatchVideoActivityTest {

    /** A one-second 8 kHz mono 16-bit PCM WAV written for the run. */
    static File writeWav(File file) throws IOException {
        return writeWav(file, 1);
    }

    /**
     * Writes a valid PCM WAV of the given length to file and returns the same file, replacing any
     * earlier contents.
     */
    static File writeWav(File file, int seconds) throws IOException {
        // At 8000 samples per second, one second gives 8000 samples; each mono 16-bit sample takes
        // 2 bytes.
        int samples = 8000 * seconds;
        // The 44 bytes are the RIFF, fmt and data headers. For one second this is 44 + 16000 =
        // 16044 bytes, little-endian as the WAV format requires.
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8-byte tag and length, so it is 16044 - 8
        // = 16036 = 36 + 16000.
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        // The fmt chunk holds 16 bytes: format 1 (PCM), 1 channel, 8000 Hz, a byte rate of 8000 *
        // 2 = 16000, block align 2 and 16 bits per sample.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        // The data chunk length is the sample bytes alone, 16000 for one second.
        b.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // A 440 Hz sine with a peak of 8000 stays well inside the short range, so the cast
            // never wraps.
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        }
        // The try-with-resources block closes the stream even when the write fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /** The intent the Downloads list's play button (DownloadActionListener kind 5) sends. */
    private static Intent playIntent(Application app, File file, String title) {
        Intent intent = new Intent(app, WatchVideoActivity.class);
        intent.putExtra("extra_media_uri", Uri.fromFile(file).toString());
        intent.putExtra("extra_media_path", file.getAbsolutePath());
        intent.putExtra("extra_media_title", title);
        // This is true only for titles ending in ".mp3" in any case. A title with trailing spaces,
        // or "clip.wav", sends false.
        intent.putExtra("extra_is_audio", title.toLowerCase().endsWith(".mp3"));
        // The read grant matches what the play button sends. The new-task flag lets the intent
        // start from an Application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task that falls due in that
     * time.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Looks for a TextView whose text equals text exactly, stopping at any view that is not
     * VISIBLE. A match inside a hidden or gone parent therefore does not count.
     */
    private static boolean showsText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) if (showsText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Finds the first Button in depth-first order whose label equals text, or returns null. Unlike
     * showsText, it ignores visibility.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                Button found = button(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void savedFilePlaysThroughTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = writeWav(new File(app.getFilesDir(), "clip.wav"));
        ActivityController<WatchVideoActivity> controller =
                Robolectric.buildActivity(WatchVideoActivity.class, playIntent(app, file, "clip.wav")).setup();
        WatchVideoActivity activity = controller.get();
        // Waits at most 20 rounds of 100 ms of looper time, stopping as soon as the player leaves
        // buffering.
        for (int i = 0; i < 20 && activity.player.getPlaybackState() == Player.STATE_BUFFERING; i++) idle(100);

        assertFalse(activity.isFinishing());
        // The file path is turned into a content URI under the provider authority, even though the
        // intent's URI extra is a file: URI.
        assertEquals(Uri.parse("content://com.nextgen.provider/files/clip.wav"), activity.mediaUri);
        assertEquals(activity.mediaUri, activity.player.getCurrentMediaItem().localConfiguration.uri);
        assertNull(activity.player.getPlayerError());
        // The one-second file is read and played (to its end while the looper idles).
        int state = activity.player.getPlaybackState();
        // The looper may have idled past the one-second clip by now, so either ready or ended
        // passes.
        assertTrue("state " + state, state == Player.STATE_READY || state == Player.STATE_ENDED);
        assertTrue(activity.player.getPlayWhenReady());
        FrameLayout container = activity.findViewById(R.id.playerContainer);
        assertTrue(container.getChildAt(0) instanceof StyledPlayerView);
        assertSame(activity.player, ((StyledPlayerView) container.getChildAt(0)).getPlayer());
        View root = activity.getWindow().getDecorView();
        assertTrue(showsText(root, "clip.wav"));
        // The label reads as video because the title does not end in .mp3, even though the file is
        // a WAV.
        assertTrue(showsText(root, "Offline Video (MP4)"));

        // Pausing must clear playWhenReady, and destroying must release the player and null the
        // field.
        controller.pause();
        assertFalse(activity.player.getPlayWhenReady());
        controller.stop().destroy();
        assertNull(activity.player);
    }

    @Test
    public void audioTitleMarksTheTrackAsAudio() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = writeWav(new File(app.getFilesDir(), "Song.M4A"));
        WatchVideoActivity activity =
                Robolectric.buildActivity(WatchVideoActivity.class, playIntent(app, file, "  Song.M4A ")).setup().get();
        assertTrue(activity.isAudio);
        assertEquals("Song.M4A", activity.title);
        assertTrue(showsText(activity.getWindow().getDecorView(), "Audio Track (MP3)"));
    }

    @Test
    public void missingFileIsRefusedWithAToast() {
        Application app = RuntimeEnvironment.getApplication();
        // There is no URI extra and no data, and the file at the path does not exist, so nothing
        // can be played.
        Intent intent = new Intent(app, WatchVideoActivity.class)
                .putExtra("extra_media_path", new File(app.getFilesDir(), "gone.mp4").getAbsolutePath())
                .putExtra("extra_media_title", "gone.mp4");
        WatchVideoActivity activity = Robolectric.buildActivity(WatchVideoActivity.class, intent).setup().get();
        // The activity finishes during setup, before any player is built.
        assertTrue(activity.isFinishing());
        assertNull(activity.player);
        assertEquals("Unable to open media file.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFileFallsBackToTheUriThenTheIntentData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File empty = new File(app.getFilesDir(), "empty.mp4");
        // createNewFile leaves a zero-length file, which the activity does not accept as the
        // source.
        empty.createNewFile();
        Intent intent = new Intent(app, WatchVideoActivity.class)
                .putExtra("extra_media_path", empty.getAbsolutePath())
                .setData(Uri.parse("http://127.0.0.1:1/data.mp4"));
        WatchVideoActivity activity = Robolectric.buildActivity(WatchVideoActivity.class, intent).setup().get();
        // With the file rejected and no URI extra, the intent's data URI is used.
        assertEquals(Uri.parse("http://127.0.0.1:1/data.mp4"), activity.mediaUri);
        // The same intent is changed and reused. The padded extra is trimmed and takes precedence
        // over the data URI.
        intent.putExtra("extra_media_uri", " http://127.0.0.1:1/extra.mp4 ");
        activity = Robolectric.buildActivity(WatchVideoActivity.class, intent).setup().get();
        assertEquals(Uri.parse("http://127.0.0.1:1/extra.mp4"), activity.mediaUri);
    }

    @Test
    public void openExternalAndShareSendTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = writeWav(new File(app.getFilesDir(), "clip.wav"));
        WatchVideoActivity activity =
                Robolectric.buildActivity(WatchVideoActivity.class, playIntent(app, file, "clip.wav")).setup().get();
        View root = activity.getWindow().getDecorView();

        button(root, "Open External").performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(activity.mediaUri, view.getData());
        // The MIME type is video/mp4 here even though the file is a WAV.
        assertEquals("video/mp4", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        button(root, "Share").performClick();
        chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.mediaUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Shared from EvADownloader: clip.wav", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // No activity can take the chooser: the user is told instead of the screen crashing.
        shadowOf(app).checkActivities(true);
        button(root, "Open External").performClick();
        assertEquals("No external player available.", ShadowToast.getTextOfLatestToast());
    }
}
