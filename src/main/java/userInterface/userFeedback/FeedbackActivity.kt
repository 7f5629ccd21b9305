/*
 * Hosts a feedback screen where the user picks one of five ratings, enters an email and a message,
 * can attach an image, and sends the report. inflateBinding builds a PanelBinding from the layout,
 * grouping the action button bar, the rating card, the top bar and the message form. initialize
 * then wires every listener against that binding, so the binding must exist before initialize
 * runs. Rating taps go through selectRating, which writes the choice into the view model and
 * restyles all five options. The chosen image comes back through the view model's attachment data,
 * whose observer swaps between the preview and the placeholder restored by setupAttachment.
 */
package userInterface.userFeedback

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import ads.switchboard.AdListener
import app.base.BaseActivity
import app.core.ResourceHolder
import app.core2.CallbackAdapter
import app.ui.binding.ButtonBarBinding
import app.ui.binding.ImageRowBinding
import app.ui.binding.PanelBinding
import app.ui.binding.ReactionsBinding
import app.ui.binding.TintHelper
import app.view.ViewUtils

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.nextgen.R
import com.unity3d.ads.core.data.datasource.b_2

import feedback.FeedbackViewModel

import logging.AppLogger

class FeedbackActivity : BaseActivity() {

    /**
     * Logger bound to this activity's runtime class.
     */
    val classHelper = AppLogger(javaClass)


    /**
     * Assigned in initialize; the upload click handler launches it, so that click only works once
     * initialize has run.
     */
    lateinit var attachmentPicker: ActivityResultLauncher<String>
    var pickerHelper: AdListener? = null

    /**
     * Set in initialize; selectRating writes to it, so no rating can be selected before initialize
     * has run.
     */
    lateinit var viewModel: FeedbackViewModel

    /**
     * Returning true enables back navigation for this screen in the base activity.
     */
    override fun usesEdgeToEdge(): Boolean = true

    /**
     * Inflates the feedback layout and binds its child views.
     * Reports the first required view that is missing and returns null in that case.
     */
    override fun inflateBinding(inflater: LayoutInflater): androidx.viewbinding.ViewBinding? {
        // The layout is inflated with no parent and attachToRoot false, so the returned view is
        // the layout's own root. That root is cast to LinearLayout at the end.
        val view = inflater.inflate(R.layout.activity_feedback_1, null, false)

        // Each lookup searches inside its own container, here the whole view and below the action
        // bar, rather than the full tree. The first null result stops the method.
        val actionButtons = ViewUtils.findViewInChildren(R.id.actionButtons, view) ?: run {
            b_2.p("Missing required view with ID: " + view.resources.getResourceName(R.id.actionButtons))
            return null
        }
        // The nullable cast lets a null lookup reach the elvis branch. A view that exists but has
        // another type throws ClassCastException instead of returning null.
        val clearButton = ViewUtils.findViewInChildren(R.id.btnClearAttachment, actionButtons) as MaterialButton? ?: run {
            b_2.p("Missing required view with ID: " + actionButtons.resources.getResourceName(R.id.btnClearAttachment))
            return null
        }
        val sendButton = ViewUtils.findViewInChildren(R.id.btnSendReport, actionButtons) as MaterialButton? ?: run {
            b_2.p("Missing required view with ID: " + actionButtons.resources.getResourceName(R.id.btnSendReport))
            return null
        }
        // Groups the action bar container with its clear and send buttons. Later code reaches
        // these buttons as header.positiveButton and header.negativeButton.
        val header = ButtonBarBinding(actionButtons as LinearLayout, clearButton, sendButton, 1)

        val reactions = ViewUtils.findViewInChildren(R.id.reactions, view) ?: run {
            b_2.p("Missing required view with ID: " + view.resources.getResourceName(R.id.reactions))
            return null
        }
        val btnAngry = ViewUtils.findViewInChildren(R.id.btnAngry, reactions) as LinearLayout? ?: run {
            b_2.p("Missing required view with ID: " + reactions.resources.getResourceName(R.id.btnAngry))
            return null
        }
        val btnAverage = ViewUtils.findViewInChildren(R.id.btnAverage, reactions) as LinearLayout? ?: run {
            b_2.p("Missing required view with ID: " + reactions.resources.getResourceName(R.id.btnAverage))
            return null
        }
        val btnGood = ViewUtils.findViewInChildren(R.id.btnGood, reactions) as LinearLayout? ?: run {
            b_2.p("Missing required view with ID: " + reactions.resources.getResourceName(R.id.btnGood))
            return null
        }
        val btnHappy = ViewUtils.findViewInChildren(R.id.btnHappy, reactions) as LinearLayout? ?: run {
            b_2.p("Missing required view with ID: " + reactions.resources.getResourceName(R.id.btnHappy))
            return null
        }
        val btnPoor = ViewUtils.findViewInChildren(R.id.btnPoor, reactions) as LinearLayout? ?: run {
            b_2.p("Missing required view with ID: " + reactions.resources.getResourceName(R.id.btnPoor))
            return null
        }
        val imgAngry = ViewUtils.findViewInChildren(R.id.imgAngry, reactions) as ShapeableImageView? ?: run {
            b_2.p("Missing required view with ID: " + reactions.resources.getResourceName(R.id.imgAngry))
            return null
        }
        val imgAverage = ViewUtils.findViewInChildren(R.id.imgAverage, reactions) as ShapeableImageView? ?: run {
            b_2.p("Missing required view with ID: " + reactions.resources.getResourceName(R.id.imgAverage))
            return null
        }
        val imgGood = ViewUtils.findViewInChildren(R.id.imgGood, reactions) as ShapeableImageView? ?: run {
            b_2.p("Missing required view with ID: " + reactions.resources.getResourceName(R.id.imgGood))
            return null
        }
        val imgHappy = ViewUtils.findViewInChildren(R.id.imgHappy, reactions) as ShapeableImageView? ?: run {
            b_2.p("Missing required view with ID: " + reactions.resources.getResourceName(R.id.imgHappy))
            return null
        }
        val imgPoor = ViewUtils.findViewInChildren(R.id.imgPoor, reactions) as ShapeableImageView? ?: run {
            b_2.p("Missing required view with ID: " + reactions.resources.getResourceName(R.id.imgPoor))
            return null
        }
        val txtAngry = ViewUtils.findViewInChildren(R.id.txtAngry, reactions) as MaterialTextView? ?: run {
            b_2.p("Missing required view with ID: " + reactions.resources.getResourceName(R.id.txtAngry))
            return null
        }
        val txtAverage = ViewUtils.findViewInChildren(R.id.txtAverage, reactions) as MaterialTextView? ?: run {
            b_2.p("Missing required view with ID: " + reactions.resources.getResourceName(R.id.txtAverage))
            return null
        }
        val txtGood = ViewUtils.findViewInChildren(R.id.txtGood, reactions) as MaterialTextView? ?: run {
            b_2.p("Missing required view with ID: " + reactions.resources.getResourceName(R.id.txtGood))
            return null
        }
        val txtHappy = ViewUtils.findViewInChildren(R.id.txtHappy, reactions) as MaterialTextView? ?: run {
            b_2.p("Missing required view with ID: " + reactions.resources.getResourceName(R.id.txtHappy))
            return null
        }
        val txtPoor = ViewUtils.findViewInChildren(R.id.txtPoor, reactions) as MaterialTextView? ?: run {
            b_2.p("Missing required view with ID: " + reactions.resources.getResourceName(R.id.txtPoor))
            return null
        }
        // Packs the card and its five button, image and label triples into one binding. initialize
        // and selectRating reach them as option0 to option4.
        val body = ReactionsBinding(
            reactions as MaterialCardView, btnAngry, btnAverage, btnGood, btnHappy, btnPoor,
            imgAngry, imgAverage, imgGood, imgHappy, imgPoor,
            txtAngry, txtAverage, txtGood, txtHappy, txtPoor
        )

        val topBar = ViewUtils.findViewInChildren(R.id.topBar, view) ?: run {
            b_2.p("Missing required view with ID: " + view.resources.getResourceName(R.id.topBar))
            return null
        }
        val btnBack = ViewUtils.findViewInChildren(R.id.btnBack, topBar) as ShapeableImageView? ?: run {
            b_2.p("Missing required view with ID: " + topBar.resources.getResourceName(R.id.btnBack))
            return null
        }
        // The top bar's only required child is the back image. initialize makes it finish the
        // activity.
        val buttons = ImageRowBinding(topBar as LinearLayout, btnBack, 1)

        val userMessage = ViewUtils.findViewInChildren(R.id.userMessage, view) ?: run {
            b_2.p("Missing required view with ID: " + view.resources.getResourceName(R.id.userMessage))
            return null
        }
        val btnUploadPic = ViewUtils.findViewInChildren(R.id.btnUploadPic, userMessage) as FrameLayout? ?: run {
            b_2.p("Missing required view with ID: " + userMessage.resources.getResourceName(R.id.btnUploadPic))
            return null
        }
        val editEmail = ViewUtils.findViewInChildren(R.id.editEmail, userMessage) as TextInputEditText? ?: run {
            b_2.p("Missing required view with ID: " + userMessage.resources.getResourceName(R.id.editEmail))
            return null
        }
        val editFeedback = ViewUtils.findViewInChildren(R.id.editFeedback, userMessage) as TextInputEditText? ?: run {
            b_2.p("Missing required view with ID: " + userMessage.resources.getResourceName(R.id.editFeedback))
            return null
        }
        val ivAttachmentPreview = ViewUtils.findViewInChildren(R.id.ivAttachmentPreview, userMessage) as ShapeableImageView? ?: run {
            b_2.p("Missing required view with ID: " + userMessage.resources.getResourceName(R.id.ivAttachmentPreview))
            return null
        }
        val tvAddImage = ViewUtils.findViewInChildren(R.id.tvAddImage, userMessage) as MaterialTextView? ?: run {
            b_2.p("Missing required view with ID: " + userMessage.resources.getResourceName(R.id.tvAddImage))
            return null
        }
        // The form binding is filled field by field. initialize and setupAttachment read the
        // upload frame, the preview image and the add-image hint through normalIds, checkableIds
        // and assetName.
        val footer = TintHelper()
        footer.tintIds = userMessage as LinearLayout
        footer.normalIds = btnUploadPic
        footer.url = editEmail
        footer.secondary = editFeedback
        footer.checkableIds = ivAttachmentPreview
        footer.assetName = tvAddImage

        // Combines the four groups under the root view. Every later (binding as PanelBinding) cast
        // depends on this return type.
        return PanelBinding(view as LinearLayout, header, body, buttons, footer)
    }

    override fun initialize() {
        // Builds the provider from this activity's ViewModelStore, so the view model is tied to
        // this activity's store rather than created fresh by each lookup here.
        val provider = ResourceHolder(
            this.viewModelStore,
            this.defaultViewModelProviderFactory,
            this.defaultViewModelCreationExtras
        )
        val modelClass = FeedbackViewModel::class
        val className = modelClass.qualifiedName
        // qualifiedName is null only for local or anonymous classes. In that case the method
        // returns before any listener or observer is set up.
        if (className == null) {
            io.objectbox.query.c_2.o("Local and anonymous classes can not be ViewModels")
            return
        }
        // The key follows androidx's default-key format, with the class name making it unique to
        // FeedbackViewModel.
        viewModel = provider.getOrCreateViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$className") as FeedbackViewModel


        // Shows the placeholder, the add-image hint and a hidden clear button before any
        // attachment is observed.
        setupAttachment()

        // androidx requires activity-result registration before the activity is started. The
        // registration therefore stays in initialization and is not deferred to the click handler.
        attachmentPicker = registerForActivityResult(ActivityResultContracts.GetContent(), CallbackAdapter(this))

        // A null URI restores the placeholder. A non-null URI shows the image, hides the hint and
        // reveals the clear button, so that button is visible only while an image is previewed.
        viewModel.attachment.observe(this) { uri ->
            if (uri == null) {
                setupAttachment()
            } else {
                ((binding as PanelBinding).footer.checkableIds as ShapeableImageView).setImageURI(uri)
                ((binding as PanelBinding).footer.assetName as MaterialTextView).visibility = View.GONE
                (binding as PanelBinding).header.positiveButton.visibility = View.VISIBLE
            }
        }

        (binding as PanelBinding).buttons.image.setOnClickListener { finish() }

        // Each option tap passes its own rating string and views to selectRating. For example,
        // option2 records "Average" and highlights option2Image and option2Text.
        with((binding as PanelBinding).body) {
            option0Button.setOnClickListener { selectRating("Excellent", option0Image, option0Text) }
            option1Button.setOnClickListener { selectRating("Good", option1Image, option1Text) }
            option2Button.setOnClickListener { selectRating("Average", option2Image, option2Text) }
            option3Button.setOnClickListener { selectRating("Poor", option3Image, option3Text) }
            option4Button.setOnClickListener { selectRating("Angry", option4Image, option4Text) }
        }

        ((binding as PanelBinding).footer.normalIds as FrameLayout).setOnClickListener {
            // The picker is filtered to image MIME types, and its result is handed to
            // AttachmentResultCallback.
            attachmentPicker.launch("image/*")
        }

        (binding as PanelBinding).header.positiveButton.setOnClickListener {
            // Resets only the preview views through setupAttachment.
            setupAttachment()
        }

        (binding as PanelBinding).header.negativeButton.setOnClickListener {
            // This button is the send control and delegates the submission to onSaveClick.
            viewModel.email.value = ((binding as PanelBinding).footer.url as TextInputEditText).text.toString()
            viewModel.feedback.value = ((binding as PanelBinding).footer.secondary as TextInputEditText).text.toString()
            viewModel.onSaveClick()
        }

        // Every emitted message is shown as a short toast, converted with toString whatever its
        // type.
        viewModel.message.observe(this) { message ->
            Toast.makeText(this, message.toString(), Toast.LENGTH_SHORT).show()
        }

        // The comparison with true also covers a null value, so only a true result closes the
        // screen; false or null keeps it open.
        viewModel.sendResult.observe(this) { sent ->
            if (sent == true) {
                finish()
            }
        }

        val reactions = (binding as PanelBinding).body
        // Preselects option0 as "Excellent", so the rating already has a value and one option is
        // styled before the user taps anything.
        selectRating("Excellent", reactions.option0Image, reactions.option0Text)
    }

    /**
     * Selects user rating and updates UI.
     * @param rating Rating value to set
     * @param icon ImageView to select
     * @param label TextView to update typeface
     */
    fun selectRating(rating: String, icon: ImageView, label: TextView) {
        // The string is stored unchanged; it is one of the five literals passed from initialize.
        viewModel.rating.value = rating

        // Both typefaces are fetched again on every call.
        val regular = ResourcesCompat.getFont(this, R.font.font_family_regular)
        val bold = ResourcesCompat.getFont(this, R.font.font_family_bold)

        (binding as PanelBinding).body.option0Image.isSelected = false
        (binding as PanelBinding).body.option1Image.isSelected = false
        (binding as PanelBinding).body.option2Image.isSelected = false
        (binding as PanelBinding).body.option4Image.isSelected = false
        (binding as PanelBinding).body.option3Image.isSelected = false

        (binding as PanelBinding).body.option0Text.typeface = regular
        (binding as PanelBinding).body.option1Text.typeface = regular
        (binding as PanelBinding).body.option2Text.typeface = regular
        (binding as PanelBinding).body.option3Text.typeface = regular
        (binding as PanelBinding).body.option4Text.typeface = regular

        // All five options are reset before the chosen one is styled. The chosen icon and label
        // are always among the five, so reversing the order would wipe the highlight just applied.
        val color = getColor(R.color.style_color_text_secondary)
        (binding as PanelBinding).body.option0Text.setTextColor(color)
        (binding as PanelBinding).body.option1Text.setTextColor(color)
        (binding as PanelBinding).body.option2Text.setTextColor(color)
        (binding as PanelBinding).body.option3Text.setTextColor(color)
        (binding as PanelBinding).body.option4Text.setTextColor(color)

        // Only the passed icon ends up selected, and only its label shows the primary color in
        // bold. The other four stay regular with the secondary color.
        icon.isSelected = true
        label.setTextColor(getColor(R.color.style_color_text_primary))
        label.typeface = bold
    }

    /**
     * Resets the attachment preview to the placeholder image, shows the add-image hint
     * and hides the clear-attachment button.
     */
    fun setupAttachment() {
        // Resets the preview to the placeholder drawable. It is called at startup, when the
        // observed attachment is null, and when the clear button is tapped.
        val logo = ContextCompat.getDrawable(this, R.drawable.ic_rd_primary_color)
        ((binding as PanelBinding).footer.checkableIds as ShapeableImageView).setImageDrawable(logo)
        ((binding as PanelBinding).footer.assetName as MaterialTextView).visibility = View.VISIBLE
        (binding as PanelBinding).header.positiveButton.visibility = View.GONE
    }

    override fun onDestroy() {
        // The base class is torn down first, then the helper reference is dropped so the destroyed
        // activity no longer holds it.
        super.onDestroy()
        pickerHelper = null
    }

    companion object {
        /**
         * Index 0 matches option0, which initialize preselects.
         */
        const val DEFAULT_RATING_INDEX = 0
    }
}
