/*
 * Shows the downloads screen. inflateBinding looks up every required child view; onViewCreated
 * then applies fixed dark colors, obtains a DownloadListRefresher view model, wires the recycler
 * adapter and buttons, and registers the view model once with DownloadManager's listeners. The
 * filter buttons set the refresher's showActiveOnly flag and refresh, while the storage card and
 * folder button open a system folder picker whose result goes to a DownloadListHost. Most methods
 * first read the binding and do nothing when it is null.
 */
package app.downloads

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import app.ui.binding.FragmentDownloadsBinding
import app.core.ResourceHolder
import app.core2.UpdateObserver
import app.view.ViewUtils
import app.downloader.DownloaderUtils
import app.download2.DownloadManager
import androidx.viewbinding.ViewBinding
import app.ui.binding.AdLayoutBinding
import ads.switchboard.AdSwitchboard
import ads.switchboard.AdUtils

import com.google.android.material.button.MaterialButton
import com.nextgen.R
import com.unity3d.ads.core.data.datasource.b_2

import io.objectbox.query.c_2

import app.base.BaseBindingFragment

open class DownloadsFragment : BaseBindingFragment<FragmentDownloadsBinding>() {
    /**
     * Assigned in onViewCreated and null before that, so the click handlers reach it through a
     * safe call.
     */
    @JvmField var viewModel: DownloadListRefresher? = null
    @JvmField var adapter: DownloadAdapter? = null
    /**
     * Registered as a property initializer, so it happens during construction. The Activity Result
     * API requires registration before the fragment is created.
     */
    val folderPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DownloadListHost(this))

    /**
     * Each lookup first records its id in missingId, so when a lookup returns null the error names
     * that exact view. Returns null at the first missing view instead of building a partial
     * binding.
     */
    final override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding? {
        val view = inflater.inflate(R.layout.frag_downloads, container, false)
        // id of the view being looked up, reported if it is missing
        var missingId = R.id.btnFilterActive
        val btnFilterActive = ViewUtils.findViewInChildren(R.id.btnFilterActive, view) as MaterialButton?
        if (btnFilterActive != null) {
            missingId = R.id.btnFilterAll
            val btnFilterAll = ViewUtils.findViewInChildren(R.id.btnFilterAll, view) as MaterialButton?
            if (btnFilterAll != null) {
                missingId = R.id.btnOpenFolder
                val btnOpenFolder = ViewUtils.findViewInChildren(R.id.btnOpenFolder, view) as MaterialButton?
                if (btnOpenFolder != null) {
                    missingId = R.id.btnRefreshDownloads
                    val btnRefreshDownloads = ViewUtils.findViewInChildren(R.id.btnRefreshDownloads, view) as MaterialButton?
                    if (btnRefreshDownloads != null) {
                        missingId = R.id.cardStorage
                        val cardStorage = ViewUtils.findViewInChildren(R.id.cardStorage, view) as CardView?
                        if (cardStorage != null) {
                            missingId = R.id.layoutDownloadsInFeedAd
                            val adView = ViewUtils.findViewInChildren(R.id.layoutDownloadsInFeedAd, view)
                            if (adView != null) {
                                // The in-feed ad container gets its own nested binding, which
                                // refreshAd later reads through layoutDownloadsInFeedAd.
                                val adBinding = AdLayoutBinding.bind(adView)
                                missingId = R.id.layoutEmptyState
                                val layoutEmptyState = ViewUtils.findViewInChildren(R.id.layoutEmptyState, view) as LinearLayout?
                                if (layoutEmptyState != null) {
                                    missingId = R.id.recyclerDownloads
                                    val recyclerDownloads = ViewUtils.findViewInChildren(R.id.recyclerDownloads, view) as RecyclerView?
                                    if (recyclerDownloads != null) {
                                        missingId = R.id.tvStoragePath
                                        val tvStoragePath = ViewUtils.findViewInChildren(R.id.tvStoragePath, view) as TextView?
                                        if (tvStoragePath != null) {
                                            missingId = R.id.tvStorageTitle
                                            val tvStorageTitle = ViewUtils.findViewInChildren(R.id.tvStorageTitle, view) as TextView?
                                            if (tvStorageTitle != null) {
                                                // The inflated root is cast to LinearLayout, so this
                                                // cast throws if the layout's root changes type.
                                                return FragmentDownloadsBinding(view as LinearLayout, btnFilterActive,
                                                    btnFilterAll, btnOpenFolder, btnRefreshDownloads, cardStorage,
                                                    adBinding, layoutEmptyState, recyclerDownloads, tvStoragePath,
                                                    tvStorageTitle)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup failed; getResourceName turns the last id tried into a
        // readable resource name for the message.
        b_2.p("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    /**
     * Reloads the cached ad config on every call. The in-feed card is bound only when both enabled
     * and showInFeed are set; otherwise it is hidden.
     */
    fun refreshAd() {
        val views = binding as FragmentDownloadsBinding?
        if (views != null) {
            val switchboard = AdSwitchboard.getInstance()
            switchboard.loadCachedConfig(requireContext())
            if (switchboard.config.enabled && switchboard.config.showInFeed) {
                val config = AdUtils.nextInFeedAd(requireContext())
                AdUtils.bindInFeedAd(views.layoutDownloadsInFeedAd.adCard as CardView, config, requireContext())
                return
            }
            (views.layoutDownloadsInFeedAd.adCard as CardView).setVisibility(8)
        }
    }

    fun openFolderPicker() {
        // Read, write, persistable and prefix grants are requested together, so access can cover
        // the whole chosen tree and be kept past this session.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        intent.addFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION
                    or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION)
        // The same show-advanced hint is set under two extra keys.
        intent.putExtra("android.provider.extra.SHOW_ADVANCED", true)
        intent.putExtra("android.content.extra.SHOW_ADVANCED", true)
        val initialUri = DownloaderUtils.getCustomStorageUri(getContext())
        // The picker opens at the saved custom location only when one exists; otherwise the system
        // picks its own start.
        if (initialUri != null) {
            intent.putExtra("android.provider.extra.INITIAL_URI", initialUri)
        }

        // Launch failures, such as no app handling the intent, are caught and shown as a short
        // toast with the exception message.
        try {
            folderPickerLauncher.launch(intent)
        } catch (e: Exception) {
            Toast.makeText(requireContext(), "Unable to open folder picker: " + e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Gives the selected filter button the primary tint and clears the tint on the other. Only
     * after that does it push the flag to the refresher and reload. If the view model is not yet
     * set, only the buttons' look changes.
     */
    fun updateFilterButtons(activeOnly: Boolean) {
        val views = binding as FragmentDownloadsBinding?
        if (views != null) {
            if (activeOnly) {
                views.btnFilterActive.setBackgroundTintList(
                    requireContext().getColorStateList(R.color.style_color_primary)
                )
                views.btnFilterActive.setTextColor(-1)
                views.btnFilterAll.setBackgroundTintList(null)
                views.btnFilterAll.setTextColor(-10193781)
            } else {
                views.btnFilterAll.setBackgroundTintList(
                    requireContext().getColorStateList(R.color.style_color_primary)
                )
                views.btnFilterAll.setTextColor(-1)
                views.btnFilterActive.setBackgroundTintList(null)
                views.btnFilterActive.setTextColor(-10193781)
            }
            val refresher = viewModel
            if (refresher != null) {
                refresher.showActiveOnly = activeOnly
                refresher.refresh()
            }
        }
    }

    fun updateStoragePath() {
        val views = binding as FragmentDownloadsBinding?
        if (views != null && getContext() != null) {
            views.tvStoragePath.setText(DownloaderUtils.getStorageDisplayPath(requireContext()))
        }
    }

    final override fun onResume() {
        super.onResume()
        // Rereads the path each time the screen resumes, so the text follows the current storage
        // setting.
        updateStoragePath()
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val insetsViews = binding as FragmentDownloadsBinding?
        if (insetsViews != null) {
            // Inset handling is delegated to a DownloadListHost bound to this fragment.
            ViewCompat.setOnApplyWindowInsetsListener(insetsViews.rootView, DownloadListHost(this))
        }

        val themedViews = binding as FragmentDownloadsBinding?
        if (themedViews != null && getContext() != null) {
            // Fixed hex colors are applied whatever the current theme, overriding the layout's own
            // colors.
            val parseColor = Color.parseColor("#121212")
            val parseColor1 = Color.parseColor("#1A1A1A")
            val parseColor2 = Color.parseColor("#FFFFFF")
            val parseColor3 = Color.parseColor("#9E9E9E")
            themedViews.rootView.setBackgroundColor(parseColor)
            themedViews.cardStorage.setCardBackgroundColor(parseColor1)
            themedViews.tvStorageTitle.setTextColor(parseColor2)
            themedViews.tvStoragePath.setTextColor(parseColor3)
        }

        // The key copies the format of ViewModelProvider's default key, built from the class's
        // qualified name, so lookups in this fragment's store all share one key.
        val provider = ResourceHolder(this.viewModelStore, this.defaultViewModelProviderFactory,
            this.defaultViewModelCreationExtras)
        val modelClass = DownloadListRefresher::class
        val qualifiedName = modelClass.qualifiedName
        if (qualifiedName == null) {
            c_2.o("Local and anonymous classes can not be ViewModels")
        } else {
            viewModel = provider.getOrCreateViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName) as DownloadListRefresher?
            val views = binding as FragmentDownloadsBinding?
            if (views != null) {
                updateStoragePath()
                views.cardStorage.setOnClickListener { v: View? -> openFolderPicker() }
                adapter = DownloadAdapter(requireContext(), DownloadListHost(this))
                views.contentView.setLayoutManager(LinearLayoutManager(requireContext()))
                views.contentView.setAdapter(adapter)

                // Turning off change animations stops changed rows from cross-fading when an item
                // updates in place.
                run {
                    val animator = views.contentView.getItemAnimator()
                    if (animator is SimpleItemAnimator) {
                        animator.setSupportsChangeAnimations(false)
                    }
                }

                views.btnRefreshDownloads.setOnClickListener { v: View? -> viewModel?.refresh() }
                refreshAd()
                views.btnOpenFolder.setOnClickListener { v: View? -> openFolderPicker() }
                views.btnFilterAll.setOnClickListener { v: View? -> updateFilterButtons(false) }
                views.btnFilterActive.setOnClickListener { v: View? -> updateFilterButtons(true) }
            }

            // The observer is tied to the view lifecycle, so it stops when the view is destroyed.
            // The !! throws if the provider returned null.
            viewModel!!.items.observe(getViewLifecycleOwner(), UpdateObserver(this, 1))
            val refresher = viewModel!!
            // register the view model once as a listener of the download manager
            if (!refresher.attached) {
                // The flag is set before adding, and the contains check guards against listing the
                // same refresher twice.
                refresher.attached = true
                val listeners = DownloadManager.getInstance().listeners
                if (!listeners.contains(refresher)) {
                    listeners.add(refresher)
                }
            }
            // Reloads the list on every view creation, after the observer is in place, so the
            // result reaches the adapter.
            refresher.refresh()
        }
    }
}
