/*
 * Opens a given activity class as one navigation step. navigate builds an intent, copies any
 * extras from the secondary constructor, adds the current token under "account_login", starts the
 * activity and only then runs the callback.
 */
package ru.pelraro.ui.fragments.settings.navigation

import android.app.Activity
import android.content.Context
import android.os.Bundle

import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.internal.navigation.Navigation

class StartActivityNavigator(
    private val context: Context,
    private val activityClass: Class<out Activity>,
    private val action: () -> Unit = {}
) : Navigation {

    private var extras: Bundle? = null

    constructor(
        context: Context,
        activityClass: Class<out Activity>,
        extras: Bundle,
        action: () -> Unit
    ) : this(context, activityClass, action) {
        this.extras = extras
    }

    override fun navigate() {
        val intent = createIntent(context, activityClass)
        extras?.let { intent.putExtras(it) }
        intent.putExtra(
            "account_login",
            CommonDataManager.getInstance(context).currentToken!!
        )
        context.startActivity(intent)
        action()
    }

}
