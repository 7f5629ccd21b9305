/*
 * Shows an available app update and lets the user act on it. inflateBinding builds an
 * AppUpdaterBinding from activity_updater_1, and initialize later reads that binding through
 * super.binding. initialize fills the version rows and a filtered changelog from an UpdateInfo
 * carried in the launching intent, then wires three buttons. It also obtains a
 * CancellableViewModel and observes its state with an UpdateObserver. The public JvmField state,
 * such as pendingApkFile, can be read and written by other classes, and the listener and observer
 * are each handed this activity; onResume consumes pendingApkFile once installs are allowed.
 */
package userInterface.appUpdater

import android.text.Html
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TableLayout
import android.widget.TextView

import app.ui.binding.AppUpdaterBinding
import app.ui.binding.UpdateDetailsBinding

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.nextgen.R
import com.unity3d.ads.core.data.datasource.b_2

import app.base.BaseActivity

import app.ui.FramedDialog

import app.core.ResourceHolder

import logging.Logger2

import io.objectbox.query.c_2

import java.io.File

import androidx.viewbinding.ViewBinding

import app.core2.CancellableViewModel
import app.core2.UpdateObserver
import app.core2.UpdaterClickListener

import common.AppInfoProvider
import logging.AppLogger

import app.view.ViewUtils

open class AppUpdaterActivity : BaseActivity() {

    @JvmField var progressDialog: FramedDialog? = null
    @JvmField var viewModel: CancellableViewModel? = null

    @JvmField var titleText: TextView? = null
    @JvmField var subtitleText: TextView? = null
    @JvmField var messageText: TextView? = null
    @JvmField var statusText: TextView? = null

    @JvmField var progressBar: ProgressBar? = null

    @JvmField val logger: AppLogger = AppLogger(javaClass)
    @JvmField var downloadStartTime: Long = 0L
    @JvmField var downloadBytes: Long = 0L
    @JvmField var downloadProgress = 0.0
    @JvmField var downloadInProgress = false
    /**
     * APK held for a later install; onResume hands it to Logger2.installApk only when the file
     * exists and package installs are permitted.
     */
    @JvmField var pendingApkFile: File? = null

    /**
     * Inflates the layout without attaching it to a parent, then looks up each required view
     * inside its own container: the buttons inside actionButtons and the details inside
     * updateDetails. The first missing view stops the build, because b_2.p gets that view's
     * resource name and the method returns null, so no partial binding is produced.
     */
    final override fun inflateBinding(inflater: LayoutInflater): ViewBinding? {
        val view = inflater.inflate(R.layout.activity_updater_1, null, false)

        val actionButtonsView = ViewUtils.findViewInChildren(R.id.actionButtons, view)
        if (actionButtonsView == null) {
            b_2.p("Missing required view with ID: " + view.resources.getResourceName(R.id.actionButtons))
            return null
        }
        val btnRemindLater = ViewUtils.findViewInChildren(R.id.btnRemindLater, actionButtonsView) as MaterialButton?
        if (btnRemindLater == null) {
            b_2.p("Missing required view with ID: " + actionButtonsView.resources.getResourceName(R.id.btnRemindLater))
            return null
        }
        val btnUpdateNow = ViewUtils.findViewInChildren(R.id.btnUpdateNow, actionButtonsView) as MaterialButton?
        if (btnUpdateNow == null) {
            b_2.p("Missing required view with ID: " + actionButtonsView.resources.getResourceName(R.id.btnUpdateNow))
            return null
        }
        val btnVisitOfficial = ViewUtils.findViewInChildren(R.id.btnVisitOfficial, actionButtonsView) as MaterialButton?
        if (btnVisitOfficial == null) {
            b_2.p("Missing required view with ID: " + actionButtonsView.resources.getResourceName(R.id.btnVisitOfficial))
            return null
        }
        // initialize reads the buttons as second, third and fourth, so it relies on the order of
        // the arguments given here.
        val actionButtons = ResourceHolder(actionButtonsView as LinearLayout, btnRemindLater, btnUpdateNow, btnVisitOfficial)

        val detailsView = ViewUtils.findViewInChildren(R.id.updateDetails, view)
        if (detailsView == null) {
            b_2.p("Missing required view with ID: " + view.resources.getResourceName(R.id.updateDetails))
            return null
        }
        val containerDownloadError = ViewUtils.findViewInChildren(R.id.containerDownloadError, detailsView) as MaterialCardView?
        if (containerDownloadError == null) {
            b_2.p("Missing required view with ID: " + detailsView.resources.getResourceName(R.id.containerDownloadError))
            return null
        }
        // ivError and updateInfoTable are only checked for presence; neither one is passed into
        // UpdateDetailsBinding.
        if (ViewUtils.findViewInChildren(R.id.ivError, detailsView) as ShapeableImageView? == null) {
            b_2.p("Missing required view with ID: " + detailsView.resources.getResourceName(R.id.ivError))
            return null
        }
        val tvDownloadError = ViewUtils.findViewInChildren(R.id.tvDownloadError, detailsView) as MaterialTextView?
        if (tvDownloadError == null) {
            b_2.p("Missing required view with ID: " + detailsView.resources.getResourceName(R.id.tvDownloadError))
            return null
        }
        val tvDownloadErrorDetailed = ViewUtils.findViewInChildren(R.id.tvDownloadErrorDetailed, detailsView) as MaterialTextView?
        if (tvDownloadErrorDetailed == null) {
            b_2.p("Missing required view with ID: " + detailsView.resources.getResourceName(R.id.tvDownloadErrorDetailed))
            return null
        }
        val tvVersionChangelog = ViewUtils.findViewInChildren(R.id.tvVersionChangelog, detailsView) as MaterialTextView?
        if (tvVersionChangelog == null) {
            b_2.p("Missing required view with ID: " + detailsView.resources.getResourceName(R.id.tvVersionChangelog))
            return null
        }
        val tvVersionName = ViewUtils.findViewInChildren(R.id.tvVersionName, detailsView) as MaterialTextView?
        if (tvVersionName == null) {
            b_2.p("Missing required view with ID: " + detailsView.resources.getResourceName(R.id.tvVersionName))
            return null
        }
        val txtCurrentVersion = ViewUtils.findViewInChildren(R.id.txtCurrentVersion, detailsView) as MaterialTextView?
        if (txtCurrentVersion == null) {
            b_2.p("Missing required view with ID: " + detailsView.resources.getResourceName(R.id.txtCurrentVersion))
            return null
        }
        val txtLatestVersion = ViewUtils.findViewInChildren(R.id.txtLatestVersion, detailsView) as MaterialTextView?
        if (txtLatestVersion == null) {
            b_2.p("Missing required view with ID: " + detailsView.resources.getResourceName(R.id.txtLatestVersion))
            return null
        }
        val txtReleaseDate = ViewUtils.findViewInChildren(R.id.txtReleaseDate, detailsView) as MaterialTextView?
        if (txtReleaseDate == null) {
            b_2.p("Missing required view with ID: " + detailsView.resources.getResourceName(R.id.txtReleaseDate))
            return null
        }
        val txtUpdateSize = ViewUtils.findViewInChildren(R.id.txtUpdateSize, detailsView) as MaterialTextView?
        if (txtUpdateSize == null) {
            b_2.p("Missing required view with ID: " + detailsView.resources.getResourceName(R.id.txtUpdateSize))
            return null
        }
        if (ViewUtils.findViewInChildren(R.id.updateInfoTable, detailsView) as TableLayout? == null) {
            b_2.p("Missing required view with ID: " + detailsView.resources.getResourceName(R.id.updateInfoTable))
            return null
        }
        val updateDetails = UpdateDetailsBinding(
            detailsView as LinearLayout,
            containerDownloadError,
            tvDownloadError,
            tvDownloadErrorDetailed,
            tvVersionChangelog,
            tvVersionName,
            txtCurrentVersion,
            txtLatestVersion,
            txtReleaseDate,
            txtUpdateSize
        )
        // The root is cast to LinearLayout, so a layout whose root has another type throws
        // ClassCastException instead of returning null.
        return AppUpdaterBinding(view as LinearLayout, actionButtons, updateDetails)
    }

    /**
     * Casts super.binding to AppUpdaterBinding, so it assumes inflateBinding returned a non-null
     * binding of that type.
     */
    final override fun initialize() {
        initViewModel()

        // With no UpdateInfo in the intent, the version, date and size views keep whatever text
        // the layout gives them.
        val appUpdateInfo = getUpdateInfo()

        val appUpdaterBinding = super.binding as AppUpdaterBinding

        if (appUpdateInfo != null) {
            val latestVersionName = appUpdateInfo.versionName
            val latestVersionCode = appUpdateInfo.versionCode

            AppInfoProvider.load(applicationContext)
            // The current version uses the same format as the latest one; for example, versionName
            // 2.3 with code 45 gives "v2.3 (45)".
            val currentVersion = "v" + AppInfoProvider.versionName + " (" + AppInfoProvider.getVersionCode(applicationContext) + ")"

            val latestVersion = "v$latestVersionName ($latestVersionCode)"

            val apkSize = appUpdateInfo.apkFileSize
            val releaseDate = appUpdateInfo.releaseDate

            // The header joins both versions with a right arrow, for example "v2.3 (45) → v2.4
            // (46)"; releaseDate and apkFileSize are shown exactly as they arrive.
            appUpdaterBinding.updateDetails.tvVersionName.text = "$currentVersion \u2192 $latestVersion"
            appUpdaterBinding.updateDetails.txtCurrentVersion.text = currentVersion
            appUpdaterBinding.updateDetails.txtLatestVersion.text = latestVersion
            appUpdaterBinding.updateDetails.txtReleaseDate.text = releaseDate
            appUpdaterBinding.updateDetails.txtUpdateSize.text = apkSize
        }

        // The extra is read again here, so the changelog is filled independently of the version
        // rows above.
        val changelogInfo = getUpdateInfo()

        if (changelogInfo != null) {
            val whatsNewJSON = changelogInfo.whatsNewJSON

            // Drops list items that mention admin, backend, mariadb or portal
            val regex = Regex(
                "(?i)<li[^>]*>[^<]*(?:admin|backend|mariadb|portal)[^<]*</li>"
            )

            // The pattern cannot cross a '<', so an item with nested markup such as
            // "<li><b>admin</b></li>" is kept, while "<li>Admin fixes</li>" is removed. A null
            // whatsNewJSON gives an empty filteredHtml.
            val filteredHtml = whatsNewJSON?.replace(regex, "") ?: ""

            // Legacy HTML mode renders the remaining tags as styled text instead of showing raw
            // markup.
            appUpdaterBinding.updateDetails.tvVersionChangelog.text =
                Html.fromHtml(filteredHtml, Html.FROM_HTML_MODE_LEGACY)
        }

        // Going by the ResourceHolder argument order, update-now gets code 0, remind-later code 1
        // and visit-official code 2; each listener also receives this activity.
        with(appUpdaterBinding.actionButtons) {

            (third as MaterialButton).setOnClickListener(UpdaterClickListener(this@AppUpdaterActivity, 0))

            (second as MaterialButton).setOnClickListener(UpdaterClickListener(this@AppUpdaterActivity, 1))

            (fourth as MaterialButton).setOnClickListener(UpdaterClickListener(this@AppUpdaterActivity, 2))

        }

        // initViewModel can return without assigning viewModel, and this check runs before the
        // non-null assertion below.
        if (viewModel == null) {
            initViewModel()
        }

        val updateObserver = UpdateObserver(this, 0)

        // The observer is bound to this activity as the lifecycle owner.
        viewModel!!.state.observe(this, updateObserver)

    }

    final override fun usesEdgeToEdge(): Boolean = true

    /**
     * Returns the UpdateInfo stored under KEY_INTENT_RECEIVED_KEY. It returns null both when the
     * extra is absent and when it holds another Serializable type, and callers treat the two cases
     * the same way.
     */
    fun getUpdateInfo(): AppUpdaterUtils.UpdateInfo? {
        val serializableExtra = intent.getSerializableExtra("KEY_INTENT_RECEIVED_KEY")

        return if (serializableExtra != null) {
            if (serializableExtra !is AppUpdaterUtils.UpdateInfo) {
                return null
            }
            serializableExtra
        } else {
            null
        }
    }

    /**
     * Passes the activity's store, default factory and creation extras to ResourceHolder. The key
     * is built the same way on every call: the androidx DefaultKey prefix followed by the class's
     * qualified name.
     */
    fun initViewModel() {
        val provider = ResourceHolder(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
        val modelClass = CancellableViewModel::class
        val qualifiedName = modelClass.qualifiedName
        // Local and anonymous classes have no qualified name. In that case c_2.o is called with
        // the message, and viewModel stays unchanged.
        if (qualifiedName == null) {
            c_2.o("Local and anonymous classes can not be ViewModels")
            return
        }

        viewModel = provider.getOrCreateViewModel(
            modelClass,
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName"
        ) as CancellableViewModel
    }

    final override fun onResume() {
        super.onResume()
        // Rechecked on every resume: the file must still exist and canRequestPackageInstalls must
        // be true. Otherwise pendingApkFile is kept and checked again on a later resume.
        if (pendingApkFile != null && pendingApkFile!!.exists() && packageManager.canRequestPackageInstalls()) {
            val apk = pendingApkFile
            // Cleared before the install call, so a later resume does not start a second install
            // of the same file.
            pendingApkFile = null
            Logger2.installApk(this, apk)
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
