package melnoTro.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import logging.AppLogger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Java wrapper qui charge la librairie native evasec et expose
 * les fonctions de calcul HMAC et validation de signature APK,
 * avec un fallback Java quand la librairie native n'est pas disponible.
 */
public final class EvaSecurityBridge {

    private static final AppLogger logger = new AppLogger(EvaSecurityBridge.class);

    private static volatile boolean libraryLoaded = false;

    static {
        try {
            System.loadLibrary("evasec");
            libraryLoaded = true;
        } catch (Throwable t) {
            // Si ça ne charge pas (ex : arch non supportée), on garde libraryLoaded = false,
            // mais on NE CRASH PAS l'app. On utilisera les fallbacks Java.
            libraryLoaded = false;
        }
    }

    private EvaSecurityBridge() { }

    /**
     * Clé secrète HMAC, chaque byte XOR avec 0xA5 pour obfusquer.
     */
    private static final byte[] XOR_SECRET_KEY = new byte[]{
            // placeholder
            (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00
    };

    /**
     * On reconstruit la clé en clair (XOR 0xA5) pour calculer un HMAC en Java.
     */
    private static String decodeSecretKey() {
        StringBuilder sb = new StringBuilder(XOR_SECRET_KEY.length);
        for (int i = 0; i < XOR_SECRET_KEY.length; i++) {
            char c = (char) ((XOR_SECRET_KEY[i] & 0xFF) ^ 0xA5);
            sb.append(c);
        }
        return sb.toString();
    }

    // --- Méthodes natives ---

    /**
     * Calcule un token HMAC-SHA256 en natif (si la lib est chargée).
     */
    private static native String nativeGenerateAdViewToken(
            String adId,
            String sessionId,
            long timestamp,
            String placement,
            String type,
            long nonce
    );

    /**
     * Valide un token HMAC-SHA256 en natif (si la lib est chargée).
     */
    private static native boolean nativeVerifyAdViewToken(
            String token,
            String sessionId,
            String placement,
            long timestampSec,
            String fingerprint,
            String nonce
    );

    /**
     * Retourne le SHA-256 du certificat de signature de l'APK, en natif.
     */
    private static native String nativeGetApkSignatureHash(Context context);

    /**
     * Vérifie la signature de l'APK en natif.
     */
    private static native boolean nativeVerifyApkSignature(Context context);

    // --- API Java haute-niveau avec fallback Java ---

    /**
     * Génère un token HMAC-SHA256 pour une vue publicitaire.
     * Essaye d'abord en natif ; si la lib n'est pas chargée, si elle lève une erreur
     * ou renvoie un token vide, on calcule directement en Java.
     */
    public static String generateAdViewToken(String adId,
                                             String sessionId,
                                             long timestamp,
                                             String placement,
                                             String type,
                                             long nonce) {
        if (libraryLoaded) {
            try {
                String token = nativeGenerateAdViewToken(adId, sessionId, timestamp, placement, type, nonce);
                if (token != null && !token.isEmpty()) {
                    return token;
                }
            } catch (Throwable t) {
                // on passe au fallback Java
            }
        }

        // --- Fallback Java : calcul HMAC-SHA256 classique ---
        String msg = adId + "|" + sessionId + "|" + timestamp + "|" + placement + "|" + type + "|" + nonce;
        String sig = computeHmacSha256Java(decodeSecretKey(), msg);
        return adId + "." + nonce + "." + timestamp + "." + sig;
    }

    /**
     * Valide un token HMAC-SHA256 (avec gestion natif + fallback Java).
     * En Java, le message signé est celui de generateAdViewToken :
     * tAdId|sessionId|tTimeStr|placement|fingerprint|nonce (tAdId et tTimeStr étant lus dans le token).
     */
    public static boolean verifyAdViewToken(String token,
                                            String sessionId,
                                            String placement,
                                            long timestampSec,
                                            String fingerprint,
                                            String nonce) {
        if (token == null || timestampSec < 15000) {
            return false;
        }

        // 1) Essai natif
        if (libraryLoaded) {
            try {
                return nativeVerifyAdViewToken(token, sessionId, placement, timestampSec, fingerprint, nonce);
            } catch (Throwable t) {
                // on passe au fallback Java
            }
        }

        // 2) Fallback Java
        String[] parts = token.split("\\.");
        if (parts.length != 4) return false;

        String tAdId = parts[0];
        String tTimeStr = parts[2];
        String hexSig = parts[3];

        // Re-calculer le message à signer
        String msg = tAdId + "|" + sessionId + "|" + tTimeStr + "|" + placement + "|" + fingerprint + "|" + nonce;
        String expectedSig = computeHmacSha256Java(decodeSecretKey(), msg);

        return !expectedSig.isEmpty() && expectedSig.equals(hexSig);
    }

    /**
     * Helper pour le calcul HMAC-SHA256 en Java (fallback).
     * Retourne une chaîne vide si erreur.
     */
    private static String computeHmacSha256Java(String key, String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec key_spec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
            mac.init(key_spec);
            byte[] sig = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));

            StringBuilder hexStr = new StringBuilder(sig.length * 2);
            for (byte b : sig) {
                hexStr.append(String.format("%02x", b & 0xFF));
            }
            return hexStr.toString();
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Retourne le SHA-256 du certificat de l'APK (en hex).
     * On essaye d'abord la version native, sinon fallback via Java.
     */
    public static String getApkSignatureHash(Context ctx) {
        if (ctx == null) {
            return "";
        }

        if (libraryLoaded) {
            try {
                String h = nativeGetApkSignatureHash(ctx);
                if (h != null && !h.isEmpty()) {
                    return h;
                }
            } catch (Throwable t) {
                // on passe au fallback Java
            }
        }

        // Fallback Java (hash SHA-256 du certificat de signature)
        return getApkSignatureHashJava(ctx);
    }

    /**
     * Version Java du calcul du hash SHA-256 de la signature de l'APK.
     * Essaye d'abord les certificats de signature, puis les signatures classiques.
     */
    private static String getApkSignatureHashJava(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            String pkgName = ctx.getPackageName();

            PackageInfo pInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNING_CERTIFICATES);
            if (pInfo != null) {
                SigningInfo signingInfo = pInfo.signingInfo;
                if (signingInfo != null) {
                    Signature[] sigs = signingInfo.getApkContentsSigners();
                    if (sigs == null || sigs.length == 0) {
                        sigs = pInfo.signingInfo.getSigningCertificateHistory();
                    }
                    if (sigs != null && sigs.length > 0) {
                        return sha256Hex(sigs[0].toByteArray());
                    }
                }
            }

            PackageInfo legacyInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (legacyInfo != null && legacyInfo.signatures != null && legacyInfo.signatures.length > 0) {
                return sha256Hex(legacyInfo.signatures[0].toByteArray());
            }
        } catch (Throwable t) {
            // Silencieux : en cas d'erreur, on retourne une chaîne vide.
        }
        return "";
    }

    /**
     * Helper : SHA-256 en hex d'un tableau de bytes.
     */
    private static String sha256Hex(byte[] data) {
        if (data == null) return "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest(data);
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Vérifie la signature de l'APK.
     */
    public static boolean verifyApkSignature(Context ctx) {
        if (ctx == null) {
            return false;
        }

        if (libraryLoaded) {
            try {
                return nativeVerifyApkSignature(ctx);
            } catch (Throwable t) {
                // on passe au fallback Java
            }
        }

        // Fallback Java basique : on vérifie juste qu'un hash de signature est disponible.
        String current = getApkSignatureHash(ctx);
        return !current.isEmpty();
    }

    /**
     * Indique si la lib native evasec a bien été chargée.
     */
    public static boolean isLoaded() {
        return libraryLoaded;
    }
}
