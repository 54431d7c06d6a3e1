/*
 * Shows one block view per metathread type and passes each block's toggles to the presenter. The
 * presenter, created once the view exists, pushes model lists into showModels. showModels builds
 * blocks not yet seen and updates existing ones in place, and blockViewsByType links these two
 * paths. Errors go to the app error reporter, which shows them through the host's snackbars when
 * the host provides them.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes

import com.my.mail.R

import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbar
import ru.pelraro.ui.fragments.settings.smartsort.kit.MetaThreadBlockView
import ru.pelraro.ui.fragments.settings.smartsort.kit.MetaThreadBlockViewFactory
import ru.pelraro.util.reporter.AppReporter

internal class SmartSortFragment : AbstractAccessFragment(), SmartSortPresenter.View {

    private lateinit var presenter: SmartSortPresenter
    private lateinit var blocksContainer:ViewGroup

    /**
     * Keyed by type so that repeated showModels calls reuse the same block instead of adding
     * duplicates to the container.
     */
    private val blockViewsByType = mutableMapOf<MetaThreadType, MetaThreadBlockView>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.settings_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        SettingsToolbar.setTitleRes(requireActivity(), view, R.string.prefs_smart_sort)

        blocksContainer = view.findViewById(R.id.container)

        // Created only after blocksContainer is assigned, so any models it pushes have a container
        // to go into.
        presenter = presenterFactory.createSmartSortPresenter(this@SmartSortFragment)
    }

    override fun showError(@StringRes text: Int) {
        // Skipped while the fragment is detached; the snackbar updater is attached only if the
        // activity implements SnackbarUpdater.
        activity?.let {
            AppReporter.getErrorReporter(it)
                    .createBuilder()
                    .withMessageRes(text)
                    .also { builder ->
                        (it as? SnackbarUpdater)?.let { snackbarUpdater ->
                            builder.withSnackbarUpdater(snackbarUpdater)
                        }
                    }.show()
        }
    }

    override fun showModels(models: List<MetaThreadViewModel>) {

        // The list index sets the top margin of a new block, so blocks first appear in list order.
        models.onEachIndexed { index, model ->
            if (blockViewsByType.containsKey(model.type)) {
                with(blockViewsByType.getValue(model.type)) {
                    // Changes are wrapped in beginUpdate and endUpdate, and each setter runs only
                    // when the shown value differs from the model.
                    beginUpdate()
                    if (model.isEnabled != isEnabledChecked()) {
                        setEnabledChecked(model.isEnabled)
                        // The folders-list-only switch can be used only while the type is enabled.
                        setShowInFoldersListOnlyAvailable(model.isEnabled)
                    }

                    if (model.showInFoldersListOnly != isShowInFoldersListOnlyChecked()) {
                        setShowInFoldersListOnlyChecked(model.showInFoldersListOnly)
                    }
                    endUpdate()
                }
            } else {
                val view = createBlockView(model.type, index)
                view.setEnabledChecked(model.isEnabled)
                view.setShowInFoldersListOnlyAvailable(model.isEnabled)
                view.setShowInFoldersListOnlyChecked(model.showInFoldersListOnly)

                view.setOnEnabledChangeListener {
                    presenter.setEnabled(model.type, it)
                    // Updated locally on each toggle, without waiting for the presenter to push
                    // new models.
                    view.setShowInFoldersListOnlyAvailable(it)
                }

                view.setOnShowInFoldersListOnlyChangeListener {
                    presenter.setShowInFoldersListOnly(model.type, it)
                }

                blocksContainer.addView(view)
                blockViewsByType[model.type] = view
            }
        }
    }

    private fun createBlockView(type: MetaThreadType, position: Int): MetaThreadBlockView {
        val margin = getBlockMargin(position)
        val view = MetaThreadBlockViewFactory.create(type, requireActivity())
        val params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        params.setMargins(0, margin, 0, 0)

        view.layoutParams = params

        return view
    }

    /**
     * Index 0 gets the first-block dimension as its top margin; every later block gets the
     * between-blocks dimension.
     */
    private fun getBlockMargin(position: Int) =
            if (position == 0) {
                resources.getDimensionPixelSize(R.dimen.metathread_settings_first_block_margin)
            } else {
                resources.getDimensionPixelSize(R.dimen.metathread_settings_space_between_blocks)
            }

    companion object {

        fun newInstance() = SmartSortFragment()

    }

}
