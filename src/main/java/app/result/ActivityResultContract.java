/*
 * Abstract contract that turns an input into an Intent and parses the returned result code and
 * Intent into an output; getSynchronousResult returns null unless a subclass overrides it.
 */
package app.result;

import android.content.Context;
import android.content.Intent;

import app.ui.binding.AdLayoutBinding;

public abstract class ActivityResultContract<I, O> {
    public abstract Intent createIntent(Context context, I input);

    public AdLayoutBinding getSynchronousResult(Context context, I input) {
        return null;
    }

    public abstract O parseResult(int resultCode, Intent intent);
}
