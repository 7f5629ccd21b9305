package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import backend.BackendStandIn;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import userInterface.intentHandler.IntentHandlerActivity;
import userInterface.openingSplash.LauncherActivity;

/**
 * The start command (README): starts the app under Robolectric from LauncherActivity, follows
 * each activity it starts and prints what each screen shows; where a first-run screen waits for
 * the user (Terms, Language) it presses the button that goes on. With -Dstart.url=LINK it then
 * shares LINK into IntentHandlerActivity and follows that too. The servers are the stand-in of
 * stubs/backend, serving the folder given by -Dstart.backend (default src/test/resources/backend).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        File given = new File(System.getProperty("start.backend", "src/test/resources/backend"));
        // The stand-in stores what is posted in the folder it serves: serve a copy.
        File served = Files.createTempDirectory("backend").toFile();
        ServedBackend.copyTree(given.toPath(), served.toPath());
        try (BackendStandIn backend = new BackendStandIn(served)) {
            backend.install();
            follow(Robolectric.buildActivity(LauncherActivity.class));
            String url = System.getProperty("start.url", "");
            if (!url.isEmpty()) {
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, url);
                follow(Robolectric.buildActivity(IntentHandlerActivity.class, share));
            }
            File posted = backend.postedDir();
            String[] names = posted.list();
            if (names != null) {
                for (String name : names) {
                    System.out.println("[server received] " + name + ": "
                            + new String(Files.readAllBytes(new File(posted, name).toPath())));
                }
            }
        }
    }

    /** Starts the activity, then each activity it starts in turn, printing every screen. */
    private static void follow(ActivityController<? extends Activity> controller) {
        for (int step = 0; step < 12 && controller != null; step++) {
            Activity activity = controller.setup().get();
            // Lets delayed work (the splash's timers, background results) reach the screen.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            print(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                // A first run waits for the user on Terms and Language: press the button that
                // goes on, as a person would.
                View root = activity.getWindow().getDecorView();
                RadioButton choice = firstRadio(root);
                if (choice != null && !choice.isChecked()) {
                    System.out.println("  [picks \"" + choice.getText() + "\"]");
                    choice.performClick();
                }
                Button onward = onward(root);
                if (onward != null) {
                    System.out.println("  [presses \"" + onward.getText() + "\"]");
                    onward.performClick();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                    next = shadowOf(activity).getNextStartedActivity();
                }
            }
            if (next == null || next.getComponent() == null) return;
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                controller = Robolectric.buildActivity(type, next);
            } catch (ClassNotFoundException e) {
                System.out.println("[starts " + next.getComponent().getClassName() + ", not found]");
                return;
            }
        }
    }

    private static RadioButton firstRadio(View view) {
        if (view instanceof RadioButton) return (RadioButton) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton found = firstRadio(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Button onward(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof Button && !(view instanceof RadioButton) && view.isEnabled()) {
            String text = ((Button) view).getText().toString().toLowerCase();
            if (text.startsWith("agree") || text.equals("continue")) return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = onward(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder();
        describe(root, out);
        System.out.print(out);
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append("  ").append(view.getClass().getSimpleName()).append(": ")
                        .append(text.toString().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), out);
        }
    }
}
