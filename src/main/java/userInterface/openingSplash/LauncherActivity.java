/*
 * Decides the first screen at launch. When the stored config marks a recent crash, it clears the
 * flag and builds a crash report, first from the ObjectBox record with id 1 and, failing that,
 * from last_crash.txt in app storage. It then opens AppCrashedActivity with that report.
 * Otherwise, or if no report can be built, it opens OpeningActivity. Every step is wrapped so that
 * any Throwable falls through to the normal route, and the last fallback only finishes.
 */
package userInterface.openingSplash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.nextgen.R;

import dataRepo.appConfigs.AppConfigs;
import dataRepo.appConfigs.AppConfigsRepo;
import dataRepo.dbManager.ObjectBoxHelper;
import dataRepo.userDetails.AppUserRepo;

import androidx.appcompat.app.AppCompatActivity;

import common.AppInfoProvider;
import app.info.DeviceInfo;

import io.objectbox.Box;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import melnoTro.crashedHandler.AppCrashedInfo;

import userInterface.appCrashed.AppCrashedActivity;

/**
 * Router activity: opens the crash report screen when the previous run crashed,
 * otherwise continues to OpeningActivity.
 */
public class LauncherActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        try {
            AppConfigs config = AppConfigsRepo.getConfig();
            if (config != null && config.hasAppCrashedRecently) {
                // The flag is cleared and saved before the report is built, so the next launch
                // goes to OpeningActivity even if no report can be built now. A failed save is
                // ignored and leaves the stored flag unchanged.
                config.hasAppCrashedRecently = false;
                try {
                    config.save();
                } catch (Throwable ignored) {
                }

                AppCrashedInfo crashedInfo = null;
                try {
                    Box<AppCrashedInfo> crashedBox = ObjectBoxHelper.getAppCrashedInfoBox();
                    if (crashedBox != null) crashedInfo = crashedBox.get(1L);
                } catch (Throwable ignored) {
                }

                if (crashedInfo == null) {
                    try {
                        File errorFile = new File(getFilesDir(), "last_crash.txt");
                        if (errorFile.exists() && errorFile.length() > 0) {
                            // Reads at most 65,536 bytes: a 100,000-byte file gets a 65,536-byte
                            // buffer. Only the count that the single read returns is decoded as
                            // UTF-8.
                            byte[] bytes = new byte[(int) Math.min(errorFile.length(), 65536)];
                            try (FileInputStream fis = new FileInputStream(errorFile)) {
                                int read = fis.read(bytes);
                                if (read > 0) {
                                    crashedInfo = new AppCrashedInfo();
                                    crashedInfo.setStackStraceInfo(new String(bytes, 0, read, StandardCharsets.UTF_8));
                                    // The file holds only the stack trace text, so the other
                                    // report fields come from the current user, app version, OS
                                    // build and device.
                                    crashedInfo.setDeviceId(AppUserRepo.getUser().userDeviceId);
                                    AppInfoProvider.load(this);
                                    crashedInfo.setApplicationVersion(AppInfoProvider.versionName);
                                    crashedInfo.setAndroidVersion("[" + Build.VERSION.SDK_INT + "] [" + Build.VERSION.RELEASE + "]");
                                    crashedInfo.setDetailedInfo(DeviceInfo.describe());
                                    crashedInfo.setCrashTimestamp(new Date().toString());
                                }
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }

                if (crashedInfo != null) {
                    Intent crashIntent = new Intent(this, AppCrashedActivity.class);
                    crashIntent.putExtra("CRASHED_INFO_INTENT_KEY", crashedInfo);
                    // CLEAR_TASK with NEW_TASK makes the report screen the only activity in the
                    // task, so back leaves the app instead of returning here.
                    crashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    overridePendingTransition(R.anim.anim_fade_enter, R.anim.anim_fade_exit);
                    startActivity(crashIntent);
                    finish();
                    return;
                }
            }
        } catch (Throwable ignored) {
        }



        // Reached when no crash was flagged, no report was found, or any earlier step threw.
        try {
            Intent openingIntent = new Intent(this, OpeningActivity.class);
            openingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            overridePendingTransition(R.anim.anim_fade_enter, R.anim.anim_fade_exit);
            startActivity(openingIntent);
            finish();
        }catch (Throwable e){
            finish();
        }

    }


}
