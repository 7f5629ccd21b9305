/*
 * Checks where the launcher routes at start. It opens the crash screen when the stored config's
 * recent-crash flag is set and a crash record can be found, and the splash otherwise. The record
 * comes from the ObjectBox crash box or, when that box has none, from last_crash.txt in the app's
 * files folder. The flag is cleared in both the found and the not-found cases, so the crash screen
 * is offered once per crash.
 */
package userInterface.openingSplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import dataRepo.appConfigs.AppConfigs;
import dataRepo.appConfigs.AppConfigsRepo;
import dataRepo.dbManager.ObjectBoxHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import melnoTro.crashedHandler.AppCrashedInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import userInterface.appCrashed.AppCrashedActivity;

/** Launcher routing: the crash screen after a crash, the splash otherwise. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * The launcher must finish itself right away. The returned intent is the screen it handed over
     * to.
     */
    private static Intent launch() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    /**
     * Sets and saves the flag the launcher reads when it starts.
     */
    private static void flagCrash() {
        AppConfigs config = AppConfigsRepo.getConfig();
        config.hasAppCrashedRecently = true;
        config.save();
    }

    @Test
    public void normalStartOpensTheSplash() {
        Intent next = launch();
        assertEquals(OpeningActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void afterACrashOpensTheCrashScreenWithTheStoredRecordOnce() {
        AppCrashedInfo stored = new AppCrashedInfo();
        stored.id = 1L;
        stored.setStackStraceInfo("java.lang.IllegalStateException: stored");
        // The record is put, with id 1, into the same box the launcher loads it from.
        ObjectBoxHelper.getAppCrashedInfoBox().put(stored);
        flagCrash();

        Intent next = launch();
        assertEquals(AppCrashedActivity.class.getName(), next.getComponent().getClassName());
        AppCrashedInfo info = (AppCrashedInfo) next.getSerializableExtra("CRASHED_INFO_INTENT_KEY");
        assertEquals("java.lang.IllegalStateException: stored", info.getStackStraceInfo());
        // Routing to the crash screen also clears the flag in the stored config.
        assertFalse(AppConfigsRepo.getConfig().hasAppCrashedRecently);

        // The flag was cleared: the next start goes to the splash.
        assertEquals(OpeningActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void withoutAStoredRecordTheCrashFileIsShown() throws Exception {
        // Only the file exists here, with no stored record, and its text becomes the stack trace.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "last_crash.txt");
        Files.write(file.toPath(), "java.lang.RuntimeException: from file".getBytes(StandardCharsets.UTF_8));
        flagCrash();

        Intent next = launch();
        assertEquals(AppCrashedActivity.class.getName(), next.getComponent().getClassName());
        AppCrashedInfo info = (AppCrashedInfo) next.getSerializableExtra("CRASHED_INFO_INTENT_KEY");
        assertNotNull(info);
        assertEquals("java.lang.RuntimeException: from file", info.getStackStraceInfo());
        // The version is filled in even though the file holds only the trace.
        assertEquals("1.0", info.getApplicationVersion());
    }

    @Test
    public void aFlagWithNothingRecordedFallsThroughToTheSplash() {
        // The flag is set, but there is neither a record nor a file: the launcher still clears the
        // flag and opens the splash.
        flagCrash();
        assertEquals(OpeningActivity.class.getName(), launch().getComponent().getClassName());
        assertFalse(AppConfigsRepo.getConfig().hasAppCrashedRecently);
    }
}
