/*
 * Exercises the language picker: the three listed languages, Continue, Skip, Back, and a stored
 * choice being preselected and applied. A choice is checked in two stores, the AppConfigs from
 * AppConfigsRepo and the "language_manager_pref" shared preferences. The next screen is read from
 * Robolectric's record of started activities. The JVM default locale is kept before and put back
 * after every test, so each test starts from the same locale.
 */
package userInterface.languagePicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nextgen.R;

import dataRepo.appConfigs.AppConfigs;
import dataRepo.appConfigs.AppConfigsRepo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import userInterface.mainScreen.MainActivity;
import userInterface.termsConsPolicy.TermsPolicyActivity;

/** The language picker, as Terms opens it on a first run. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    /**
     * Captured in keepLocale before each test and used only by restoreLocale.
     */
    private Locale defaultLocale;

    @Before
    public void keepLocale() {
        defaultLocale = Locale.getDefault();
    }

    @After
    public void restoreLocale() {
        // The picker sets the JVM's default locale.
        Locale.setDefault(defaultLocale);
    }

    /**
     * Starts the picker with a plain intent carrying no extras and runs it up to resumed.
     */
    private static LanguageActivity open() {
        return Robolectric.buildActivity(LanguageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LanguageActivity.class)).setup().get();
    }

    private static RadioGroup list(LanguageActivity activity) {
        return activity.findViewById(R.id.languageRadioGroup);
    }

    /**
     * Class name of the next activity the picker started, or null if it started none.
     */
    private static String next(LanguageActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void continueStoresThePickedLanguageAndOpensMain() {
        LanguageActivity picker = open();
        RadioGroup group = list(picker);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            shown.add(((RadioButton) group.getChildAt(i)).getText().toString());
        }
        // The list order is fixed, and the tests below rely on it: index 1 stores "ur" and index 2
        // is the button checked for "hi".
        assertEquals(Arrays.asList("English", "اردو", "हिन्दी"), shown);

        // Selecting index 1 and pressing Continue saves "ur" in both stores, marks the locale as
        // configured and opens Main.
        group.getChildAt(1).performClick();
        picker.findViewById(R.id.btnContinue).performClick();

        AppConfigs config = AppConfigsRepo.getConfig();
        assertEquals("ur", config.selectedLanguageCode);
        assertTrue(config.isLocaleConfigured);
        assertEquals("ur", picker.getSharedPreferences("language_manager_pref", Context.MODE_PRIVATE)
                .getString("selected_language", ""));
        assertEquals(MainActivity.class.getName(), next(picker));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void continueWithNothingPickedStaysOnTheList() {
        LanguageActivity picker = open();
        // With no button checked, Continue leaves isLocaleConfigured false and starts nothing.
        picker.findViewById(R.id.btnContinue).performClick();
        assertFalse(AppConfigsRepo.getConfig().isLocaleConfigured);
        assertNull(next(picker));
    }

    @Test
    public void skipOpensMainWithoutChangingTheLanguage() {
        LanguageActivity picker = open();
        picker.findViewById(R.id.btnSkipForNow).performClick();
        AppConfigs config = AppConfigsRepo.getConfig();
        assertTrue(config.isLocaleConfigured);
        // Skip marks the locale as configured but leaves the stored language code empty.
        assertEquals("", config.selectedLanguageCode);
        assertEquals(MainActivity.class.getName(), next(picker));
    }

    @Test
    public void backClosesThePicker() {
        LanguageActivity picker = open();
        picker.findViewById(R.id.btnBack).performClick();
        assertTrue(picker.isFinishing());
        assertNull(next(picker));
        // Back neither starts an activity nor records a choice.
        assertFalse(AppConfigsRepo.getConfig().isLocaleConfigured);
    }

    @Test
    public void theStoredLanguageIsPreselectedAndAppliedToTheScreens() {
        // Both stores are seeded with "hi" before the picker is built. commit() writes the
        // preferences synchronously, so they are in place when the activity is created.
        AppConfigs config = AppConfigsRepo.getConfig();
        config.selectedLanguageCode = "hi";
        config.save();
        RuntimeEnvironment.getApplication().getSharedPreferences("language_manager_pref", Context.MODE_PRIVATE)
                .edit().putString("selected_language", "hi").commit();

        LanguageActivity picker = open();
        assertTrue(((RadioButton) list(picker).getChildAt(2)).isChecked());
        assertEquals("hi", picker.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // A different screen built afterwards also resolves its resources in "hi", which shows the
        // choice applies beyond the picker.
        TermsPolicyActivity other = Robolectric.buildActivity(TermsPolicyActivity.class).setup().get();
        assertEquals("hi", other.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
