package com.vk.superapp.apps.redesignv2

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import com.vk.superapp.bridges.superappInternalUi
import com.vk.superapp.bridges.superappUi

/**
 * A catalog screen drawn in the super app kit's theme for the app's look (light or dark), whatever
 * the theme of the activity that holds it.
 */
abstract class BaseCatalogStyledFragment : Fragment() {

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        val themed = ContextThemeWrapper(inflater.context, superappInternalUi.getSakTheme(superappUi))
        return inflater.cloneInContext(themed)
    }
}
