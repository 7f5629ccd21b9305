/*
 * Checks the terms screen. Agree stores the agreement and opens the language picker. Six sections
 * each expand and collapse on their own. Back leaves without agreeing. When opened with a
 * "Location" extra, Agree only finishes. The agreement is read both through AppConfigsRepo and
 * straight from the ObjectBox config box, to show it was saved as a single record. The next screen
 * is read from Robolectric's record of started activities.
 */
package userInterface.termsConsPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.nextgen.R;

import dataRepo.appConfigs.AppConfigsRepo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import userInterface.languagePicker.LanguageActivity;

/** The terms screen, as the splash opens it on a first run. */
@RunWith(RobolectricTestRunner.class)
public class TermsPolicyActivityTest {

    /**
     * Opens with NEW_TASK and CLEAR_TASK and no "Location" extra, which is the case where Agree
     * goes on to the language picker.
     */
    private static TermsPolicyActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsPolicyActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return Robolectric.buildActivity(TermsPolicyActivity.class, intent).setup().get();
    }

    @Test
    public void agreeStoresTheAgreementAndOpensLanguage() {
        TermsPolicyActivity terms = open();
        assertFalse(AppConfigsRepo.getConfig().isTermsConditionsAgreed);

        terms.findViewById(R.id.btnAgreeContinue).performClick();

        assertTrue(AppConfigsRepo.getConfig().isTermsConditionsAgreed);
        // Exactly one config record exists after saving, so agreeing updates the stored config
        // rather than adding a second one.
        assertEquals(1, dataRepo.dbManager.ObjectBoxHelper.getAppConfigBox().getAll().size());
        assertTrue(dataRepo.dbManager.ObjectBoxHelper.getAppConfigBox().getAll().get(0).isTermsConditionsAgreed);
        Intent next = shadowOf(terms).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void eachOfTheSixSectionsOpensAndClosesItsOwnText() {
        TermsPolicyActivity terms = open();
        // Each pair holds a header to click and the text that header shows or hides.
        int[][] sections = {
                {R.id.itemAcceptance, R.id.extraAcceptance},
                {R.id.itemUseOfApp, R.id.extraUseOfApp},
                {R.id.itemIntellectual, R.id.extraIntellectual},
                {R.id.itemProhibited, R.id.extraProhibited},
                {R.id.itemLimitation, R.id.extraLimitation},
                {R.id.itemChanges, R.id.extraChanges},
        };
        for (int[] section : sections) {
            // All six texts start hidden.
            assertEquals(View.GONE, terms.findViewById(section[1]).getVisibility());
        }
        for (int[] section : sections) {
            terms.findViewById(section[0]).performClick();
            for (int[] other : sections) {
                // The identity comparison works because both loops walk the same row arrays.
                // Opening one section must leave the other five hidden. The failure message is the
                // text's resource name, so a failure names the wrong section.
                int expected = other == section ? View.VISIBLE : View.GONE;
                assertEquals(terms.getResources().getResourceEntryName(other[1]),
                        expected, terms.findViewById(other[1]).getVisibility());
            }
            // A second click collapses the section again, so every iteration starts with all texts
            // hidden.
            terms.findViewById(section[0]).performClick();
            assertEquals(View.GONE, terms.findViewById(section[1]).getVisibility());
        }
    }

    @Test
    public void backLeavesWithoutAgreeing() {
        TermsPolicyActivity terms = open();
        terms.findViewById(R.id.btnBack).performClick();
        assertTrue(terms.isFinishing());
        // Back finishes the screen without storing an agreement or starting another screen.
        assertFalse(AppConfigsRepo.getConfig().isTermsConditionsAgreed);
        assertNull(shadowOf(terms).getNextStartedActivity());
    }

    @Test
    public void openedFromElsewhereAgreeReturnsInsteadOfOpeningLanguage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsPolicyActivity.class)
                .putExtra("Location", (short) 2);
        TermsPolicyActivity terms = Robolectric.buildActivity(TermsPolicyActivity.class, intent).setup().get();
        terms.findViewById(R.id.btnAgreeContinue).performClick();
        assertTrue(AppConfigsRepo.getConfig().isTermsConditionsAgreed);
        assertTrue(terms.isFinishing());
        assertNull(shadowOf(terms).getNextStartedActivity());
    }
}
