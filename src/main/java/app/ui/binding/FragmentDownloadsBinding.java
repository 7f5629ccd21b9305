/*
 * Collects the Downloads tab's views in final fields; the constructor stores them once and renames
 * two of them on the way, and getRoot returns the root LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * The views of frag_downloads (the Downloads tab). emptyView and contentView are the empty state
 * (layoutEmptyState) and the list (recyclerDownloads); exactly one of them shows.
 */
public final class FragmentDownloadsBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * The two filter buttons are separate fields, and nothing here ties them into a group.
     */
    public final MaterialButton btnFilterActive;
    public final MaterialButton btnFilterAll;
    public final MaterialButton btnOpenFolder;
    public final MaterialButton btnRefreshDownloads;
    public final CardView cardStorage;
    /**
     * This is the nested binding of the included ad card rather than a view, so the card is
     * reached through this field's own fields.
     */
    public final AdLayoutBinding layoutDownloadsInFeedAd;
    public final LinearLayout emptyView;
    public final RecyclerView contentView;
    public final TextView tvStoragePath;
    public final TextView tvStorageTitle;

    /**
     * The eleven parameters follow the layout's id names; layoutEmptyState and recyclerDownloads
     * are the only ones stored under other names.
     */
    public FragmentDownloadsBinding(LinearLayout rootView, MaterialButton btnFilterActive, MaterialButton btnFilterAll,
                                    MaterialButton btnOpenFolder, MaterialButton btnRefreshDownloads, CardView cardStorage,
                                    AdLayoutBinding layoutDownloadsInFeedAd, LinearLayout layoutEmptyState,
                                    RecyclerView recyclerDownloads, TextView tvStoragePath, TextView tvStorageTitle) {
        this.rootView = rootView;
        this.btnFilterActive = btnFilterActive;
        this.btnFilterAll = btnFilterAll;
        this.btnOpenFolder = btnOpenFolder;
        this.btnRefreshDownloads = btnRefreshDownloads;
        this.cardStorage = cardStorage;
        this.layoutDownloadsInFeedAd = layoutDownloadsInFeedAd;
        // The two fields have different types, LinearLayout and RecyclerView, so mixing up these
        // two assignments fails to compile.
        this.emptyView = layoutEmptyState;
        this.contentView = recyclerDownloads;
        this.tvStoragePath = tvStoragePath;
        this.tvStorageTitle = tvStorageTitle;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
