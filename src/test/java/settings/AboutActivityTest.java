/*
 * Checks the About screen in a single test: the version text, an agreement text rendered without
 * raw markup, and the intents that its website, share and back controls produce. The website
 * button and the website text both open the page URL taken from a string resource. The share
 * button wraps a plain-text send in a chooser.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.nextgen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import userInterface.aboutUs.AboutActivity;

/** The About screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutShowsVersionAgreementAndItsButtonsAct() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String page = activity.getString(R.string.http_tubeaio_official_page_url);
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());
        String agreement = ((TextView) activity.findViewById(R.id.tvUserAgreement)).getText().toString();
        // The agreement must be non-empty and contain no "<", so any markup in it is rendered
        // rather than shown as raw text.
        assertTrue(agreement.length() > 0 && !agreement.contains("<"));

        activity.findViewById(R.id.btnVisitWebsite).performClick();
        Intent visit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals(page, visit.getDataString());

        // The website text view opens the same page as the button, through its own click handler.
        activity.findViewById(R.id.tvWebsite).performClick();
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.btnShareApp).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text ends with the page URL, so anything can come before it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(page));

        activity.findViewById(R.id.btnBack).performClick();
        // Back only finishes the screen; it starts no intent.
        assertTrue(activity.isFinishing());
    }
}
