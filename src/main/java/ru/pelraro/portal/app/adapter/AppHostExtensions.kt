/*
 * Inflates the app_toolbar layout, fills in its title and description, and registers the toolbar
 * with the AppHost under one app id.
 */
package ru.pelraro.portal.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import ru.pelraro.portal.app.adapter.ui.DefaultToolbarThemeChangeProcessor

fun AppHost.bindToolbar(
    context: Context,
    appId: String,
    title: String,
    description: String = ""
) {
    // Inflated with a null parent and attachToRoot false, so the view has no parent here.
    val toolbar = LayoutInflater.from(context).inflate(R.layout.app_toolbar, null, false) as Toolbar
    toolbar.navigationIcon = null
    val titleView = toolbar.findViewById<TextView>(R.id.toolbar_title)
    titleView.text = title
    val descriptionView = toolbar.findViewById<TextView>(R.id.toolbar_description)
    descriptionView.text = description
    // The theme processor is given both text views that were filled above.
    registerToolbar(appId, toolbar, DefaultToolbarThemeChangeProcessor(titleView, descriptionView))
}
