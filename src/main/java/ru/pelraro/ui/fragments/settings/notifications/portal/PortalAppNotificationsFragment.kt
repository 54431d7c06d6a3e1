/*
 * Shows and edits the notification switches of one portal app. getInstance stores the app id in
 * the arguments; onViewCreated reads it, looks the app up among the tab apps, builds the presenter
 * with a shared-preferences tag storage, and only then listens to the main switch. The presenter
 * calls back showTags to rebuild the tag switches and setNotificationsState to flip the main
 * switch and enable or disable the tag switches.
 */
package ru.pelraro.ui.fragments.settings.notifications.portal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.portal.app.adapter.notifications.tags.SharedPrefsAppTagsStorage
import ru.pelraro.portal.kit.PortalKit

/**
 * The notification settings of one portal app: a switch for all its notifications and, below it,
 * a switch for each kind (tag) of them, usable while notifications are on.
 */
class PortalAppNotificationsFragment : Fragment(), PortalAppNotificationsPresenter.View {

    /**
     * Bound in onCreateView, so reading it before the view exists throws.
     */
    private lateinit var notificationsSwitch: SwitchCompat
    private lateinit var tagsContainer: LinearLayout
    /**
     * Set in onViewCreated; the tag switches built in showTags call it when toggled.
     */
    private lateinit var presenter: PortalAppNotificationsPresenter

    companion object {
        private const val ARG_APP_ID = "app_id"

        @JvmStatic
        fun getInstance(appId: String): PortalAppNotificationsFragment {
            return PortalAppNotificationsFragment().apply {
                // Arguments survive recreation, so a fragment the system rebuilds without
                // getInstance still finds its app id.
                arguments = Bundle().apply { putString(ARG_APP_ID, appId) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.portal_app_notifications_fragment, container, false).also { view ->
            notificationsSwitch = view.findViewById(R.id.portal_app_notifications_switch)
            tagsContainer = view.findViewById(R.id.portal_app_notifications_tags)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing id or an app that is not among the tab apps throws here rather than showing an
        // empty screen.
        val appId = requireArguments().getString(ARG_APP_ID)
            ?: throw IllegalStateException("Argument is missing")
        val app = PortalKit.appsRepository.getAllTabApps()[appId]
            ?: throw IllegalStateException("No portal app $appId")
        // The presenter shows the stored state while it is created, before the switch listens.
        presenter = PortalAppNotificationsPresenterImpl(this, app, SharedPrefsAppTagsStorage(requireContext()))
        notificationsSwitch.setOnCheckedChangeListener { _, isChecked ->
            presenter.setNotificationsEnabled(isChecked)
        }
    }

    override fun showTags(tags: List<PortalAppNotificationsPresenter.TagModel>, areNotificationsEnabled: Boolean) {
        notificationsSwitch.isChecked = areNotificationsEnabled
        // Every call drops the old tag switches before building new ones, so calling it again
        // never duplicates rows.
        tagsContainer.removeAllViews()
        tags.forEach { model ->
            val tagSwitch = SwitchCompat(requireContext()).apply {
                text = model.tag.getTitle(context)
                isChecked = model.isChecked
                // With notifications off, each tag switch keeps its checked state but cannot be
                // toggled.
                isEnabled = areNotificationsEnabled
                setOnCheckedChangeListener { _, isChecked -> presenter.setTagChecked(model.tag, isChecked) }
            }
            tagsContainer.addView(tagSwitch)
        }
    }

    override fun setNotificationsState(enable: Boolean) {
        notificationsSwitch.isChecked = enable
        // Only the existing tag switches are enabled or disabled; their checked state is left as
        // it is.
        for (i in 0 until tagsContainer.childCount) {
            tagsContainer.getChildAt(i).isEnabled = enable
        }
    }
}
