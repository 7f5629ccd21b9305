/*
 * Runs the app's main screen. inflateBinding turns the layout into an ActivityScope, and every
 * later method casts binding back to that type. initialize applies theme colors, registers
 * permission launchers, and wires the bottom tabs to fragment switching through navigator. It then
 * starts analytics, the location and notification prompts, ad setup, a launch-intent download
 * route and an update check. Download links also arrive from onNewIntent and from the clipboard
 * when the window gains focus. The dark-mode preference is read both here and in
 * updateTabSelection, and update checks are throttled through lastUpdateCheckMillis.
 */
package userInterface.mainScreen

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.w0_2
import com.google.android.material.snackbar.Snackbar
import app.ui.actions.ActionClickListener
import ads.switchboard.AdSwitchboard
import ads.switchboard.StartAppManager
import app.base.BaseActivity
import app.base.BaseBindingFragment
import app.ui.binding.ActivityScope
import bindings.BottomTabsBinding
import com.github.dangiashish.StyledCardView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.SnackbarContentLayout
import com.nextgen.R
import com.unity3d.ads.core.data.datasource.b_2
import app.core.ResourceHolder
import dataRepo.appConfigs.AppConfigsRepo
import app.download2.DownloadManager
import app.home.ui.DownloaderFragment
import io.objectbox.tree.a_2
import userInterface.mainScreen.listeners.ButtonForwardClickListener
import userInterface.mainScreen.listeners.MainActivityCallback
import userInterface.mainScreen.listeners.MainActivityNavClickListener
import userInterface.mainScreen.listeners.MainActivityPromptTask
import userInterface.mainScreen.listeners.MainActivityRouteTask
import userInterface.mainScreen.listeners.TrackedViewModel
import logging.AppLogger
import navigation.OverlayBinding
import app.downloader.ui.WhatsAppStatuses
import app.telemetry.Analytics
import app.telemetry.AppLaunchReporter
import util.LocationPermissions
import androidx.viewbinding.ViewBinding
import app.view.ViewUtils
import java.util.regex.Pattern
import userInterface.fragmentsUIs.browser.BrowserFragment

/**
 * Each method below casts binding to ActivityScope. They therefore need inflateBinding to have
 * returned a non-null ActivityScope before they run.
 */
class MainActivity : BaseActivity() {
    @JvmField val logger = AppLogger(MainActivity::class.java)
    /**
     * Assigned in initialize after the ViewModel lookup. Reading it earlier, or after initialize
     * returned early, throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: TrackedViewModel
    /**
     * Built in initialize before the Home tab is clicked, because updateTabSelection calls
     * navigator.showFragment on that first click.
     */
    lateinit var navigator: OverlayBinding
    /**
     * Null until initialize registers the launchers. Only notificationPermissionLauncher is
     * launched in this class, guarded by a null check.
     */
    var notificationPermissionLauncher: ActivityResultLauncher<String>? = null
    @JvmField var permissionLauncher: ActivityResultLauncher<String>? = null
    @JvmField var resultLauncher: ActivityResultLauncher<Uri?>? = null

    @JvmField var tabIndex = DEFAULT_TAB_INDEX

    /**
     * Starting at 0 means the first checkForUpdate always passes the ten-minute gate, since now
     * minus 0 is far above 600000.
     */
    var lastUpdateCheckMillis: Long = 0L
    /**
     * checkForUpdate returns at once while this is true.
     */
    @JvmField var isUpdateCheckRunning = false

    /**
     * Inflates without a parent and checks every required child by ID. It returns null at the
     * first missing one, so only that ID is reported. The mini-player children are only checked
     * for presence and are not stored in the binding.
     */
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding? {
        val view = inflater.inflate(R.layout.activity_main_1, null, false)

        // Reports the first required child that is missing from the inflated layout
        fun missingView(parent: View, id: Int): ViewBinding? {
            // Logs the full resource name of the missing ID and returns null. This lets each
            // lookup end in an elvis return.
            b_2.p("Missing required view with ID: " + parent.resources.getResourceName(id))
            return null
        }

        // Lookups run in a fixed order, and the first missing view stops inflation. A layout
        // missing both bottomDivider and topDivider reports only bottomDivider.
        val bottomDivider = ViewUtils.findViewInChildren(R.id.bottomDivider, view) as View?
            ?: return missingView(view, R.id.bottomDivider)
        val bottomMiniPlayer = ViewUtils.findViewInChildren(R.id.bottomMiniPlayer, view) as View?
            ?: return missingView(view, R.id.bottomMiniPlayer)
        // These mini-player checks search inside bottomMiniPlayer, not the whole layout. An ID
        // placed elsewhere in the screen would still fail here.
        if ((ViewUtils.findViewInChildren(R.id.btnCancelPlayer, bottomMiniPlayer) as ImageView?) == null) {
            return missingView(bottomMiniPlayer, R.id.btnCancelPlayer)
        }
        if ((ViewUtils.findViewInChildren(R.id.btnOpenPlaylist, bottomMiniPlayer) as ImageView?) == null) {
            return missingView(bottomMiniPlayer, R.id.btnOpenPlaylist)
        }
        if ((ViewUtils.findViewInChildren(R.id.btnTogglePlayback, bottomMiniPlayer) as ImageView?) == null) {
            return missingView(bottomMiniPlayer, R.id.btnTogglePlayback)
        }
        if ((ViewUtils.findViewInChildren(R.id.controllerContainer, bottomMiniPlayer) as LinearLayout?) == null) {
            return missingView(bottomMiniPlayer, R.id.controllerContainer)
        }
        if ((ViewUtils.findViewInChildren(R.id.imgThumbnail, bottomMiniPlayer) as ImageView?) == null) {
            return missingView(bottomMiniPlayer, R.id.imgThumbnail)
        }
        // This hard cast throws ClassCastException if bottomMiniPlayer is not a RelativeLayout. It
        // does not return null.
        val miniPlayerLayout = bottomMiniPlayer as RelativeLayout
        if ((ViewUtils.findViewInChildren(R.id.tvChannelName, bottomMiniPlayer) as TextView?) == null) {
            return missingView(bottomMiniPlayer, R.id.tvChannelName)
        }
        if ((ViewUtils.findViewInChildren(R.id.tvVideoTitle, bottomMiniPlayer) as TextView?) == null) {
            return missingView(bottomMiniPlayer, R.id.tvVideoTitle)
        }
        if ((ViewUtils.findViewInChildren(R.id.videoInfoContainer, bottomMiniPlayer) as LinearLayout?) == null) {
            return missingView(bottomMiniPlayer, R.id.videoInfoContainer)
        }

        // Later receives the window-insets listener, is reset by updateTabSelection, and serves as
        // the snackbar anchor.
        val bottomNavContainer = ViewUtils.findViewInChildren(R.id.bottomNavContainer, view) as LinearLayout?
            ?: return missingView(view, R.id.bottomNavContainer)
        val bottomTabs = ViewUtils.findViewInChildren(R.id.bottomTabs, view) as View?
            ?: return missingView(view, R.id.bottomTabs)
        // The tab strip must be a LinearLayout. It becomes the root view of BottomTabsBinding,
        // which applyThemeColors recolors.
        val bottomTabsLayout = bottomTabs as LinearLayout

        // Tab buttons, icons and labels are looked up inside bottomTabs only.
        val btnBrowserTab = ViewUtils.findViewInChildren(R.id.btnBrowserTab, bottomTabs) as LinearLayout?
            ?: return missingView(bottomTabs, R.id.btnBrowserTab)
        val btnFilesTab = ViewUtils.findViewInChildren(R.id.btnFilesTab, bottomTabs) as LinearLayout?
            ?: return missingView(bottomTabs, R.id.btnFilesTab)
        val btnGamesTab = ViewUtils.findViewInChildren(R.id.btnGamesTab, bottomTabs) as LinearLayout?
            ?: return missingView(bottomTabs, R.id.btnGamesTab)
        val btnHomeTab = ViewUtils.findViewInChildren(R.id.btnHomeTab, bottomTabs) as LinearLayout?
            ?: return missingView(bottomTabs, R.id.btnHomeTab)
        val btnMoviesTab = ViewUtils.findViewInChildren(R.id.btnMoviesTab, bottomTabs) as LinearLayout?
            ?: return missingView(bottomTabs, R.id.btnMoviesTab)
        val btnMusicTab = ViewUtils.findViewInChildren(R.id.btnMusicTab, bottomTabs) as LinearLayout?
            ?: return missingView(bottomTabs, R.id.btnMusicTab)
        val btnPlayTab = ViewUtils.findViewInChildren(R.id.btnPlayTab, bottomTabs) as LinearLayout?
            ?: return missingView(bottomTabs, R.id.btnPlayTab)
        val btnSettingsTab = ViewUtils.findViewInChildren(R.id.btnSettingsTab, bottomTabs) as LinearLayout?
            ?: return missingView(bottomTabs, R.id.btnSettingsTab)
        val imgBrowserTab = ViewUtils.findViewInChildren(R.id.imgBrowserTab, bottomTabs) as ImageView?
            ?: return missingView(bottomTabs, R.id.imgBrowserTab)
        val imgFilesTab = ViewUtils.findViewInChildren(R.id.imgFilesTab, bottomTabs) as ImageView?
            ?: return missingView(bottomTabs, R.id.imgFilesTab)
        val imgGamesTab = ViewUtils.findViewInChildren(R.id.imgGamesTab, bottomTabs) as ImageView?
            ?: return missingView(bottomTabs, R.id.imgGamesTab)
        val imgHomeTab = ViewUtils.findViewInChildren(R.id.imgHomeTab, bottomTabs) as ImageView?
            ?: return missingView(bottomTabs, R.id.imgHomeTab)
        val imgMoviesTab = ViewUtils.findViewInChildren(R.id.imgMoviesTab, bottomTabs) as ImageView?
            ?: return missingView(bottomTabs, R.id.imgMoviesTab)
        val imgMusicTab = ViewUtils.findViewInChildren(R.id.imgMusicTab, bottomTabs) as ImageView?
            ?: return missingView(bottomTabs, R.id.imgMusicTab)
        val imgPlayTab = ViewUtils.findViewInChildren(R.id.imgPlayTab, bottomTabs) as ImageView?
            ?: return missingView(bottomTabs, R.id.imgPlayTab)
        val imgSettingsTab = ViewUtils.findViewInChildren(R.id.imgSettingsTab, bottomTabs) as ImageView?
            ?: return missingView(bottomTabs, R.id.imgSettingsTab)
        val tvBrowserTab = ViewUtils.findViewInChildren(R.id.tvBrowserTab, bottomTabs) as TextView?
            ?: return missingView(bottomTabs, R.id.tvBrowserTab)
        val tvFilesTab = ViewUtils.findViewInChildren(R.id.tvFilesTab, bottomTabs) as TextView?
            ?: return missingView(bottomTabs, R.id.tvFilesTab)
        val tvGamesTab = ViewUtils.findViewInChildren(R.id.tvGamesTab, bottomTabs) as TextView?
            ?: return missingView(bottomTabs, R.id.tvGamesTab)
        val tvHomeTab = ViewUtils.findViewInChildren(R.id.tvHomeTab, bottomTabs) as TextView?
            ?: return missingView(bottomTabs, R.id.tvHomeTab)
        val tvMoviesTab = ViewUtils.findViewInChildren(R.id.tvMoviesTab, bottomTabs) as TextView?
            ?: return missingView(bottomTabs, R.id.tvMoviesTab)
        val tvMusicsTab = ViewUtils.findViewInChildren(R.id.tvMusicsTab, bottomTabs) as TextView?
            ?: return missingView(bottomTabs, R.id.tvMusicsTab)
        val tvPlayTab = ViewUtils.findViewInChildren(R.id.tvPlayTab, bottomTabs) as TextView?
            ?: return missingView(bottomTabs, R.id.tvPlayTab)
        val tvSettingsTab = ViewUtils.findViewInChildren(R.id.tvSettingsTab, bottomTabs) as TextView?
            ?: return missingView(bottomTabs, R.id.tvSettingsTab)
        // Arguments follow the constructor's positional order: root, then the eight buttons, eight
        // icons and eight labels, each group alphabetical by tab. Swapping two entries of the same
        // type would still compile but wire the wrong views.
        val bottomTabsBinding = BottomTabsBinding(
            bottomTabsLayout, btnBrowserTab, btnFilesTab, btnGamesTab, btnHomeTab, btnMoviesTab, btnMusicTab,
            btnPlayTab, btnSettingsTab, imgBrowserTab, imgFilesTab, imgGamesTab, imgHomeTab, imgMoviesTab,
            imgMusicTab, imgPlayTab, imgSettingsTab, tvBrowserTab, tvFilesTab, tvGamesTab, tvHomeTab,
            tvMoviesTab, tvMusicsTab, tvPlayTab, tvSettingsTab
        )

        // Kept as a MaterialCardView so applyThemeColors can set its background and stroke color.
        val cardBottomTabs = ViewUtils.findViewInChildren(R.id.cardBottomTabs, view) as MaterialCardView?
            ?: return missingView(view, R.id.cardBottomTabs)
        // Only its presence is required; it is not part of the returned binding.
        if ((ViewUtils.findViewInChildren(R.id.cardMiniPlayer, view) as StyledCardView?) == null) {
            return missingView(view, R.id.cardMiniPlayer)
        }
        val fragmentContainer = ViewUtils.findViewInChildren(R.id.fragmentContainer, view) as FragmentContainerView?
            ?: return missingView(view, R.id.fragmentContainer)
        val topDivider = ViewUtils.findViewInChildren(R.id.topDivider, view) as View?
            ?: return missingView(view, R.id.topDivider)
        // The root view is cast to FrameLayout, which throws if the layout root changes type.
        return ActivityScope(
            view as FrameLayout, bottomDivider, bottomNavContainer, bottomTabsBinding,
            cardBottomTabs, fragmentContainer, topDivider
        )
    }

    /**
     * Runs with binding already set, since applyThemeColors uses it first. The launchers are
     * registered here, during setup. AndroidX requires registerForActivityResult before the
     * activity is started; registering later throws IllegalStateException.
     */
    override fun initialize() {
        applyThemeColors()

        // The notification and permission launchers share one contract construction but get
        // separate callbacks. Each callback is distinguished by the integer passed to
        // MainActivityCallback.
        this.notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), MainActivityCallback(this, 3) as ActivityResultCallback<Boolean>)
        this.permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), MainActivityCallback(this, 4) as ActivityResultCallback<Boolean>)
        this.resultLauncher = registerForActivityResult(ActivityResultContracts.OpenDocumentTree(), MainActivityCallback(this, 5) as ActivityResultCallback<Uri?>)

        val callback = MainActivityCallback(this, 2)
        // Window insets for the bottom navigation container go to a MainActivityCallback.
        ViewCompat.setOnApplyWindowInsetsListener((binding as ActivityScope).bottomNavContainer, callback)

        val viewModelStore = this.viewModelStore
        val defaultViewModelProviderFactory = this.defaultViewModelProviderFactory
        val defaultViewModelCreationExtras = this.defaultViewModelCreationExtras
        // The ViewModel is obtained by hand from this activity's store, factory and creation
        // extras.
        val resourceHolder = ResourceHolder(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
        val modelClass = TrackedViewModel::class
        val canonicalName = modelClass.qualifiedName
        // Local and anonymous classes have no qualified name. Returning here skips all remaining
        // setup and leaves viewModel and navigator uninitialized.
        if (canonicalName == null) {
            io.objectbox.query.c_2.o("Local and anonymous classes can not be ViewModels")
            return
        }
        // The key follows AndroidX ViewModelProvider's default key format: the prefix plus the
        // class's qualified name.
        val viewModel2 = resourceHolder.getOrCreateViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName") as TrackedViewModel
        this.viewModel = viewModel2
        this.navigator = OverlayBinding(getSupportFragmentManager(), 12)

        val tabButtonsList = (binding as ActivityScope).bottomTabs

        // Home, Play and Settings receive the activity and an index from 0 to 2. The other five
        // tabs get ButtonForwardClickListener with only the binding and an index from 0 to 4.
        tabButtonsList.btnHomeTab.setOnClickListener(MainActivityNavClickListener(this, tabButtonsList, 0))
        tabButtonsList.btnPlayTab.setOnClickListener(MainActivityNavClickListener(this, tabButtonsList, 1))
        tabButtonsList.btnSettingsTab.setOnClickListener(MainActivityNavClickListener(this, tabButtonsList, 2))

        tabButtonsList.btnMusicTab.setOnClickListener(ButtonForwardClickListener(tabButtonsList, 0))
        tabButtonsList.btnMoviesTab.setOnClickListener(ButtonForwardClickListener(tabButtonsList, 1))
        tabButtonsList.btnGamesTab.setOnClickListener(ButtonForwardClickListener(tabButtonsList, 2))
        tabButtonsList.btnBrowserTab.setOnClickListener(ButtonForwardClickListener(tabButtonsList, 3))
        tabButtonsList.btnFilesTab.setOnClickListener(ButtonForwardClickListener(tabButtonsList, 4))

        (binding as ActivityScope).bottomTabs.btnHomeTab.callOnClick()

        // POST_NOTIFICATIONS is a runtime permission only from API 33. A result other than 0
        // (PERMISSION_GRANTED) means it is not yet granted.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
            val prefs = getSharedPreferences("eva_perm_prefs", 0)
            if (!prefs.getBoolean("asked_post_notif", false)) {
                // The flag is written before launching, so the request is made at most once per
                // preferences file, even if the user dismisses it.
                prefs.edit().putBoolean("asked_post_notif", true).apply()
                val permRequester = this.notificationPermissionLauncher
                if (permRequester != null) {
                    permRequester.launch("android.permission.POST_NOTIFICATIONS")
                }
            }
        }

        // Analytics errors are swallowed so they cannot stop the rest of initialize.
        try {
            val analytics = Analytics.getInstance()
            if (Analytics.isTelemetryEnabled(this)) {
                Analytics.executor.execute(AppLaunchReporter(analytics, getApplicationContext(), 1))
            }
            Analytics.getInstance()
            Analytics.enqueueAnalyticsEvent(this, "app_open", "", "app_session", 0, 0)
        } catch (_: Throwable) {
        }

        try {
            // With permission, location is requested at once. Without it, a previously recorded
            // rationale prompt also leads straight to requestLocation. Otherwise
            // MainActivityPromptTask 1 runs after 1200 ms.
            if (LocationPermissions.hasLocationPermission(this)) {
                LocationPermissions.requestLocation(this, null)
            } else {
                if (getApplicationContext().getSharedPreferences("eva_geo_prefs", 0).getBoolean("prompted_coarse_location_rationale", false)) {
                    LocationPermissions.requestLocation(this, null)
                } else {
                    Handler(Looper.getMainLooper()).postDelayed(MainActivityPromptTask(this, 1), 1200L)
                }
            }
        } catch (t: Throwable) {
            t.message
        }

        getOnBackPressedDispatcher().addCallback(this, w0_2(this, 2))

        // Remote ad config is fetched with a callback, and a rewarded ad is preloaded.
        // MainActivityPromptTask 0 is posted at 2800 ms, after the 1200 ms location prompt.
        AdSwitchboard.getInstance().fetchRemoteConfig(this, MainActivityCallback(this, 1))
        StartAppManager.loadRewardedAd(this)
        Handler(Looper.getMainLooper()).postDelayed(MainActivityPromptTask(this, 0), 2800L)

        // checkForUpdate runs here and again in onResume. The ten-minute gate makes the onResume
        // call right after launch return early.
        handleDownloadIntent(getIntent())
        checkForUpdate()
    }

    override fun usesEdgeToEdge(): Boolean {
        return true
    }

    /**
     * A missing preference counts as dark mode. The same default is used in updateTabSelection, so
     * both paths agree on first launch.
     */
    fun applyThemeColors() {
        val prefs = getSharedPreferences("eva_theme_prefs", Context.MODE_PRIVATE)
        val isDarkMode = prefs.getBoolean("is_dark_mode", true)

        val primaryBgColor: Int
        val secondaryBgColor: Int
        val strokeColor: Int

        if (isDarkMode) {
            primaryBgColor = Color.parseColor("#0A0D14")
            secondaryBgColor = Color.parseColor("#0F1420")
            strokeColor = Color.parseColor("#1E293B")
        } else {
            primaryBgColor = Color.parseColor("#FAF8FF")
            secondaryBgColor = Color.parseColor("#FFFFFF")
            strokeColor = Color.parseColor("#E2E8F0")
        }

        (binding as ActivityScope).rootView.setBackgroundColor(primaryBgColor)
        (binding as ActivityScope).cardBottomTabs.setCardBackgroundColor(secondaryBgColor)
        (binding as ActivityScope).cardBottomTabs.setStrokeColor(strokeColor)
        (binding as ActivityScope).bottomTabs.rootView.setBackgroundColor(secondaryBgColor)

        // Status bar color and icon contrast are only updated when a window exists.
        if (getWindow() != null) {
            getWindow().setStatusBarColor(primaryBgColor)
            val decorView = getWindow().getDecorView()
            var flags = decorView.getSystemUiVisibility()
            // 0x2000 is the light status bar flag
            if (!isDarkMode) {
                // Set in light mode so the system draws dark status-bar icons on the light bar. In
                // dark mode the flag is cleared, so a value left from an earlier theme does not
                // linger.
                flags = flags or 0x00002000
            } else {
                flags = flags and 0x00002000.inv()
            }
            decorView.setSystemUiVisibility(flags)
        }
    }

    /**
     * Blank URLs, and URLs that normalizeUrl turns into an empty string, are ignored and their
     * extra is left in place. An accepted URL has its extra removed before routing.
     */
    fun handleDownloadIntent(intent: Intent?) {
        if (intent != null && intent.hasExtra("target_download_url")) {
            val url = intent.getStringExtra("target_download_url")
            if (url != null && !url.trim().isEmpty()) {
                val routedUrl = DownloadManager.normalizeUrl(url)
                if (!routedUrl.isEmpty()) {
                    // Removing the extra stops the same intent from routing twice. getIntent is
                    // read again after onNewIntent's setIntent or on recreation.
                    intent.removeExtra("target_download_url")
                    (binding as ActivityScope).fragmentContainer.post(MainActivityRouteTask(this, routedUrl, 0))
                }
            }
        }
    }

    /**
     * A new DownloaderFragment is created on each call and shown with the Home icon and label
     * highlighted.
     */
    fun showHomeFragment() {
        val tabButtons = (binding as ActivityScope).bottomTabs
        updateTabSelection(DownloaderFragment(), tabButtons.imgHomeTab, tabButtons.tvHomeTab)
    }

    /**
     * The URL, which may be null, travels as the initial_url argument. The Home tab stays
     * highlighted rather than the Browser tab.
     */
    fun openBrowser(url: String?) {
        val tabButtons = (binding as ActivityScope).bottomTabs
        val browserFragment = BrowserFragment()
        val args = Bundle()
        args.putString("initial_url", url)
        args.putString("title", "Browser")
        browserFragment.setArguments(args)
        updateTabSelection(browserFragment, tabButtons.imgHomeTab, tabButtons.tvHomeTab)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls see it, then routes any download URL it
        // carries.
        setIntent(intent)
        handleDownloadIntent(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For request code 4040, location is requested again whatever the grant results are.
        if (requestCode == 4040) {
            LocationPermissions.requestLocation(this, null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Throttled by checkForUpdate's ten-minute gate. After that come ad resume handling and a
        // WhatsApp statuses refresh.
        checkForUpdate()
        AdSwitchboard.getInstance().onActivityResumed(this)
        WhatsAppStatuses.autoSaveStatuses(this)
    }

    /**
     * The clipboard is read only on focus gain. Android 10 and later let only the focused app read
     * it. Any failure is swallowed.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!hasFocus) return
        if (isFinishing() || isDestroyed()) return
        try {
            val clipboardManager2 = getSystemService("clipboard") as? ClipboardManager ?: return
            if (!clipboardManager2.hasPrimaryClip()) return
            val clipData2 = clipboardManager2.getPrimaryClip() ?: return
            if (clipData2.getItemCount() == 0) return
            // coerceToText also yields text for URI or intent clip items. Only the first item is
            // examined.
            val charSequence = clipData2.getItemAt(0).coerceToText(this) ?: return
            val extractedUrl = extractUrl(charSequence.toString())
            if (extractedUrl.isNullOrEmpty()) return
            // If the config cannot be loaded, no deduplication happens, and the same link is
            // offered on every focus gain.
            val appConfigs = try {
                AppConfigsRepo.getConfig()
            } catch (_: Throwable) {
                null
            }
            // Offer each copied link only once
            if (appConfigs != null && extractedUrl == appConfigs.lastProcessedClipboardText) return

            if (appConfigs != null) {
                appConfigs.lastProcessedClipboardText = extractedUrl
                AppConfigsRepo.save(appConfigs)
            }

            // android.R.id.content is the fallback when binding is null, which also skips
            // anchoring below.
            val rootView: View? = if (binding != null) {
                (binding as ActivityScope).rootView
            } else {
                findViewById(android.R.id.content)
            }
            if (rootView != null) {
                val actionSnackbar = Snackbar.make(rootView, "Video link found in clipboard", Snackbar.LENGTH_LONG)
                val downloadListener = ActionClickListener(this, 6, extractedUrl)
                // The Download tap runs downloadListener, which holds this activity and the
                // extracted URL, and then dismisses the snackbar.
                actionSnackbar.setAction("Download", downloadListener)

                if (binding != null) {
                    // Anchor the snackbar above the bottom navigation
                    val navContainer = (binding as ActivityScope).bottomNavContainer
                    actionSnackbar.setAnchorView(navContainer)
                }
                actionSnackbar.show()
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Cancels any running translation on the bottom navigation and resets it to 0, so the bar is
     * fully visible after a tab change. Only then is the fragment shown.
     */
    fun updateTabSelection(fragment: BaseBindingFragment<*>, activeIcon: ImageView, activeLabel: TextView) {
        (binding as ActivityScope).bottomNavContainer.animate().cancel()
        (binding as ActivityScope).bottomNavContainer.setTranslationY(0.0f)
        navigator.showFragment(fragment)
        val buttonsList = (binding as ActivityScope).bottomTabs
        val primaryColor = ContextCompat.getColor(this, R.color.style_color_primary)
        val isDark = getSharedPreferences("eva_theme_prefs", Context.MODE_PRIVATE).getBoolean("is_dark_mode", true)
        // The dim color depends on the same dark-mode preference as applyThemeColors, with dark as
        // the default.
        val dimColor = if (isDark) 0xFF94A3B8.toInt() else 0xFF64748B.toInt()
        val regularFont = ResourcesCompat.getFont(this, R.font.font_family_regular)
        val semiboldFont = ResourcesCompat.getFont(this, R.font.font_family_semibold)
        val iconsList = arrayOf(
            buttonsList.imgHomeTab, buttonsList.imgPlayTab, buttonsList.imgSettingsTab, buttonsList.imgMusicTab,
            buttonsList.imgMoviesTab, buttonsList.imgGamesTab, buttonsList.imgBrowserTab, buttonsList.imgFilesTab
        )
        val textsList = arrayOf(
            buttonsList.tvHomeTab, buttonsList.tvPlayTab, buttonsList.tvSettingsTab, buttonsList.tvMusicsTab,
            buttonsList.tvMoviesTab, buttonsList.tvGamesTab, buttonsList.tvBrowserTab, buttonsList.tvFilesTab
        )
        // All eight tabs are first dimmed and set to the regular font. Only the passed icon and
        // label are then painted in the primary color with the semibold font.
        for (icon in iconsList) {
            icon?.setColorFilter(dimColor)
        }
        for (text in textsList) {
            text?.setTextColor(dimColor)
            text?.setTypeface(regularFont)
        }
        activeIcon.setColorFilter(primaryColor)
        activeLabel.setTextColor(primaryColor)
        activeLabel.setTypeface(semiboldFont)
    }

    /**
     * Skips the check while finishing, destroyed or already running.
     */
    fun checkForUpdate() {
        if (isFinishing() || isDestroyed() || isUpdateCheckRunning) return
        val now = System.currentTimeMillis()
        // Check at most once every ten minutes
        if (now - lastUpdateCheckMillis < 600000L) return
        // The timestamp is saved before the thread starts. Example: a check at time T blocks calls
        // until T plus 600000 ms, even if that check fails.
        lastUpdateCheckMillis = now

        val appContext = getApplicationContext()
        // The check runs on a new named thread with the application context. A destroyed activity
        // therefore does not need to supply a context to it.
        Thread(
            a_2(this, 10, appContext),
            "eva-main-ota-check"
        ).start()
    }

    companion object {
        const val DEFAULT_TAB_INDEX = 0

        @JvmStatic
        fun extractUrl(text: String?): String? {
            if (text == null || text.trim().isEmpty()) return null
            val matcher = Pattern.compile("((?:https?://|intent://|vnd\\.youtube:)\\S+)", Pattern.CASE_INSENSITIVE).matcher(text)
            while (matcher.find()) {
                val candidate = matcher.group(1) ?: continue
                // Strips trailing punctuation that often follows a link in prose. For example, a
                // match ending in a closing parenthesis and a period loses both characters before
                // normalization.
                val clean = candidate.replace(Regex("[\\),.;\"'>]+$"), "")
                val routed = DownloadManager.normalizeUrl(clean)
                // An empty normalized result counts as rejection, and the loop moves on to the
                // next match.
                if (!routed.isEmpty() && (DownloadManager.isSupportedUrl(routed) || DownloadManager.isSupportedScheme(routed))) {
                    return routed
                }
            }
            return null
        }
    }
}
