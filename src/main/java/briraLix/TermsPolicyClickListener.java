/*
 * Handles clicks on the terms-and-policy screen, with one listener per control, each built with a
 * fixed action code. onClick switches on that code. Codes 2 to 6 each toggle their own expandable
 * section of the terms binding, and any unlisted code toggles extraChanges. Code 1 records
 * acceptance in the saved app config and then leaves the screen by a route that depends on the
 * Location extra. Code 0 just finishes the activity.
 */
package briraLix;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.binding.TermsPolicyBinding;

import com.nextgen.R;

import dataRepo.appConfigs.AppConfigs;
import dataRepo.appConfigs.AppConfigsRepo;

import dialogs.TermsDialog;

import app.result.StringResolver;

import userInterface.languagePicker.LanguageActivity;
import userInterface.termsConsPolicy.TermsPolicyActivity;

public final class TermsPolicyClickListener implements View.OnClickListener {
    // 0 closes the screen, 1 accepts the terms, any other value expands a section.
    public final int action;
    public final TermsPolicyActivity activity;

    public TermsPolicyClickListener(TermsPolicyActivity termsPolicyActivity, int i) {
        action = i;
        activity = termsPolicyActivity;
    }

    @Override
    public void onClick(final View view) {
        final TermsPolicyActivity activity = this.activity;
        switch (action) {
            // Arrow cases never fall through, and the default placed mid-list only catches codes
            // without their own case, such as 7 or -1.
            case 2 -> TermsPolicyActivity.toggleVisibility(((TermsPolicyBinding) activity.binding).terms.extraAcceptance);
            default -> TermsPolicyActivity.toggleVisibility(((TermsPolicyBinding) activity.binding).terms.extraChanges);
            case 4 -> TermsPolicyActivity.toggleVisibility(((TermsPolicyBinding) activity.binding).terms.extraIntellectual);
            case 6 -> TermsPolicyActivity.toggleVisibility(((TermsPolicyBinding) activity.binding).terms.extraLimitation);
            case 5 -> TermsPolicyActivity.toggleVisibility(((TermsPolicyBinding) activity.binding).terms.extraProhibited);
            case 3 -> TermsPolicyActivity.toggleVisibility(((TermsPolicyBinding) activity.binding).terms.extraUseOfApp);
            case 1 -> {
                // The flag is saved before navigating, so acceptance persists even though the
                // activity finishes right after.
                AppConfigs appConfigs = AppConfigsRepo.getConfig();
                appConfigs.isTermsConditionsAgreed = true;
                appConfigs.save();
                // A missing Location extra defaults to 1, which maps to 1 and opens the language
                // picker. Any other value, such as 2, maps to 0 and goes back through the top
                // bar's control instead.
                int location = activity.getIntent().getShortExtra("Location", (short) 1) != 1 ? 0 : 1;
                boolean isAgreed= appConfigs.isTermsConditionsAgreed;
                if (isAgreed && location != 0) {
                    activity.startActivity(new Intent(activity, LanguageActivity.class));
                    activity.overridePendingTransition(R.anim.anim_fade_enter, R.anim.anim_fade_exit);
                    // Finishing after starting LanguageActivity removes the terms screen from the
                    // back stack, with the fade animation covering the switch.
                    activity.finish();
                } else if (isAgreed) {
                    ((ImageView) ((TermsPolicyBinding) activity.binding).topBar.c).performClick();
                } else {
                    // make may return null. In that case no dialog is shown, but the decline
                    // callback and finish still run.
                    final TermsDialog termsDialog = TermsDialog.make(activity, StringResolver.resolve(R.string.hint_you_must_accept_the_terms));
                    if (termsDialog != null) {
                        // The icon and message views are each checked for null before styling. The
                        // icon gets the error color both as a tint list and as an SRC_IN color
                        // filter.
                        ImageView iconView = termsDialog.iconView;
                        if (iconView != null) {
                            iconView.setVisibility(View.VISIBLE);
                            iconView.setImageResource(R.drawable.ic_cancel_circle);
                        }
                        int colorError = activity.getColor(R.color.style_color_error);
                        if (iconView != null) {
                            iconView.setImageTintList(ColorStateList.valueOf(colorError));
                            iconView.setColorFilter(colorError, PorterDuff.Mode.SRC_IN);
                        }
                        int colorErrorText = activity.getColor(R.color.style_color_error_text);
                        TextView textView = termsDialog.messageView;
                        if (textView != null) {
                            textView.setTextColor(colorErrorText);
                        }
                        termsDialog.show();
                    }
                    // The decline callback runs before finish, while the activity is still alive.
                    activity.onTermsDeclined();
                    activity.finish();
                }
            }
            // This only closes the screen and leaves the saved config unchanged.
            case 0 -> activity.finish();
        }
    }
}
