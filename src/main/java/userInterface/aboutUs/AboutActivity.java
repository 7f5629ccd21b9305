/*
 * Builds and themes the About screen from the activity_about_1 layout. inflateBinding finds every
 * required view under three sections (action bar, app card, user agreement) and groups them into a
 * ScreenBinding, giving up with null as soon as one is missing. initialize then reads that
 * binding, which it expects the base class to have filled from inflateBinding. It picks dark or
 * light colours from a saved preference, attaches the click listeners, shows the version name and
 * renders the agreement text as clickable HTML.
 */
package userInterface.aboutUs;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.g0_2;

import app.ui.binding.PlayerItemBinding;
import app.ui.binding.ScreenBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.nextgen.R;
import com.unity3d.ads.core.data.datasource.b_2;

import app.view.ViewUtils;

import app.base.BaseActivity;

import common.AppInfoProvider;
import logging.AppLogger;

import ja.AboutClickListener;

import app.core2.MultiHolder;

import androidx.core.content.ContextCompat;

public class AboutActivity extends BaseActivity {
    public static final int INITIAL_VALUE = 0;


    public final AppLogger logger = new AppLogger(getClass());

    @Override
    public final ScreenBinding inflateBinding(LayoutInflater inflater) {
        // The view is inflated without a parent and without attaching. It becomes the binding's
        // root, which is cast to RelativeLayout at the end.
        View root = inflater.inflate(R.layout.activity_about_1, null, false);
        // id always holds the section ID that was looked up last. The shared error at the bottom
        // can then name it: with no appVersion section, id is R.id.appVersion when control falls
        // through to the final report.
        int id = R.id.actionBar;
        View actionBarView = ViewUtils.findViewInChildren(R.id.actionBar, root);
        if (actionBarView != null) {
            // A separate subId is used inside the action bar so that id still names
            // R.id.actionBar. A later missing appVersion or userAgreement section overwrites id
            // anyway.
            int subId = R.id.btnBack;
            ShapeableImageView btnBack = (ShapeableImageView) ViewUtils.findViewInChildren(R.id.btnBack, actionBarView);
            if (btnBack == null) {
                b_2.p("Missing required view with ID: ".concat(actionBarView.getResources().getResourceName(subId)));
                return null;
            }
            subId = R.id.tvActionBarTitle;
            MaterialTextView tvActionBarTitle = (MaterialTextView) ViewUtils.findViewInChildren(R.id.tvActionBarTitle, actionBarView);
            if (tvActionBarTitle == null) {
                b_2.p("Missing required view with ID: ".concat(actionBarView.getResources().getResourceName(subId)));
                return null;
            }
            MultiHolder actionBarBinding = new MultiHolder((LinearLayout) actionBarView, btnBack, tvActionBarTitle, 2);
            id = R.id.appVersion;
            View appVersionView = ViewUtils.findViewInChildren(R.id.appVersion, root);
            if (appVersionView != null) {
                id = R.id.btnShareApp;
                MaterialButton btnShareApp = (MaterialButton) ViewUtils.findViewInChildren(R.id.btnShareApp, appVersionView);
                if (btnShareApp == null) {
                    b_2.p("Missing required view with ID: ".concat(appVersionView.getResources().getResourceName(id)));
                    return null;
                }
                id = R.id.btnVisitWebsite;
                MaterialButton btnVisitWebsite = (MaterialButton) ViewUtils.findViewInChildren(R.id.btnVisitWebsite, appVersionView);
                if (btnVisitWebsite == null) {
                    b_2.p("Missing required view with ID: ".concat(appVersionView.getResources().getResourceName(id)));
                    return null;
                }
                id = R.id.layoutAppCard;
                LinearLayout layoutAppCard = (LinearLayout) ViewUtils.findViewInChildren(R.id.layoutAppCard, appVersionView);
                if (layoutAppCard == null) {
                    b_2.p("Missing required view with ID: ".concat(appVersionView.getResources().getResourceName(id)));
                    return null;
                }
                id = R.id.tvAppName;
                MaterialTextView tvAppName = (MaterialTextView) ViewUtils.findViewInChildren(R.id.tvAppName, appVersionView);
                if (tvAppName == null) {
                    b_2.p("Missing required view with ID: ".concat(appVersionView.getResources().getResourceName(id)));
                    return null;
                }
                id = R.id.tvVersion;
                MaterialTextView tvVersion = (MaterialTextView) ViewUtils.findViewInChildren(R.id.tvVersion, appVersionView);
                if (tvVersion == null) {
                    b_2.p("Missing required view with ID: ".concat(appVersionView.getResources().getResourceName(id)));
                    return null;
                }
                id = R.id.tvWebsite;
                MaterialTextView tvWebsite = (MaterialTextView) ViewUtils.findViewInChildren(R.id.tvWebsite, appVersionView);
                if (tvWebsite == null) {
                    b_2.p("Missing required view with ID: ".concat(appVersionView.getResources().getResourceName(id)));
                    return null;
                }
                PlayerItemBinding appVersionBinding = new PlayerItemBinding((LinearLayout) appVersionView, btnShareApp, btnVisitWebsite, layoutAppCard, tvAppName, tvVersion, tvWebsite);
                id = R.id.userAgreement;
                View userAgreementView = ViewUtils.findViewInChildren(R.id.userAgreement, root);
                if (userAgreementView != null) {
                    id = R.id.tvUserAgreement;
                    MaterialTextView tvUserAgreement = (MaterialTextView) ViewUtils.findViewInChildren(R.id.tvUserAgreement, userAgreementView);
                    if (tvUserAgreement != null) {
                        // This is the last required view, so only here are all three section
                        // bindings complete and the screen binding is built.
                        g0_2 userAgreementBinding = new g0_2((LinearLayout) userAgreementView, 5, tvUserAgreement);
                        return new ScreenBinding((RelativeLayout) root, actionBarBinding, appVersionBinding, userAgreementBinding);
                    }
                    b_2.p("Missing required view with ID: ".concat(userAgreementView.getResources().getResourceName(id)));
                    return null;
                }
            }
        }
        // This is reached only when one of the three section containers is missing. Missing
        // children return inside their own branch.
        b_2.p("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        return null;
    }

    @Override
    public final boolean usesEdgeToEdge() {
        return true;
    }

    @Override
    public final void initialize() {
        ScreenBinding binding = (ScreenBinding) this.binding;
        // With no saved value the screen defaults to dark mode.
        SharedPreferences prefs = getSharedPreferences("eva_theme_prefs", MODE_PRIVATE);
        boolean isDark = prefs.getBoolean("is_dark_mode", true);
        int bgColor = Color.parseColor(isDark ? "#0A0D14" : "#FAF8FF");
        int textPrimary = Color.parseColor(isDark ? "#FFFFFF" : "#0F172A");
        int textSecondary = Color.parseColor(isDark ? "#94A3B8" : "#64748B");

        binding.rootView.setBackgroundColor(bgColor);
        if (getWindow() != null) {
            getWindow().setStatusBarColor(bgColor);
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            // The light status-bar flag is set only on the light background, so the bar's icons
            // stay readable against it. The dark theme clears the flag explicitly, because
            // getSystemUiVisibility keeps whatever an earlier screen left.
            if (!isDark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }

        // Update AppBar
        ((ShapeableImageView) binding.content.secondary).setColorFilter(textPrimary);
        ((MaterialTextView) binding.content.tertiary).setTextColor(textPrimary);

        // Update Main Scroll
        ((MaterialTextView) binding.item.title).setTextColor(textPrimary);
        ((MaterialTextView) binding.item.label).setTextColor(textSecondary);
        ((LinearLayout) binding.item.backupUrl).setBackgroundResource(isDark ? R.drawable.bg_dialog_glass : R.drawable.bg_dialog_glass_light);
        ((MaterialTextView) binding.list.c).setTextColor(textSecondary);

        // Listeners
        ((ShapeableImageView) binding.content.secondary).setOnClickListener(new AboutClickListener(this, 0));
        ((MaterialButton) binding.item.entriesById).setOnClickListener(new AboutClickListener(this, 1));
        ((MaterialTextView) binding.item.callback).setOnClickListener(new AboutClickListener(this, 2));
        ((MaterialButton) binding.item.entries).setOnClickListener(new AboutClickListener(this, 3));

        // load runs before the static versionName is read, so the field is read only after this
        // context has been passed in.
        AppInfoProvider.load(getApplicationContext());
        String versionName = AppInfoProvider.versionName;
        ((MaterialTextView) binding.item.label).setText(versionName);

        MaterialTextView tvUserAgreement = (MaterialTextView) binding.list.c;
        String htmlText = getString(R.string.text_agreement_html);
        // FROM_HTML_MODE_LEGACY is the flags-taking form of fromHtml, which exists only from API
        // 24.
        tvUserAgreement.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY));
        // Without LinkMovementMethod the links in the HTML would be drawn but would not respond to
        // taps. The transparent highlight below stops a coloured box from flashing over a tapped
        // link.
        tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvUserAgreement.setLinkTextColor(ContextCompat.getColor(this, R.color.style_color_text_link));
        tvUserAgreement.setHighlightColor(Color.TRANSPARENT);
    }

}
