/*
 * Checks, under Robolectric, two shared pieces: the opening screen's view binding, which must fail
 * with a NullPointerException naming the first absent view, and BackgroundTask, whose result and
 * error callbacks must reach the test and must not arrive after cancel. The runner tests poll
 * through waitFor, which mixes short real sleeps with idling the paused main looper, so work
 * posted to the main thread can run.
 */
package shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import common.BackgroundTask;
import common.ErrorListener;
import common.ScanStatusesWorker;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import userInterface.openingSplash.OpeningActivity;

/** The pieces every screen stands on: bindings and the background runner. */
@RunWith(RobolectricTestRunner.class)
public class SharedLayerTest {

    @Test
    public void bindingReportsTheFirstMissingViewByName() {
        // The activity is only built, not set up, so its onCreate never runs and inflateBinding is
        // the first code to look up views.
        OpeningActivity activity = Robolectric.buildActivity(OpeningActivity.class).get();
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // A layout without the splash's views, as a broken resource would give.
        LayoutInflater inflater = new LayoutInflater(context) {
            // Returning itself keeps any clone made from this inflater producing the same empty
            // layout.
            @Override
            public LayoutInflater cloneInContext(Context newContext) {
                return this;
            }

            // Every inflate, whatever the resource id, yields an empty RelativeLayout, so each
            // child view lookup comes back null.
            @Override
            public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
                return new RelativeLayout(context);
            }
        };
        try {
            activity.inflateBinding(inflater);
            fail("a missing view must be reported");
        } catch (NullPointerException e) {
            // The message must name progressIndicator in full resource form, as the first view
            // checked.
            assertEquals("Missing required view with ID: com.nextgen:id/progressIndicator",
                    e.getMessage());
        }
    }

    @Test
    public void runnerDeliversResultAndErrorOnTheMainThread() throws Exception {
        List<Object> results = new ArrayList<>();
        List<Exception> errors = new ArrayList<>();
        ScanStatusesWorker onResult = results::add;
        ErrorListener onError = errors::add;

        BackgroundTask ok = new BackgroundTask();
        // The task ignores its token and returns at once.
        ok.task = token -> "loaded";
        ok.setCallback(onResult);
        ok.start();
        waitFor(() -> !results.isEmpty());
        assertEquals("loaded", results.get(0));

        BackgroundTask failing = new BackgroundTask();
        IllegalStateException boom = new IllegalStateException("boom");
        failing.task = token -> {
            throw boom;
        };
        failing.setCallback(onResult);
        // The error listener is handed over as a WeakReference, not through setCallback.
        failing.errorListenerRef = new WeakReference<>(onError);
        failing.start();
        waitFor(() -> !errors.isEmpty());
        assertSame(boom, errors.get(0));
        // Still one result: the failing run may add only to errors.
        assertEquals(1, results.size());
    }

    @Test
    public void cancelledRunDeliversNothing() throws Exception {
        List<Object> results = new ArrayList<>();
        ScanStatusesWorker onResult = results::add;
        BackgroundTask task = new BackgroundTask();
        task.task = token -> {
            // The 200 ms sleep keeps the work running when cancel is called right after start.
            Thread.sleep(200);
            return "late";
        };
        task.setCallback(onResult);
        task.start();
        task.cancel(false);
        // The real sleep outlasts the task's 200 ms, then a second of looper time lets anything it
        // posted be delivered before the check.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(results.isEmpty());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 20 ms real sleep plus 50 ms of looper time, about 2 s real, before
        // the final assertion reports a timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
