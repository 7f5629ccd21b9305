/*
 * Sends feedback from FeedbackActivity to a BackendStandIn that is set up fresh for each test in a
 * temporary folder. Each posted request is stored as a file under "posted", and posted() lists
 * those files. Tests drive the screen through its views: rating buttons, the image picker answered
 * by pick, the email and message fields, and Send. They then check the view model, visibilities,
 * toasts and the stored request bodies. waitFor advances the looper and also sleeps in real time,
 * because the upload finishes off the main thread.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import backend.BackendStandIn;

import com.nextgen.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import userInterface.userFeedback.FeedbackActivity;

/** Feedback with a rating, text and an image reaches the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /**
     * TemporaryFolder makes a new folder before each test and deletes it afterwards, so posts
     * never carry over between tests.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private BackendStandIn backend;
    /**
     * This is the folder handed to the backend; posted() reads the requests stored under it.
     */
    private File served;

    @Before
    public void serve() throws Exception {
        // backend.install() must run before any activity is built in the test.
        served = folder.newFolder();
        backend = new BackendStandIn(served);
        backend.install();
    }

    @After
    public void stop() {
        backend.close();
        // Clears the three base-address properties so that no value set during this test reaches a
        // later one.
        for (String name : new String[] {"updates", "backend", "partner"}) System.clearProperty("nextgen." + name + ".base");
    }

    /**
     * Runs at most 100 rounds, each advancing looper time by 100 ms and sleeping 20 ms so
     * background threads can progress. That is about 2 s of real time and 10 s of looper time
     * before the final assertion fails with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Taps the attachment frame and answers the image picker with uri. */
    private static void pick(FeedbackActivity activity, Uri uri) {
        activity.findViewById(R.id.btnUploadPic).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Idling the looper runs work that the result posts, such as the attachment check and view
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File[] posted() {
        // listFiles returns null when the posted folder does not exist yet, which is the case
        // before any request. The null is mapped to an empty array.
        File[] files = new File(served, "posted").listFiles((dir, name) -> name.endsWith("_downloader_api_feedback"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void ratingTextAndImageReachTheBackend() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // "Excellent" is preselected and lights the happy face.
        assertEquals("Excellent", activity.viewModel.rating.getValue());
        assertTrue(activity.findViewById(R.id.imgHappy).isSelected());

        activity.findViewById(R.id.btnGood).performClick();
        assertEquals("Good", activity.viewModel.rating.getValue());
        // Choosing a rating selects its face and deselects the one before, so only one face is lit
        // at a time.
        assertTrue(activity.findViewById(R.id.imgGood).isSelected());
        assertFalse(activity.findViewById(R.id.imgHappy).isSelected());

        File image = new File(activity.getFilesDir(), "shot.png");
        Files.write(image.toPath(), PNG);
        Uri uri = FileProvider.getUriForFile(activity, "com.nextgen.provider", image);
        // Any URI from FileProvider works here, because the screen reads the image through the
        // content resolver.
        pick(activity, uri);
        assertEquals(uri, activity.viewModel.attachment.getValue());
        assertEquals(View.GONE, activity.findViewById(R.id.tvAddImage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnClearAttachment).getVisibility());

        ((EditText) activity.findViewById(R.id.editEmail)).setText("someone@example.org");
        ((EditText) activity.findViewById(R.id.editFeedback)).setText("The player skips.");
        activity.findViewById(R.id.btnSendReport).performClick();
        // Send finishes the activity only after the upload succeeds, so the test waits for that.
        waitFor(activity::isFinishing);

        File[] posts = posted();
        assertEquals(1, posts.length);
        // ISO-8859-1 maps each byte to exactly one char. This lets the raw PNG bytes in the
        // multipart body be matched as a string at the last check.
        String body = new String(Files.readAllBytes(posts[0].toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(body, body.contains("name=\"rating\"") && body.contains("Good"));
        assertTrue(body.contains("someone@example.org"));
        assertTrue(body.contains("The player skips."));
        assertTrue(body.contains("filename=\"shot.png\""));
        assertTrue(body.contains(new String(PNG, StandardCharsets.ISO_8859_1)));
        assertEquals(activity.getString(R.string.hint_feedback_sent_thank_you), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyMessageIsAnsweredAndNotSent() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editFeedback)).setText("   ");
        activity.findViewById(R.id.btnSendReport).performClick();
        // One second of looper time gives any posted send work a chance to run before nothing is
        // asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.hint_feedback_message_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, posted().length);
    }

    @Test
    public void imageOfFiveMegabytesOrMoreIsRefusedAndClearResets() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        File big = new File(activity.getFilesDir(), "big.png");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // setLength creates a sparse file of exactly 5 * 1024 * 1024 = 5242880 bytes, so a
            // size equal to the limit is refused.
            file.setLength(5L * 1024 * 1024);
        }
        pick(activity, FileProvider.getUriForFile(activity, "com.nextgen.provider", big));
        // The refused image leaves no attachment and keeps the "add image" hint visible.
        assertNull(activity.viewModel.attachment.getValue());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvAddImage).getVisibility());

        File small = new File(activity.getFilesDir(), "shot.png");
        Files.write(small.toPath(), PNG);
        pick(activity, FileProvider.getUriForFile(activity, "com.nextgen.provider", small));
        assertNotNull(activity.viewModel.attachment.getValue());
        // Clear drops the attachment and returns both views to their empty state.
        activity.findViewById(R.id.btnClearAttachment).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvAddImage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnClearAttachment).getVisibility());
    }
}
