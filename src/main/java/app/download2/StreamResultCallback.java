package app.download2;

import android.webkit.ValueCallback;

import app.core2.MultiHolder;

import java.util.concurrent.CountDownLatch;

/**
 * Callback de résultat du script injecté par {@link StreamSniffClient#onPageFinished} :
 *
 * <p>- "STREAM|||<url>|||<titre>" → remplit l'URL (si elle commence par "http") et le titre s'ils sont encore vides, puis libère le latch.</p>
 * <p>- "TITLE|||<titre>" → remplit seulement le titre s'il est encore vide ; le latch n'est pas libéré.</p>
 */
public final class StreamResultCallback implements ValueCallback<String> {

    public final MultiHolder result;
    public final CountDownLatch latch;

    public StreamResultCallback(MultiHolder result, CountDownLatch lat) {
        this.result = result;
        this.latch  = lat;
    }

    @Override
    public final void onReceiveValue(String jsResult) {
        // La valeur JS arrive sous forme de chaîne JSON entre guillemets.
        if (jsResult != null && jsResult.startsWith("\"") && jsResult.endsWith("\"")) {
            jsResult = jsResult.substring(1, jsResult.length() - 1).replace("\\\"", "\"");
        }
        if (jsResult != null && jsResult.startsWith("STREAM|||")) {
            String[] parts = jsResult.split("\\|\\|\\|", 3);
            synchronized (result) {
                if (parts.length >= 2 && parts[1].startsWith("http") && ((String) result.primary).isEmpty()) {
                    result.primary = parts[1];
                }
            }
            if (parts.length >= 3 && ((String) result.secondary).isEmpty()) {
                result.secondary = parts[2];
            }
            // Stream trouvé par le script : on libère le latch immédiatement.
            latch.countDown();
        } else if (jsResult != null && jsResult.startsWith("TITLE|||")) {
            if (((String) result.secondary).isEmpty()) {
                result.secondary = jsResult.substring(8).trim();
            }
        }
    }
}
