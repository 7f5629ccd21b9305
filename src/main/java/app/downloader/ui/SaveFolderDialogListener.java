/*
 * Routes clicks from the storage dialogs and from one ad popup, by kind. For kind 0, menu item 0
 * opens the system folder picker, item 1 shows a dialog for editing the Downloads subfolder name,
 * and item 2 resets storage to defaults. Kind 1 is the same reset without a toast and serves as
 * the neutral button of that subfolder dialog. Any other kind clears the AdSwitchboard
 * popupShowing flag.
 */
package app.downloader.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ads.switchboard.AdSwitchboard;
import app.downloader.DownloaderUtils;

public final class SaveFolderDialogListener implements DialogInterface.OnClickListener {

    public final int kind;
    /**
     * Holds a SettingsFragment for kinds 0 and 1 and an AdSwitchboard otherwise. onClick casts it
     * by kind, so the wrong type for a kind ends in a ClassCastException.
     */
    public final Object target;

    public SaveFolderDialogListener(Object target, int j) {
        this.kind = j;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                SettingsFragment fragment = (SettingsFragment) target;
                if (i == 0) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    // The persistable and prefix grant flags ask for access that can outlive this
                    // session and that covers documents under the chosen tree.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                    intent.putExtra(android.provider.DocumentsContract.EXTRA_SHOW_ADVANCED, true);
                    intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                    
                    // Start the picker at the current custom location, if one is set
                    Uri customUri = DownloaderUtils.getCustomStorageUri(fragment.getContext());
                    // With no saved custom URI, the picker opens at its own default location.
                    if (customUri != null) {
                        intent.putExtra(android.provider.DocumentsContract.EXTRA_INITIAL_URI, customUri);
                    }
                    try {
                        // The result reaches the callback registered with folderPicker in
                        // SettingsFragment. A launch failure, such as no app handling the tree
                        // intent, is reported in a toast.
                        fragment.folderPicker.launch(intent);
                    } catch (Exception ex) {
                        Toast.makeText(fragment.requireContext(), "Unable to open folder picker: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (i == 1) {
                    float density = fragment.getResources().getDisplayMetrics().density;
                    // At a density of 2.0 this gives 36 px of side padding and 18 px of top
                    // padding.
                    int paddingPx = (int) (18 * density);
                    LinearLayout layout = new LinearLayout(fragment.requireContext());
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setPadding(paddingPx, paddingPx / 2, paddingPx, 0);
                    
                    TextView rootEt = new EditText(fragment.requireContext());
                    rootEt.setHint("Subfolder inside Downloads (default: EvADownloader)");
                    // Pre-fills the current subfolder so the user edits the name rather than
                    // typing it again.
                    rootEt.setText(DownloaderUtils.getDownloadSubfolder(fragment.requireContext()));
                    layout.addView(rootEt);
                    
                    app.alert.AlertBuilder subfolderBuilder = new app.alert.AlertBuilder(fragment.requireContext(), 0).setTitle("Download Subfolder Name").setView(layout);
                    subfolderBuilder.setPositiveButton("Save", new com.google.android.exoplayer2.ui.m_2(fragment, 5, rootEt));
                    SaveFolderDialogListener resetListener = new SaveFolderDialogListener(fragment, 1);
                    alert.AlertParams params = subfolderBuilder.params;
                    // The neutral button is set directly on the builder params. Its kind-1
                    // listener restores the defaults like item 2 does, but shows no toast.
                    params.neutralButtonText = "Reset Default";
                    params.neutralButtonListener = resetListener;
                    subfolderBuilder.setNegativeButton("Cancel", null);
                    subfolderBuilder.show();
                } else if (i == 2) {
                    // Reset back to default EvADownloader directory path
                    DownloaderUtils.saveCustomStorageUri(fragment.requireContext(), null);
                    // Both the custom URI and the subfolder name are reset before
                    // refreshSummaries, so the save-folder summary and the toast show the default
                    // path.
                    DownloaderUtils.saveDownloadSubfolder(fragment.requireContext(), "EvADownloader");
                    fragment.refreshSummaries();
                    Toast.makeText(fragment.requireContext(), "Reset to default: " + DownloaderUtils.getStorageDisplayPath(fragment.requireContext()), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                SettingsFragment fragment = (SettingsFragment) target;
                // Same reset as item 2 of kind 0, reached from the subfolder dialog's Reset
                // Default button. It shows no toast.
                DownloaderUtils.saveCustomStorageUri(fragment.requireContext(), null);
                DownloaderUtils.saveDownloadSubfolder(fragment.requireContext(), "EvADownloader");
                fragment.refreshSummaries();
                return;
            }
            default:
                ((AdSwitchboard) target).popupShowing = false;
        }
    }
}
