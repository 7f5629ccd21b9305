/*
 * Marks the name field as edited by the user on any text change, except while suppressWatch is set
 * around MetadataUiUpdater's own setText. Nothing here ever clears userEdited.
 */
package app.download;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.concurrent.atomic.AtomicBoolean;

public final class UrlEditWatcher implements TextWatcher {
    
    public final AtomicBoolean suppressWatch;
    public final AtomicBoolean userEdited;

    public UrlEditWatcher(AtomicBoolean suppressWatch, AtomicBoolean userEdited) {
        this.suppressWatch = suppressWatch;
        this.userEdited = userEdited;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    } 

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!suppressWatch.get()) {
            userEdited.set(true);
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
