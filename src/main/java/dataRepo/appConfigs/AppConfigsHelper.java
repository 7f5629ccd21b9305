package dataRepo.appConfigs;

import app.core2.AppUpdateRepository;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

import util.HttpSupport;

/**
 * Brings settings that the server decides into the stored AppConfigs.
 */
public final class AppConfigsHelper {

    private AppConfigsHelper() {
    }

    /**
     * Reads the download-engine switches from the updates server's config
     * (GET /downloader/api/config) into the record and saves it: use_ytdlp_as_default_downloader
     * and is_newpipe_unavailable (or their camelCase forms), each "true" or "false". A key the
     * answer lacks keeps its stored value. Throws when the server cannot be reached or answers
     * with an error.
     */
    public static void syncDownloadEngineConfig(String deviceId, AppConfigs config) throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.url(AppUpdateRepository.updatesBase() + "/downloader/api/config");
        builder.addHeader("Accept", "application/json");
        if (deviceId != null) builder.addHeader("X-Device-Id", deviceId);
        builder.get();
        try (Response resp = HttpSupport.getClientWithTimeouts(5, 8).newCall(builder.build()).execute()) {
            if (!resp.isSuccessful() || resp.body() == null) {
                throw new IOException("Config request failed: " + resp.code());
            }
            HashMap<String, String> root = AppUpdateRepository.parseFlatJson(resp.body().string().trim());
            String ytdlp = AppUpdateRepository.getFirstValue(root, "use_ytdlp_as_default_downloader", "useYtdlpAsDefaultDownloader");
            String newPipe = AppUpdateRepository.getFirstValue(root, "is_newpipe_unavailable", "isNewPipeUnavailable");
            if (!ytdlp.isEmpty()) config.useYtdlpAsDefaultDownloader = Boolean.parseBoolean(ytdlp);
            if (!newPipe.isEmpty()) config.isNewPipeUnavailable = Boolean.parseBoolean(newPipe);
            config.save();
        }
    }
}
