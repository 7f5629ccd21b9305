package app.download2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.core2.MultiHolder;

import tasks.WebFetchTask;
import tasks.ReferenceReleaseTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Extracteur de flux vidéo via une WebView cachée.
 */
public abstract class WebStreamFetcher {

    /**
     * Construit un WebView hors-écran (1080×1920) configuré pour la lecture vidéo :
     * JavaScript et DOM storage activés, lecture auto sans geste utilisateur, contenu mixte autorisé, cookies tiers autorisés, UA normalisé (suppression du marqueur "wv"). Le `StreamSniffClient` attaché remplit `result` et libère `latch` dès qu'un flux est trouvé
     * @param ctx            Contexte pour initialiser le WebView
     * @param result         résultat à remplir (URL du média, titre)
     * @param latch          libéré dès qu'un flux est trouvé
     * @return              WebView configurée, hors-écran
     */
    public static WebView createHiddenWebView(Context ctx,MultiHolder result,CountDownLatch latch) {
        WebView sv = new WebView(ctx);
        sv.layout(0,0, 1080,1920);
        WebSettings w = sv.getSettings();
        w.setJavaScriptEnabled(true);
        w.setDomStorageEnabled(true);
        w.setMediaPlaybackRequiresUserGesture(false);
        w.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        try {
            String ua = WebSettings.getDefaultUserAgent(ctx);
            if(ua != null && ua.contains("Chrome/")) {
                ua = ua.replace("; wv)",")").replace("; wv;",";");
                w.setUserAgentString(ua);
            }
        } catch(Throwable ignored) {
            // discard
        }
        CookieManager c = CookieManager.getInstance();
        c.setAcceptCookie(true);
        c.setAcceptThirdPartyCookies(sv, true);
        StreamSniffClient h = new StreamSniffClient(result, latch);
        sv.setWebViewClient(h);
        return sv;
    }

    /**
     * Extraction de secours via WebView : hors du thread principal, poste sur
     * le thread principal le chargement de la page dans une WebView cachée,
     * attend au plus 9 secondes qu'un flux soit trouvé, fait libérer la WebView,
     * puis relève les cookies de l'URL. Appelée depuis le thread principal,
     * renvoie un résultat vide.
     *
     * @param ctx     Contexte utilisé pour initialiser la WebView.
     * @param urlV    URL de la page à charger.
     * @return        {@link MultiHolder} (URL du flux, titre, cookies ; chaînes vides si absents)
     */
    public static MultiHolder fetchMediaInfo(Context ctx,String urlV) {
        // MultiHolder kind 19: primary = media URL, secondary = title, tertiary = cookies.
        final MultiHolder result = new MultiHolder(19,false);
        result.primary = "";
        result.secondary = "";
        result.tertiary = "";
        if(Looper.myLooper() != Looper.getMainLooper()) {
            Context appCtx = ctx.getApplicationContext();
            Handler h = new Handler(Looper.getMainLooper());
            final CountDownLatch latch = new CountDownLatch(1);
            final AtomicReference<WebView> wvHolder = new AtomicReference<>();
            h.post(new WebFetchTask(urlV,appCtx,result,latch,wvHolder,h));
            try {
                latch.await(Math.max(3L,9L),TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            h.post(new ReferenceReleaseTask(wvHolder,1));
            try {
                String cookieStr = CookieManager.getInstance().getCookie(urlV);
                if(cookieStr != null) {
                    result.tertiary = cookieStr;
                }
            } catch(Throwable ignored) {
                // discard
            }
        }
        return result;
    }
}
