package documents;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

/**
 * A document inside a granted document tree, kept as its context and document URI so callers can
 * query the provider's row directly (melnoTro.sysPlayer.queue.DocumentProviderQuery). The
 * operations go through AndroidX DocumentFile.
 */
public final class DocumentUri {
    public final Context context;
    public final Uri uri;
    private final DocumentFile document;

    private DocumentUri(Context context, DocumentFile document) {
        this.context = context;
        this.document = document;
        this.uri = document.getUri();
    }

    /**
     * The tree's root document, or the document itself when treeUri already names a document
     * inside a tree.
     */
    public static DocumentUri fromTreeUri(Context context, Uri treeUri) {
        DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
        if (document == null) {
            throw new IllegalArgumentException("Not a document tree: " + treeUri);
        }
        return new DocumentUri(context, document);
    }

    public Uri getUri() {
        return this.uri;
    }

    public String getName() {
        return this.document.getName();
    }

    public long length() {
        return this.document.length();
    }

    public boolean exists() {
        return this.document.exists();
    }

    public boolean canRead() {
        return this.document.canRead();
    }

    /**
     * The children of this directory; an empty array when it has none or is not a directory.
     */
    public DocumentUri[] listFiles() {
        DocumentFile[] children = this.document.listFiles();
        DocumentUri[] result = new DocumentUri[children.length];
        for (int i = 0; i < children.length; i++) {
            result[i] = new DocumentUri(this.context, children[i]);
        }
        return result;
    }
}
