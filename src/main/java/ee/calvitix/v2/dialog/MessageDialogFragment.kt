/*
 * Builds a modal message dialog from Bundle arguments that the companion factory packs and
 * onCreateDialog reads back. Each argument either fills one view of the inflated layout or hides
 * it when absent. Button taps go through the protected click handlers, which dismiss the dialog
 * where required and then forward to the single registered listener. Subclasses can swap the
 * layout, add views to a container and adjust content after the base setup through the open hook
 * methods. The spinner, top button, text field and message views are kept in fields so later calls
 * can change them after the dialog is built.
 */
package ee.calvitix.v2.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import ee.calvitix.R
import ee.calvitix.v2.customview.CustomEditTextView
import ee.calvitix.v2.customview.CustomMainButtonView
import ee.calvitix.v2.customview.CustomSpinnerView
import ee.calvitix.v2.customview.CustomTextButtonView
import ee.calvitix.v2.customview.CustomTextView
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.extension.setTextLinksClickable
import ee.calvitix.v2.extension.visible
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.UiUtil

open class MessageDialogFragment : BaseMessageDialog() {

    /**
     * Every callback has an empty default body, so an implementer overrides only the events it
     * cares about.
     */
    interface OnMessageDialogClickListener {
        fun onTopBtnClicked() {}
        fun onCenterBtnClicked() {}
        fun onBottomBtnClicked() {}
        fun onTopBtnClicked(text: String?) {}
        fun onUrlClicked(url: String) {}
        fun onDialogDismissed() {}
    }

    enum class ICON_TYPE {
        WARNING, WRONG, ARROW, LOCKED, EXIT, DONE
    }

    var customSpinner: CustomSpinnerView? = null
    var btnTop: CustomMainButtonView? = null
    var etField: CustomEditTextView? = null
    var tvMessage: CustomTextView? = null
    /**
     * Overwritten from ARG_SKIP_TOP_BTN_DISMISS in onCreateDialog, so a value set before the
     * dialog is built does not last.
     */
    var skipTopBtnDismiss = false

    /**
     * The spinner view is looked up only in onCreateDialog, so setting this earlier stores the
     * flag but leaves the view unchanged.
     */
    var isLoading = false
        set(value) {
            field = value

            if (isLoading) {
                customSpinner?.visible()
            } else {
                customSpinner?.gone()
            }
        }

    private var onMessageDialogButtonClickListener: OnMessageDialogClickListener? = null

    fun setOnMessageDialogButtonClickListener(listener: OnMessageDialogClickListener?) {
        onMessageDialogButtonClickListener = listener
    }

    companion object {

        // Resolves to the dialog's class name
        val TAG = "BASE_TAG_" + MessageDialogFragment::class.java.simpleName


        /**
         * Nullable Int arguments are stored as 0, and onCreateDialog reads 0 as "not set". The
         * Bundle keys here must match the keys read in onCreateDialog exactly.
         */
        fun newInstance(
            title: String?,
            message: String?,
            btnTopText: String?,
            btnCenterText: String? = null,
            btnBottomText: String? = null,
            hideIcon: Boolean = false,
            iconUri: String? = null,
            subMessage: String? = null,
            showTextField: Boolean = false,
            iconType: ICON_TYPE? = null,
            skipTopBtnDismiss: Boolean = false,
            isCancelable: Boolean = false,
            messageColor: Int? = null,
            imagePath: String? = null,
            messageSize: Int? = null
        ): MessageDialogFragment {
            return MessageDialogFragment().apply {
                val bundle = Bundle()
                bundle.apply {
                    putString("ARG_TITLE", title)
                    putString("ARG_MESSAGE", message)
                    putString("ARG_BTN_TOP", btnTopText)
                    putString("ARG_BTN_CENTER", btnCenterText)
                    putString("ARG_BTN_BOTTOM", btnBottomText)
                    putBoolean("ARG_HIDE_ICON", hideIcon)
                    putString("ARG_ICON_URI", iconUri)
                    putString("ARG_SUB_MESSAGE", subMessage)
                    putBoolean("ARG_SHOW_TEXTFIELD", showTextField)
                    putString("ARG_ICON_TYPE", iconType?.toString())
                    putBoolean("ARG_SKIP_TOP_BTN_DISMISS", skipTopBtnDismiss)
                    putBoolean("ARG_IS_CANCELABLE", isCancelable)
                    putInt("ARG_MESSAGE_COLOR", messageColor ?: 0)
                    putString("ARG_IMAGE_PATH", imagePath)
                    putInt("ARG_MESSAGE_SIZE", messageSize ?: 0)
                }
                arguments = bundle
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When arguments are missing, the comparison is still not true, so the dialog becomes
        // non-cancelable. Only an explicit true keeps it cancelable.
        if (arguments?.getBoolean("ARG_IS_CANCELABLE", true) != true) {
            dialog?.setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false)
        }
        // The transparent window background lets the inflated layout's own background and shape
        // show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The view is inflated with a null parent because AlertDialog.Builder attaches it later
        // through setView.
        val builder = AlertDialog.Builder(activity!!)

        val inflater = activity?.layoutInflater

        val dialogView = inflater?.inflate(getLayoutId(), null)
        val ivIcon = dialogView?.findViewById<ImageView>(R.id.iv_icon)
        val tvTitle = dialogView?.findViewById<CustomTextView>(R.id.tv_title)
        tvMessage = dialogView?.findViewById(R.id.tv_message)
        val tvSubMessage = dialogView?.findViewById<CustomTextView>(R.id.tv_sub_message)
        btnTop = dialogView?.findViewById(R.id.btn_top)
        val btnCenter = dialogView?.findViewById<CustomTextButtonView>(R.id.btn_center)
        val btnBottom = dialogView?.findViewById<CustomTextButtonView>(R.id.btn_bottom)
        etField = dialogView?.findViewById(R.id.et_field)
        val ivImage = dialogView?.findViewById<ImageView>(R.id.iv_image)
        val containerAdditionalContent = dialogView?.findViewById<LinearLayout>(R.id.container_additional_content)

        skipTopBtnDismiss = (arguments?.getBoolean("ARG_SKIP_TOP_BTN_DISMISS", false) ?: false)

        // icon
        if (arguments?.getBoolean("ARG_HIDE_ICON") == true) {
            ivIcon?.gone()
        }
        // A non-blank URI is loaded with Glide using a 120 second timeout and takes priority over
        // ICON_TYPE. A null or blank URI falls back to the enum, and with no enum either, the
        // warning icon is shown.
        arguments?.getString("ARG_ICON_URI").let {
            if (!it.isNullOrBlank()) {
                context?.let { context ->
                    val request = Glide.with(context)
                        .load(it)
                        .timeout(120_000)
                    request.into(ivIcon!!)
                }
            } else {
                arguments?.getString("ARG_ICON_TYPE")?.let {
                    // valueOf only receives names that newInstance wrote with toString, so the
                    // name always matches an enum constant.
                    when (ICON_TYPE.valueOf(it)) {
                        ICON_TYPE.WARNING -> ivIcon?.setImageResource(R.drawable.icon_warning)
                        ICON_TYPE.WRONG -> ivIcon?.setImageResource(R.drawable.icon_cancel_red)
                        ICON_TYPE.ARROW -> ivIcon?.setImageResource(R.drawable.icon_tilted_arrow)
                        ICON_TYPE.LOCKED -> ivIcon?.setImageResource(R.drawable.icon_locked)
                        ICON_TYPE.EXIT -> ivIcon?.setImageResource(R.drawable.icon_exit)
                        ICON_TYPE.DONE -> ivIcon?.setImageDrawable(context?.getDrawable(R.drawable.icon_done_circle))
                    }
                } ?: ivIcon?.setImageResource(R.drawable.icon_warning)
            }
        }

        // title
        arguments?.getString("ARG_TITLE")?.let {
            tvTitle?.text = it.getTranslationText()
        } ?: tvTitle?.gone()

        // message
        arguments?.getString("ARG_MESSAGE")?.let { message ->
            tvMessage?.setTextLinksClickable(message.getTranslationText().trim()) {
                Logger.d(TAG, "clicked on link: $message")
                onMessageDialogButtonClickListener?.onUrlClicked(it)
            }
        } ?: tvMessage?.gone()

        // message text size
        arguments?.getInt("ARG_MESSAGE_SIZE").let { messageSize ->
            if (messageSize != null && messageSize != 0) {
                // A non-zero value is used as a dimension resource ID and applied in pixels. For
                // example, passing a dimen resource ID sets the text size to that dimension's
                // pixel value.
                tvMessage?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(messageSize))
            }
        }

        // sub message
        arguments?.getString("ARG_SUB_MESSAGE")?.let {
            tvSubMessage?.text = it.getTranslationText()

        } ?: tvSubMessage?.gone()

        // btn top
        arguments?.getString("ARG_BTN_TOP")?.let {
            // The top button translates through its own setTranslationText, while the other two
            // buttons receive already translated text.
            btnTop?.setTranslationText(it)
        } ?: btnTop?.gone()

        // btn center
        arguments?.getString("ARG_BTN_CENTER")?.let {
            btnCenter?.text = it.getTranslationText()
        } ?: btnCenter?.gone()

        // btn bottom
        arguments?.getString("ARG_BTN_BOTTOM")?.let {
            btnBottom?.text = it.getTranslationText()
        } ?: btnBottom?.gone()

        // image
        arguments?.getString("ARG_IMAGE_PATH")?.let {
            ivImage?.visible()
            // The image is decoded synchronously from the given file path on the calling thread.
            ivImage?.setImageBitmap(BitmapFactory.decodeFile(it));
        } ?: ivImage?.gone()

        // show/hide textfield
        if (arguments?.getBoolean("ARG_SHOW_TEXTFIELD") == true) {
            etField?.visible()
        } else {
            etField?.gone()
        }

        // message color
        arguments?.getInt("ARG_MESSAGE_COLOR")?.let {
            // The value is treated as a color resource ID. The stored default of 0 maps to
            // colorBlack, so passing no color gives black text.
            tvMessage?.setTextColor(ContextCompat.getColor(activity!!, if (it == 0) R.color.colorBlack else it))
        }

        btnTop?.setSafeOnClickListener {
            onTopBtnClicked()
        }

        btnCenter?.setSafeOnClickListener {
            onCenterBtnClicked()
        }

        btnBottom?.setSafeOnClickListener {
            onBottomBtnClicked()
        }

        if (inflater != null) {
            // Additional content is added before updateSubclassDialogContent runs, so a subclass
            // can work with those views in that hook.
            showAdditionalContent(containerAdditionalContent, inflater)
        }
        if (dialogView != null) {
            arguments?.let {
                updateSubclassDialogContent(dialogView, it)
            }
        }
        // The spinner is looked up after the subclass hooks have run. Until this line, setting
        // isLoading has no visible effect.
        customSpinner = dialogView?.findViewById(R.id.spinner_loading)

        builder.setView(dialogView)

        val dialog = builder.create()

        dialog.window?.decorView?.run {
            // The decor view direction follows UiUtil.isGameLanguageRtl, so the whole dialog
            // mirrors for right-to-left languages.
            layoutDirection = when {
                UiUtil.isGameLanguageRtl() -> View.LAYOUT_DIRECTION_RTL
                else -> View.LAYOUT_DIRECTION_LTR
            }
        }

        return dialog
    }

    /**
     * Returning null, the default, leaves the additional content container untouched.
     */
    open fun getAdditionalContentView(inflater: LayoutInflater): View? {
        return null
    }

    /**
     * Called once from onCreateDialog with the inflated view and the non-null arguments, after all
     * base fields are filled.
     */
    open fun updateSubclassDialogContent(view: View, arguments: Bundle) {
        // to be overridden by subclasses
    }

    /**
     * Dismissal happens before the callbacks, so a listener still runs after the dialog is closed.
     * With skipTopBtnDismiss set, the dialog stays open, for example so a listener can validate
     * etField and show isLoading.
     */
    protected open fun onTopBtnClicked() {
        if (!skipTopBtnDismiss) {
            dialog?.dismiss()
        }
        onMessageDialogButtonClickListener?.onTopBtnClicked()

        // Both top callbacks fire: the no-arg one first, then this one. The text is null when the
        // layout has no et_field.
        onMessageDialogButtonClickListener?.onTopBtnClicked(etField?.text?.toString())
    }

    /**
     * Unlike the top button, the center and bottom buttons always dismiss the dialog before
     * notifying the listener.
     */
    protected open fun onCenterBtnClicked() {
        dialog?.dismiss()
        onMessageDialogButtonClickListener?.onCenterBtnClicked()
    }

    protected open fun onBottomBtnClicked() {
        dialog?.dismiss()
        onMessageDialogButtonClickListener?.onBottomBtnClicked()
    }

    /**
     * Any layout that overrides this should contain the view IDs looked up in onCreateDialog. An
     * ID that is missing yields a null view that the safe calls skip, although a missing iv_icon
     * is force-unwrapped when an icon URI is given.
     */
    open fun getLayoutId(): Int {
        return R.layout.message_dialog_fragment
    }

    private fun showAdditionalContent(containerAdditionalContent: LinearLayout?, inflater: LayoutInflater) {
        // The container is made visible only when a subclass supplies a view. The added view then
        // requests focus, for example so an input field is ready for typing.
        getAdditionalContentView(inflater)?.let { view ->
            containerAdditionalContent?.apply {
                visible()
                addView(view)
                view.requestFocus()
            }
        }
    }

    /**
     * Only changes the button's alpha-based active look through setIsActiveAlpha.
     */
    protected fun setIsTopBtnActive(isActive: Boolean) {
        btnTop?.setIsActiveAlpha(isActive)
    }

    fun hideMessage() = tvMessage?.gone()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs for every dismissal, including button taps, so a listener receives
        // onDialogDismissed after any button callback that dismissed the dialog.
        onMessageDialogButtonClickListener?.onDialogDismissed()
    }
}
