/*
 * Backs a list of locked files shown inside a dialog. Each row shows the file's name and size.
 * When tapped, a row hands its file, together with the activity and the dialog, to
 * RestoreFileClickListener in mode 0, which restores it to Downloads.
 */
package app.downloader.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public final class FileListAdapter extends BaseAdapter {
    public final ArrayList files;
    public final Activity activity;
    public final AlertDialog dialog;

    public FileListAdapter(ArrayList files,
                             Activity activity,
                             AlertDialog dialog) {
        super();
        this.files = files;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return this.files.size();
    }

    @Override
    public Object getItem(int position) {
        return this.files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Activity activity = this.activity;

        if (convertView == null) {
            // A recycled row view is reused; only a missing one is inflated from the two-line
            // platform layout.
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        }

        // The list is raw, so every entry must be a File or this cast throws.
        File file = (File) files.get(position);
        TextView line1 = convertView.findViewById(android.R.id.text1);
        TextView line2 = convertView.findViewById(android.R.id.text2);
    
       
        line1.setText("🔒 " + file.getName());
        // Size is bytes divided by 1,048,576, so 5,242,880 bytes prints as 5.00 MB; Locale.US
        // keeps the decimal separator a dot.
        line2.setText(String.format(Locale.US, "%.2f MB | Tap to Unlock back to Downloads", new Object[]{file.length() / 1.048576E06}));
     // A fresh listener replaces any listener left on a recycled view, so a tap always restores
     // this row's own file.
     convertView.setOnClickListener(new RestoreFileClickListener(activity, file, dialog, 0));

        return convertView;

    }
}
