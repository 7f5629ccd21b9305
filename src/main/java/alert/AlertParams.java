package alert;

import android.content.DialogInterface;

/**
 * What an AlertBuilder's callers set directly instead of through a setter: the message, the
 * neutral button, a plain, single-choice or multi-choice item list and a dismiss listener. The
 * builder hands them to AppCompat's public setters when it creates the dialog.
 */
public final class AlertParams {

    public CharSequence message;

    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;

    /**
     * Shown as a plain list unless isMultiChoice or isSingleChoice is set. itemsListener receives
     * taps of a plain or single-choice list, multiChoiceListener those of a multi-choice list.
     */
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemsListener;

    public boolean[] checkedItems;
    public boolean isMultiChoice;
    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

    /**
     * The preselected row of a single-choice list; -1 selects none.
     */
    public int checkedItem = -1;
    public boolean isSingleChoice;

    public DialogInterface.OnDismissListener onDismissListener;
}
