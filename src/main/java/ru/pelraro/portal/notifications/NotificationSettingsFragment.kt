/*
 * Builds its view in code every time the view is created. Each switch's state is read from the
 * portal's notification settings at that moment, and each toggle is written straight back.
 */
package ru.pelraro.portal.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.kit.PortalKit

/**
 * The notification switches of all portal apps that send notifications, in the apps' order: each
 * switch turns all notifications of its app on or off.
 */
class NotificationSettingsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val settings = Portal.Notifications.notificationsSettings
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Only apps that support notifications get a switch, ordered by sortOrder.
        PortalKit.appsRepository.getAllTabApps().values
            .filter { settings.isNotificationsSupported(it.appId) }
            .sortedBy { it.sortOrder }
            .forEach { app ->
                list.addView(SwitchCompat(context).apply {
                    text = getString(app.nameRes)
                    // isChecked is set before the listener is attached, so filling in the initial
                    // state writes nothing back to the settings.
                    isChecked = settings.isNotificationsEnabled(app.appId)
                    setOnCheckedChangeListener { _, isChecked -> settings.setNotificationsEnabled(app.appId, isChecked) }
                })
            }
        // The ScrollView holds the single vertical list, so a long list of apps scrolls.
        return ScrollView(context).apply { addView(list) }
    }
}
