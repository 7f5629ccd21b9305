package background;

import android.content.Context;
import android.content.SharedPreferences;

import app.downloader.ui.MediaStatus;
import app.downloader.ui.WhatsAppStatuses;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's own background task for WhatsApp status auto-save, one class branched by kind; context
 * is the application context.
 * <ul>
 *   <li>4: queued when a link is shared into the app (IntentHandlerActivity): hands over to
 *   WhatsAppStatuses.autoSaveStatuses, which does nothing unless auto-save is switched on.</li>
 *   <li>6: run on WhatsAppStatuses.executor once auto-save is on: saves every status found that
 *   was not auto-saved before. The names saved are kept in eva_whatsapp_prefs under
 *   auto_saved_status_names, so each status is saved once.</li>
 * </ul>
 */
public final class AutoSaveTask implements Runnable {
    public final Context context;
    public final int kind;

    public AutoSaveTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                WhatsAppStatuses.autoSaveStatuses(this.context);
                return;
            case 6: {
                SharedPreferences prefs = this.context.getSharedPreferences("eva_whatsapp_prefs", Context.MODE_PRIVATE);
                Set<String> done = new HashSet<>(prefs.getStringSet("auto_saved_status_names", new HashSet<>()));
                int before = done.size();
                for (MediaStatus status : WhatsAppStatuses.loadStatuses(this.context)) {
                    if (!done.contains(status.name) && WhatsAppStatuses.saveStatus(this.context, status) != null) {
                        done.add(status.name);
                    }
                }
                if (done.size() != before) {
                    prefs.edit().putStringSet("auto_saved_status_names", done).apply();
                }
                return;
            }
            default:
                return;
        }
    }
}
