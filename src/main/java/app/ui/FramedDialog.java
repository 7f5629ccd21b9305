package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nextgen.R;

import java.io.Closeable;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * The app's framed dialog: a title row, a container for the caller's content view
 * (customViewRef) and a button row, in the frame layout dialog_frame. Callers find the frame's
 * views in contentView and fill the container from containerRef.
 */
public final class FramedDialog implements Closeable {

    public final Reference activityRef;
    public final Reference containerRef;
    public Reference customViewRef;

    public final Dialog dialog;
    public final View contentView;

    /**
     * Margin in pixels around contentView once shown; a negative value leaves the window's own
     * layout.
     */
    public int margin = -1;

    public FramedDialog(Activity activity) {
        this.activityRef = new WeakReference(activity);
        this.dialog = new Dialog(activity);
        this.contentView = LayoutInflater.from(dialog.getContext()).inflate(R.layout.dialog_frame, null, false);
        LinearLayout container = contentView.findViewById(R.id.containerDialogContent);
        this.containerRef = new WeakReference(container);
    }

    /**
     * Puts the frame into the dialog without the window's own title. Must run before the dialog
     * is first shown.
     */
    public void prepare() {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
    }

    /**
     * styleRes is a style holding window enter and exit animations.
     */
    public void setAnimation(int styleRes) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(styleRes);
        }
    }

    /**
     * Cancelable by back and by an outside touch, full width with a 16dp margin round the frame.
     */
    public void applyDefaults() {
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        margin = (int) (16 * contentView.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the dialog unless the activity is gone or it is already showing, on a transparent
     * window so that only the frame is seen.
     */
    public void show() {
        Activity activity = (Activity) activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || dialog.isShowing()) {
            return;
        }
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (margin >= 0) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
            layoutParams.setMargins(margin, margin, margin, margin);
            contentView.setLayoutParams(layoutParams);
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void close() {
        dismiss();
    }
}
