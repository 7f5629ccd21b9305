/*
 * Receives links from outside the app and forwards one normalized URL to the main screen. The link
 * comes either from a VIEW intent's data or from a SEND share's text, clip or subject.
 * handleIntent picks the candidate text, extractUrl pulls the first link out of it, and
 * DownloadManager.normalizeUrl cleans it. openInMainScreen then starts MainActivity with the URL
 * as an extra and closes this activity. Both onCreate and onNewIntent go through handleIntent, so
 * every delivered intent ends in either forwarding or finish.
 */
package userInterface.intentHandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.download2.DownloadManager;

import background.AutoSaveTask;

import androidx.appcompat.app.AppCompatActivity;

import common.ExecutorHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import userInterface.mainScreen.MainActivity;

public class IntentHandlerActivity extends AppCompatActivity {

    // Detect any link in plain text (http/https, intent://, vnd.youtube: etc.)
    public static final Pattern LINK_PATTERN =
            Pattern.compile("(?:https?://|intent://|vnd\\.youtube:)[^\\s<>\"']+", Pattern.CASE_INSENSITIVE);

    public static String extractUrl(String input) {
        Matcher matcher = LINK_PATTERN.matcher(input);
        if (matcher.find()) {
            String raw = matcher.group();
            // Trim trailing punctuation often glued to links in share text
            while (raw.endsWith(".") || raw.endsWith(",") || raw.endsWith(")") ||
                    raw.endsWith("]") || raw.endsWith("}") || raw.endsWith(";") ||
                    raw.endsWith(":") || raw.endsWith("\"") || raw.endsWith("'") ||
                    raw.endsWith(">")) {
                // Removes one character per pass, so a run such as ")." is stripped completely
                // rather than only its last character.
                raw = raw.substring(0, raw.length() - 1);
            }
            return raw;
        }
        return null;
    }

    /**
     * Checks in this order: a VIEW intent's data string; then for SEND, EXTRA_TEXT, the first
     * ClipData item, and EXTRA_SUBJECT (the last only when a MIME type is set). Any path that
     * yields no non-empty normalized URL reaches the final finish.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }

        String action = intent.getAction();
        String type = intent.getType();

        // Case 1: Direct VIEW intent (Browser opening a link)
        if (Intent.ACTION_VIEW.equals(action)) {
            String dataString = intent.getDataString();
            if (dataString != null && !dataString.trim().isEmpty()) {
                String extracted = extractUrl(dataString);
                // When the text holds no recognizable link, the whole trimmed text is passed on
                // and normalizeUrl decides what remains.
                String effective = (extracted != null) ? extracted : dataString.trim();
                String url = DownloadManager.normalizeUrl(effective);
                // An empty normalized result falls through; for a VIEW intent the SEND check below
                // is false, so the activity finishes.
                if (!url.isEmpty()) {
                    openInMainScreen(url);
                    return;
                }
            }
        }

        // Case 2: SEND intent (Share menu)
        if (Intent.ACTION_SEND.equals(action)) {
            String candidate = intent.getStringExtra(Intent.EXTRA_TEXT);

            // Fallback: some apps put the URL in ClipData
            if ((candidate == null || candidate.trim().isEmpty())
                    && intent.getClipData() != null
                    && intent.getClipData().getItemCount() > 0) {
                CharSequence seq = intent.getClipData().getItemAt(0).getText();
                if (seq != null) {
                    candidate = seq.toString();
                }
            }

            // Some apps use SUBJECT as the URL
            if ((candidate == null || candidate.trim().isEmpty()) && type != null) {
                candidate = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            }

            if (candidate != null && !candidate.trim().isEmpty()) {
                String extracted = extractUrl(candidate);
                String effective = (extracted != null) ? extracted : candidate.trim();
                String url = DownloadManager.normalizeUrl(effective);
                if (!url.isEmpty()) {
                    openInMainScreen(url);
                    return;
                }
            }
        }

        // If no valid content was found, just close and avoid showing the home screen
        finish();
    }

    /**
     * The extra key is the only channel for the URL, so any screen reading it must use the same
     * string. CLEAR_TOP reuses an existing MainActivity in the task by clearing activities above
     * it. finish removes this activity so back does not return to it.
     */
    public final void openInMainScreen(String url) {
        Toast.makeText(this, "EvA Downloader: Processing Link...", Toast.LENGTH_SHORT).show();

        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.setAction(Intent.ACTION_VIEW);
        mainIntent.putExtra("target_download_url", url);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getApplicationContext();
        // Submitted with the application context rather than this activity, which finishes almost
        // at once.
        ExecutorHolder.executor.execute(new AutoSaveTask(context, 4));

        handleIntent(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the one that
        // first created the activity.
        setIntent(intent);
        handleIntent(intent);
    }

}
