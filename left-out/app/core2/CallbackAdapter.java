/*
 * Adapts one target object to several callback interfaces and casts target differently in each
 * method, so an instance only works through the callback that matches the type it was built with;
 * any other call throws ClassCastException. The file callback size-checks an attachment before
 * storing it on the feedback view model. run() pushes a progress value onto a
 * CancellableViewModel's state. f and h feed node visits into an AtomicBoolean or a StringBuilder,
 * and video completion sets the first slot of a boolean array.
 */
package app.core2;

import android.net.Uri;

import com.nextgen.R;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;

import common.Action;

import dialogs.TermsDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import strings.StringResolver;

import userInterface.userFeedback.FeedbackActivity;

import dom.p_2;
import dom.y_2;

import z8.a0;
import z8.z_2;

public final class CallbackAdapter implements
        Action,
        VideoListener,
        d.b_2,
        z_2,
        a0
{
    public final Object target;

    public CallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void b(Object selectedFile) {
        FeedbackActivity fragment = (FeedbackActivity) target;
        Uri fileUri = (Uri) selectedFile;
        int defaultRatingIndex = FeedbackActivity.DEFAULT_RATING_INDEX;

        if (fileUri != null) {
            p0.a_2 docFile = new p0.a_2();
            docFile.b = fragment;
            docFile.c = fileUri;
            // Attachments must be smaller than 5 MB
            if (docFile.e() < 5242880L) {
                fragment.viewModel.attachment.setValue(docFile);
            } else {
                fragment.vibrate(50L);
                TermsDialog.show(fragment,
                        StringResolver.getString(R.string.hint_file_size_exceed_5mb));
            }
        }
    }

    @Override
    public void run() {
        ((CancellableViewModel) target).state.setValue(new DownloadProgress(5, (short) 0, 0L, 0L, null, null));
    }

    @Override
    public int f(p_2 element, int depth) {
        AtomicBoolean found = (AtomicBoolean) target;
        if (element instanceof y_2) {
            y_2 textNode = (y_2) element;
            // Sets the shared flag and returns 5 for a qualifying y_2; every other element returns
            // 1.
            if (!w8.i_2.f(textNode.I())) {
                found.set(true);
                return 5;
            }
        }
        return 1;
    }

    @Override
    public void h(p_2 element) {
        StringBuilder out = (StringBuilder) target;
        if (element instanceof x8.e_2) {
            x8.e_2 dataNode = (x8.e_2) element;
            out.append(dataNode.I());
        } else if (element instanceof x8.d_2) {
            x8.d_2 commentNode = (x8.d_2) element;
            out.append(commentNode.I());
        } else if (element instanceof x8.c_2) {
            x8.c_2 cdataNode = (x8.c_2) element;
            out.append(cdataNode.I());
        }
    }

    @Override
    public void onVideoCompleted() {
        ((boolean[]) target)[0] = true;
    }
}
