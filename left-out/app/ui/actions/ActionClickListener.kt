/*
 * Dispatches clicks from several screens through one listener, choosing the behaviour by the kind
 * fixed at construction. target and payload are cast without checks to the types each kind
 * expects, so a mismatched pair throws ClassCastException on the first click. The branches log an
 * ad click and open its link, toggle a stored night-scheduler flag, forward a click and then close
 * a dialog, submit crash feedback through a view model, chain to a nested listener, or open a
 * format picker.
 */
package app.ui.actions

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.nextgen.R
import app.core.ResourceHolder
import app.core2.UpdaterClickListener
import app.crash.CrashReportViewModel
import app.download.FormatPicker
import app.home.ui.DownloaderFragment
import app.ui.binding.ScreenBinding2
import app.ui.binding.ButtonBarBinding
import app.ui.binding.DownloaderBinding
import app.result.StringResolver
import app.ui.FeedbackDialog
import ads.switchboard.AdConfig3
import app.core.Analytics
import app.core.AppExecutors
import app.ui.FramedDialog
import melnoTro.crashedHandler.AppCrashedInfo
import userInterface.appCrashed.AppCrashedActivity
import userInterface.mainScreen.MainActivity
import java.util.Objects

class ActionClickListener(val target: Any?, val kind: Int, val payload: Any?) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            KIND_ADAPTER_AD -> {
                val context = target as Context
                val ad = payload as AdConfig3
                val analytics = Analytics.getInstance()
                // A positive position gives manual_infeed, and zero or a negative position gives
                // in_feed; for example, position 3 is tagged manual_infeed.
                val placement = if (ad.position > 0) "manual_infeed" else "in_feed"
                // The click is recorded before the intent is built, so it is counted even when
                // opening the link fails.
                analytics.visitAdClick(context, "ad_click", ad.id, placement, ad.position, 0)
                // Any exception from parsing the URL or starting the activity, such as no app
                // being able to handle it, is swallowed, and the click ends silently.
                try {
                    Intent("android.intent.action.VIEW", Uri.parse(ad.url)).let { intent ->
                            intent.addFlags(0x10000000)
                            context.startActivity(intent)
                        }
                } catch (_: Exception) {
                    // Ignore
                }
            }
            KIND_DASHBOARD_NIGHT_SCHEDULER -> {
                val frag = target as DownloaderFragment
                val prefs = payload as SharedPreferences
                // A missing key reads as true, so the first click on a fresh install stores false
                // and shows the disabled label and toast.
                val isEnabled = prefs.getBoolean("night_scheduler_enabled", true)
                val nextState = !isEnabled
                // apply() writes asynchronously, so the label and toast use nextState directly
                // instead of reading the preference back.
                prefs.edit().putBoolean("night_scheduler_enabled", nextState).apply()
                (frag.binding as DownloaderBinding).nightStatus.text = if (nextState) "Active \u2705" else "Disabled \u23F8\uFE0F"
                
                val msg = if (nextState) {
                    "\uD83C\uDF19 Night Scheduler: Active (02:00 AM Wi-Fi Queue)"
                } else {
                    "Night Scheduler disabled."
                }
                Toast.makeText(frag.requireContext(), msg, Toast.LENGTH_SHORT).show()
            }
            KIND_DIALOG_STORAGE -> {
                val closeable = target as FramedDialog
                (payload as UpdaterClickListener).onClick(v)
                closeable.close()
            }
            KIND_DIALOG_CLOSE -> {
                val closeable = target as FramedDialog
                (payload as UpdaterClickListener).onClick(v)
                closeable.close()
            }
            KIND_CRASH_FEEDBACK -> {
                val activity = target as AppCrashedActivity
                val buttonBar = payload as ButtonBarBinding
                val serializable = activity.intent.getSerializableExtra("CRASHED_INFO_INTENT_KEY")
                // If the extra is missing or holds another type, info is null and the whole
                // submission is skipped with no message.
                val info = if (serializable != null && serializable is AppCrashedInfo) serializable else null
                if (info != null) {
                    val footer = (activity.binding as ScreenBinding2).footer
                    val inputText = (footer.feedbackInput as TextInputEditText).text
                    // This throws NullPointerException before anything is recorded if the field
                    // has no editable text.
                    Objects.requireNonNull(inputText)
                    info.setUserGivenMessage(inputText.toString())
                    // An unchecked box replaces its report section with user_denied, and a checked
                    // box keeps the captured data.
                    if (!(footer.positiveButton as MaterialCheckBox).isChecked) {
                        info.setStackStraceInfo("user_denied")
                    }
                    if (!(footer.negativeButton as MaterialCheckBox).isChecked) {
                        info.setDetailedInfo("user_denied")
                    }
                    
                    val store = activity.viewModelStore
                    val factory = activity.defaultViewModelProviderFactory
                    val extras = activity.defaultViewModelCreationExtras
                    val resourceHolder = ResourceHolder(store, factory, extras)
                    val modelClass = CrashReportViewModel::class
                    // Local and anonymous classes have no canonical name, so no key can be built
                    // for them.
                    val modelClassName = modelClass.java.canonicalName ?: throw IllegalStateException("Local and anonymous classes can not be ViewModels")
                    // Because this matches the default key format of ViewModelProvider, the lookup
                    // returns the same instance as any default lookup on this activity.
                    val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:$modelClassName"
                    val model = resourceHolder.getOrCreateViewModel(modelClass, key) as CrashReportViewModel
                    
                    // Logging is handed to AppExecutors.main rather than run inside this handler.
                    AppExecutors.main.execute { model.logger.log(info) }

                    activity.hideFor(30L)
                    val message = StringResolver.resolve(R.string.hint_feedback_sent_thank_you)
                    FeedbackDialog.show(activity, message)
                    // The screen is left by triggering the dismiss button's own click handling
                    // after the thank-you dialog is shown.
                    buttonBar.dismissButton.performClick()
                }
            }
            KIND_DISPATCH_MODE_1 -> {
                val bar: TransientBar = target as ActionTransientBar
                (payload as ActionClickListener).onClick(v)
                bar.dispatchMode(1)
            }
            else -> {
                // Every unmatched kind ends here, so target must be a MainActivity and payload a
                // String.
                val activity = target as MainActivity
                val text = payload as String
                FormatPicker.show(activity, text, null, null, null)
            }
        }
    }

    /**
     * Any kind outside these values falls through to the format picker branch.
     */
    companion object {
        private const val KIND_DISPATCH_MODE_1 = 0
        private const val KIND_DIALOG_STORAGE = 1
        private const val KIND_DIALOG_CLOSE = 2
        private const val KIND_CRASH_FEEDBACK = 3
        private const val KIND_ADAPTER_AD = 4
        private const val KIND_DASHBOARD_NIGHT_SCHEDULER = 5
    }
}
