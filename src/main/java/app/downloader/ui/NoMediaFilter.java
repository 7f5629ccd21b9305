/*
 * Lets a directory listing keep every name except exactly .nomedia, matched case-sensitively.
 */
package app.downloader.ui;

import java.io.File;
import java.io.FilenameFilter;

public final class NoMediaFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        return !name.equals(".nomedia");
    }
}
