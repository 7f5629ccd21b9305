/*
 * Routes three callbacks through one stored target, cast per method. A picked file Uri is
 * size-checked and stored on the FeedbackActivity's view model, run() posts a progress value onto
 * a CancellableViewModel's state, and video completion sets the first slot of a boolean array.
 */
package app.core2;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.documentfile.provider.DocumentFile;

import com.nextgen.R;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;

import dialogs.TermsDialog;


import app.result.StringResolver;

import userInterface.userFeedback.FeedbackActivity;



public final class CallbackAdapter implements
        Runnable,
        VideoListener,
        ActivityResultCallback<Uri>
{
    public final Object target;

    public CallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void onActivityResult(Uri selectedFile) {
        FeedbackActivity fragment = (FeedbackActivity) target;
        Uri fileUri = (Uri) selectedFile;
        int defaultRatingIndex = FeedbackActivity.DEFAULT_RATING_INDEX;

        if (fileUri != null) {
            // DocumentFile.length() reports 0 when the size is unknown, so such files pass the
            // check; the Uri is stored, not the DocumentFile.
            DocumentFile docFile = DocumentFile.fromSingleUri(fragment, fileUri);
            // Attachments must be smaller than 5 MB
            if (docFile.length() < 5242880L) {
                fragment.viewModel.attachment.setValue(fileUri);
            } else {
                fragment.vibrate(50L);
                TermsDialog.show(fragment,
                        StringResolver.resolve(R.string.hint_file_size_exceed_5mb));
            }
        }
    }

    @Override
    public void run() {
        ((CancellableViewModel) target).state.setValue(new DownloadProgress(5, (short) 0, 0L, 0L, null, null));
    }

    @Override
    public void onVideoCompleted() {
        ((boolean[]) target)[0] = true;
    }
}
