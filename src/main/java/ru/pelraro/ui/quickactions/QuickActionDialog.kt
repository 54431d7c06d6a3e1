/*
 * A bottom-sheet fragment where the user picks the stored quick action: read, delete or archive.
 * When the view is created it loads the saved option through QuickActionOptionProvider, checks the
 * matching radio button, bolds that label and shows the matching picture. Radio changes update
 * selectedOption and the picture, and Save writes the option back only when it differs from the
 * loaded one. Save then collapses the sheet and posts a snackbar whose action opens the
 * application settings. The view lookups and currentOption are lazy, so their first read must come
 * after the view exists, and currentOption is loaded only once for each fragment instance.
 * Analytics receive open, close-without-change and selection events.
 */
package ru.pelraro.ui.quickactions

import android.graphics.Outline
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "QuickActions", logLevel = Level.D)
class QuickActionDialog : BottomDrawerFragment() {

    /**
     * Emptied by clearViews each time the view is destroyed.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Each lookup goes through requireView, so the first access must happen between onViewCreated
     * and onDestroyView or it throws IllegalStateException; after that the found view is cached by
     * the lazy delegate.
     */
    private val image: ImageView by createLazy { requireView().findViewById(com.vk.qr.R.id.image) }
    private val buttonSave: Button by createLazy { requireView().findViewById(R.id.button_save) }
    private val buttonClose: ImageButton by createLazy { requireView().findViewById(R.id.button_close) }
    private val optionsGroup: RadioGroup by createLazy { requireView().findViewById(R.id.options) }
    private val optionRead: RadioButton by createLazy { requireView().findViewById(R.id.option_read) }
    private val optionDelete: RadioButton by createLazy { requireView().findViewById(R.id.option_delete) }
    private val optionArchive: RadioButton by createLazy { requireView().findViewById(R.id.option_archive) }
    private val optionProvider: QuickActionOptionProvider by createLazy { QuickActionOptionProvider(requireContext()) }

    /**
     * Starts as READ, is replaced by the stored option in restoreSelection, and then follows the
     * radio buttons; it is written to preferences only by commitSelection.
     */
    private var selectedOption = QuickActionOption.READ
    /**
     * Read from preferences on first access and not reloaded afterwards; it is NONE when the
     * stored or configured text matches no option.
     */
    private val currentOption: QuickActionOption by createLazy { optionProvider.loadOption() }
    /**
     * Set only when commitSelection actually saves a different option, and read by
     * onBeforeDismiss.
     */
    private var optionChanged = false

    /**
     * The lazy delegates use no locking; every shown access comes from fragment lifecycle
     * callbacks or view listeners.
     */
    private fun <T> createLazy(initializer: () -> T) = lazy(LazyThreadSafetyMode.NONE, initializer)

    override fun getPeekHeightPercent() = 100

    override fun getLayoutResId(): Int = R.layout.quick_action_dialog_layout

    override fun onBeforeDismiss() {
        super.onBeforeDismiss()
        // The closed event is sent only when no changed option was saved in this instance, so a
        // save and a close are not both reported.
        if (!optionChanged) {
            MailAppDependencies.analytics(requireContext()).onQuickActionOptionsDialogClosed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        MailAppDependencies.analytics(requireContext()).onQuickActionOptionsDialogOpened()
        val configuration: Configuration = ConfigurationRepository.from(context).configuration
        // This is the only place that sets the archive option's visibility, and it only ever makes
        // the option visible; when the flag is off, the layout's own setting stays.
        if (configuration.isHighlightEnabled) {
            optionArchive.visibility = View.VISIBLE
        }

        applyRoundedOutline(image)
        // The selection is restored before the checked-change listener is attached below, so
        // setting isChecked here does not call onOptionCheckedChanged.
        restoreSelection()

        buttonClose.setOnClickListener { collapse() }
        buttonSave.setOnClickListener { commitSelection() }
        optionsGroup.setOnCheckedChangeListener { group, checkedId -> onOptionCheckedChanged(this, group, checkedId) }
    }

    fun clearViews() {
        viewCache.clear()
    }

    private fun updateOptionTypeface(button: RadioButton) {
        optionRead.setTypeface(null, if (optionRead == button) Typeface.BOLD else Typeface.NORMAL)
        optionDelete.setTypeface(null, if (optionDelete == button) Typeface.BOLD else Typeface.NORMAL)
        optionArchive.setTypeface(null, if (optionArchive == button) Typeface.BOLD else Typeface.NORMAL)
    }

    private fun restoreSelection() {
        // NONE never replaces the selection. For example, a stored DELETE makes the selection
        // DELETE, while a stored NONE leaves it as READ.
        if (currentOption != QuickActionOption.NONE && currentOption != selectedOption) {
            selectedOption = currentOption
        }

        setIconForOption(selectedOption)

        when (selectedOption) {
            QuickActionOption.READ -> {
                selectedOption = QuickActionOption.READ
                optionRead.isChecked = true
                updateOptionTypeface(optionRead)
            }
            QuickActionOption.DELETE -> {
                selectedOption = QuickActionOption.DELETE
                optionDelete.isChecked = true
                updateOptionTypeface(optionDelete)
            }
            else -> {
                selectedOption = QuickActionOption.ARCHIVE
                optionArchive.isChecked = true
                updateOptionTypeface(optionArchive)
            }
        }
    }

    private fun applyRoundedOutline(view: View) {
        view.clipToOutline = true
        // The rectangle reaches one corner radius below the view's bottom edge, so only the top
        // corners show as rounded; the radius is read from resources on every getOutline call.
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val radius = requireContext().resources.getDimension(R.dimen.bottom_sheet_corner_radius)
                outline.setRoundRect(
                    Rect(0,
                        0,
                        view.measuredWidth,
                        view.measuredHeight + radius.toInt()),
                    radius)
            }
        }
    }

    private fun setIconForOption(option: QuickActionOption) {
        when (option) {
            QuickActionOption.READ -> {
                image.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.quick_action_image_read, null))
            }
            QuickActionOption.DELETE -> {
                image.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.quick_action_image_delete, null))
            }
            else -> {
                image.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.quick_action_image_archive, null))
            }
        }
    }

    private fun commitSelection() {
        // The option is saved only when it differs from the value loaded at start; for example,
        // loaded READ and selected READ saves nothing and sends no analytics.
        if (currentOption != selectedOption) {
            optionProvider.saveOption(selectedOption)
            optionChanged = true
            MailAppDependencies.analytics(requireContext()).onQuickActionOptionSelected(selectedOption.name)
        }

        // The sheet collapses and the snackbar is posted whether or not anything was saved.
        collapse()

        // Nothing is posted when the fragment is no longer attached to an activity.
        val activity = activity ?: return

        val snackbarParams: SnackbarParams = SnackbarParams()
            .setMessage(getString(R.string.quick_action_dialog_message))
            .setAction(getString(R.string.quick_action_dialog_undo_label)) {
                SettingsNavigator.openApplicationSettings(activity)
            }
            .setDuration(2750)
        (activity as SnackbarUpdater).addSnackbar(snackbarParams)
    }

    companion object {

        private val log = Log.getLog(QuickActionDialog::class.java)

        @JvmStatic
        fun onOptionCheckedChanged(dialog: QuickActionDialog, group: RadioGroup, checkedId: Int) = with(dialog) {
            when (checkedId) {
                R.id.option_read -> {
                    selectedOption = QuickActionOption.READ
                    updateOptionTypeface(optionRead)
                }
                R.id.option_delete -> {
                    selectedOption = QuickActionOption.DELETE
                    updateOptionTypeface(optionDelete)
                }
                R.id.option_archive -> {
                    selectedOption = QuickActionOption.ARCHIVE
                    updateOptionTypeface(optionArchive)
                }
                else -> log.e("Unexpected option. Current option " + currentOption.name)
            }
            setIconForOption(selectedOption)
        }

        /** The snackbar action after a save: it opens the application settings. */
        @JvmStatic
        fun onSettingsClicked(activity: FragmentActivity, view: View) {
            SettingsNavigator.openApplicationSettings(activity)
        }

        @JvmStatic
        fun bindSaveClick(dialog: QuickActionDialog, view: View) {
            dialog.commitSelection()
        }

        @JvmStatic
        fun onCloseClicked(dialog: QuickActionDialog, view: View) {
            dialog.collapse()
        }

        @JvmStatic
        fun newInstance(forPromo: Boolean): QuickActionDialog {
            val fragment = QuickActionDialog()
            fragment.arguments = Bundle(1).apply {
                putBoolean("QuickActionDialog.arg_for_promo", forPromo)
            }
            return fragment
        }
    }
}
