/*
 * Presents a language picker. inflateBinding builds a SearchBinding from activity_language_1, made
 * of a back-button row, a continue and skip button bar, and a scrolling radio group of languages.
 * initialize then obtains a LanguageViewModel, observes its languageState with an UpdateObserver,
 * and attaches LanguageClickListeners to the three buttons. initialize casts binding to
 * SearchBinding, so it relies on inflateBinding having succeeded.
 */
package userInterface.languagePicker

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView

import androidx.recyclerview.widget.g0_2

import app.base.BaseActivity

import app.ui.binding.ButtonBarBinding
import app.ui.binding.ImageRowBinding
import app.ui.binding.SearchBinding

import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.nextgen.R
import com.unity3d.ads.core.data.datasource.b_2

import app.core.ResourceHolder

import io.objectbox.query.c_2

import languagepicker.LanguageClickListener
import languagepicker.LanguageViewModel

import androidx.viewbinding.ViewBinding

import app.core2.UpdateObserver

import logging.AppLogger

import app.view.ViewUtils

class LanguageActivity : BaseActivity() {

    val logger = AppLogger(LanguageActivity::class.java)

    /**
     * Uses the same lookup pattern as the updater: each view is searched inside its parent
     * container. The first missing view calls b_2.p with its resource name, and the method returns
     * null.
     */
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding? {
        val view = inflater.inflate(R.layout.activity_language_1, null, false)

        val actionBarView = ViewUtils.findViewInChildren(R.id.actionBar, view)
        if (actionBarView == null) {
            b_2.p("Missing required view with ID: " + view.resources.getResourceName(R.id.actionBar))
            return null
        }
        val btnBack = ViewUtils.findViewInChildren(R.id.btnBack, actionBarView) as ShapeableImageView?
        if (btnBack == null) {
            b_2.p("Missing required view with ID: " + actionBarView.resources.getResourceName(R.id.btnBack))
            return null
        }
        val actionBar = ImageRowBinding(actionBarView as LinearLayout, btnBack, 2)

        val buttonsView = ViewUtils.findViewInChildren(R.id.buttons, view)
        if (buttonsView == null) {
            b_2.p("Missing required view with ID: " + view.resources.getResourceName(R.id.buttons))
            return null
        }
        val btnContinue = ViewUtils.findViewInChildren(R.id.btnContinue, buttonsView) as MaterialButton?
        if (btnContinue == null) {
            b_2.p("Missing required view with ID: " + buttonsView.resources.getResourceName(R.id.btnContinue))
            return null
        }
        val btnSkipForNow = ViewUtils.findViewInChildren(R.id.btnSkipForNow, buttonsView) as MaterialButton?
        if (btnSkipForNow == null) {
            b_2.p("Missing required view with ID: " + buttonsView.resources.getResourceName(R.id.btnSkipForNow))
            return null
        }
        val buttons = ButtonBarBinding(buttonsView as LinearLayout, btnContinue, btnSkipForNow, 2)

        val languagesContainer = ViewUtils.findViewInChildren(R.id.languagesContainer, view)
        if (languagesContainer == null) {
            b_2.p("Missing required view with ID: " + view.resources.getResourceName(R.id.languagesContainer))
            return null
        }
        val languageRadioGroup = ViewUtils.findViewInChildren(R.id.languageRadioGroup, languagesContainer) as RadioGroup?
        if (languageRadioGroup == null) {
            b_2.p("Missing required view with ID: " + languagesContainer.resources.getResourceName(R.id.languageRadioGroup))
            return null
        }
        val languages = g0_2(languagesContainer as ScrollView, 6, languageRadioGroup)
        // The root is cast to RelativeLayout, so a layout with any other root type throws instead
        // of returning null.
        return SearchBinding(view as RelativeLayout, actionBar, buttons, languages)
    }

    /**
     * The ViewModel is fetched with the DefaultKey prefix plus its qualified name. If the
     * qualified name is missing, c_2.o is called and initialize returns before any observer or
     * listener is attached.
     */
    override fun initialize() {
        val provider = ResourceHolder(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras
        )

        val modelClass = LanguageViewModel::class
        val qualifiedName = modelClass.qualifiedName

        if (qualifiedName == null) {
            c_2.o("Local and anonymous classes can not be ViewModels")
            return
        }

        val languageViewModel: LanguageViewModel =
            provider.getOrCreateViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName") as LanguageViewModel

        // Built with this activity and code 2, while the updater activity passes code 0 to the
        // same constructor.
        val updateObserver = UpdateObserver(this, 2)

        // Observation is bound to this activity as the lifecycle owner.
        languageViewModel.languageState.observe(this, updateObserver)

        // Going by the argument order in inflateBinding, continue gets code 0, skip-for-now code 1
        // and the back image code 2; each listener receives this activity.
        val listener = LanguageClickListener(this, 0)
        (binding as SearchBinding).buttons.positiveButton.setOnClickListener(listener)

        (binding as SearchBinding).buttons.negativeButton.setOnClickListener(
            LanguageClickListener(this, 1)
        )

        (binding as SearchBinding).header.image.setOnClickListener(
            LanguageClickListener(this, 2)
        )
    }

    override fun usesEdgeToEdge(): Boolean {
        return true
    }

    companion object {
        const val INITIAL_STATE: Int = 0
    }
}
