/*
 * Handles clicks on the language picker screen, with the action chosen by mode. Mode 0 applies the
 * language of the checked radio button. Mode 1 continues without changing the stored language. Any
 * other mode just closes the picker. Modes 0 and 1 both mark the locale as configured, then open
 * MainActivity as a fresh task and finish the picker.
 */
package languagepicker;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import app.ui.binding.SearchBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.nextgen.R;

import dataRepo.appConfigs.AppConfigsRepo;

import userInterface.languagePicker.LanguageActivity;
import userInterface.mainScreen.MainActivity;

import app.downloader.DownloaderUtils;

public final class LanguageClickListener implements View.OnClickListener {

    /**
     * 0 applies the checked language, 1 skips choosing, and any other value only closes the
     * screen.
     */
    public final int mode;
    public final LanguageActivity activity;

    public LanguageClickListener( LanguageActivity aux, int various) {
        mode = various;
        activity = aux;
    }

    @Override
    public final void onClick(final View en) {

        final LanguageActivity activity = this.activity;

        switch(mode) {

            // Only MaterialRadioButton children are scanned, and the first checked one wins. Its
            // tag must be a LanguageTag or the cast throws. If nothing is checked, the loop ends,
            // the switch breaks, nothing is saved and the screen stays open.
            case 0: {
                RadioGroup rsv = (RadioGroup) ((SearchBinding) activity.binding).list.c;
                int cid = rsv.getChildCount();
                for(int i = 0; i < cid;i++) {
                    View j = rsv.getChildAt(i);
                    if(j instanceof MaterialRadioButton) {
                        MaterialRadioButton mkm = (MaterialRadioButton)j;
                        if(mkm.isChecked()) {
                            LanguageTag ln = (LanguageTag)mkm.getTag();
                            String slc = ln.languageCode;
                            AppConfigsRepo.getConfig().selectedLanguageCode = slc;
                            AppConfigsRepo.getConfig().isLocaleConfigured = true;
                            AppConfigsRepo.getConfig().save();

                            // The same code is also kept in a separate preferences file, alongside
                            // the config repository.
                            activity.getSharedPreferences("language_manager_pref",Context.MODE_PRIVATE)
                                    .edit()
                                    .putString("selected_language",slc)
                                    .apply();
                            // Both the activity and the application context get the new locale, so
                            // code that reads strings through either one sees the chosen language.
                            DownloaderUtils.createLocalizedContext(activity,slc);
                            DownloaderUtils.createLocalizedContext(activity.getApplicationContext(),slc);
                            activity.recreate();
                            Intent mml = new Intent(activity, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK drops the whole back stack, including this
                            // picker, before MainActivity starts.
                            mml.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(mml);
                            activity.overridePendingTransition(R.anim.anim_fade_enter,R.anim.anim_fade_exit);
                            activity.finish();
                            return;
                        }
                    }
                }
                break;
            }
            case 1: {
                // Only the configured flag is set, so any previously stored selectedLanguageCode
                // is kept.
                AppConfigsRepo.getConfig().isLocaleConfigured = true;
                AppConfigsRepo.getConfig().save();
                Intent mml = new Intent(activity, MainActivity.class);
                mml.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(mml);
                activity.overridePendingTransition(R.anim.anim_fade_enter,R.anim.anim_fade_exit);
                activity.finish();
                break;
            }
            default: {
                // Here finish runs before the transition override and nothing is saved, unlike the
                // other two branches.
                activity.finish();
                activity.overridePendingTransition(R.anim.anim_fade_enter,R.anim.anim_fade_exit);
                break;
            }
        }

    }
}
