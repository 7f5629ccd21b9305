package ja;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nextgen.R;

import dialogs.TermsDialog;

import userInterface.aboutUs.AboutActivity;

/**
 * The About screen's clicks. The integer tells the views apart: 0 back, 1 the Visit website button,
 * 2 the website text, 3 share the app.
 */
public final class AboutClickListener implements View.OnClickListener {
    public final int action;
    public final AboutActivity activity;

    public AboutClickListener(AboutActivity aboutActivity, int i) {
        this.action = i;
        this.activity = aboutActivity;
    }

    @Override
    public final void onClick(View view) {
        AboutActivity aboutActivity = this.activity;
        switch (this.action) {
            case 0:
                aboutActivity.finish();
                return;
            case 1:
            case 2:
                // Button and text open the same official page.
                try {
                    aboutActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(aboutActivity.getString(R.string.http_tubeaio_official_page_url))));
                } catch (Exception e) {
                    TermsDialog.show(aboutActivity, aboutActivity.getString(R.string.label_something_went_wrong));
                }
                return;
            default:
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, aboutActivity.getString(R.string.app_name));
                send.putExtra(Intent.EXTRA_TEXT, aboutActivity.getString(R.string.text_share_app_message,
                        aboutActivity.getString(R.string.http_tubeaio_official_page_url)));
                try {
                    aboutActivity.startActivity(Intent.createChooser(send, aboutActivity.getString(R.string.title_share_app)));
                } catch (Exception e) {
                    TermsDialog.show(aboutActivity, aboutActivity.getString(R.string.label_something_went_wrong));
                }
                return;
        }
    }
}
