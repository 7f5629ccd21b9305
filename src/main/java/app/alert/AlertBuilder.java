/*
 * Dialog settings live in two places: the chained setters hand title, view and the positive and
 * negative buttons straight to an AlertDialog.Builder, while message, neutral button, item lists
 * and dismiss listener wait in params until create() copies them over. So params must be filled
 * before create() or show(), and changes made afterwards do not reach a dialog already built.
 */
package app.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import alert.AlertParams;

/**
 * AppCompat's AlertDialog.Builder with the setters returning this builder, plus params for what
 * the callers set as fields. create() applies params through the builder's public setters.
 */
public final class AlertBuilder {

    public final AlertParams params = new AlertParams();
    private final AlertDialog.Builder builder;

    /**
     * A themeResId of 0 uses the alertDialogTheme of the context's theme.
     */
    public AlertBuilder(Context context, int themeResId) {
        this.builder = new AlertDialog.Builder(context, themeResId);
    }

    public AlertBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public AlertBuilder setView(View view) {
        builder.setView(view);
        return this;
    }

    public AlertBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public AlertBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog create() {
        AlertParams p = this.params;
        // Each params field is applied only when it is set, so an unset one leaves the builder's
        // default in place.
        if (p.message != null) {
            builder.setMessage(p.message);
        }
        if (p.neutralButtonText != null) {
            builder.setNeutralButton(p.neutralButtonText, p.neutralButtonListener);
        }
        if (p.items != null) {
            // Multi-choice wins over single-choice, and a plain list is used when neither flag is
            // set; checkedItems and checkedItem only matter in their own mode.
            if (p.isMultiChoice) {
                builder.setMultiChoiceItems(p.items, p.checkedItems, p.multiChoiceListener);
            } else if (p.isSingleChoice) {
                builder.setSingleChoiceItems(p.items, p.checkedItem, p.itemsListener);
            } else {
                builder.setItems(p.items, p.itemsListener);
            }
        }
        if (p.onDismissListener != null) {
            builder.setOnDismissListener(p.onDismissListener);
        }
        return builder.create();
    }

    public AlertDialog show() {
        // Each call builds and shows a new dialog from the same builder state.
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
