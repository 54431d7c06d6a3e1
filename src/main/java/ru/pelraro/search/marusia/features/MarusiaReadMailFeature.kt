/*
 * Feature contract for showing a message, by its id, in a given fragment container through a
 * FragmentManager.
 */
package ru.pelraro.search.marusia.features

import androidx.fragment.app.FragmentManager

import ru.pelraro.portal.app.adapter.Feature

interface MarusiaReadMailFeature : Feature {

    fun showReadMail(fragmentManager: FragmentManager, fragmentContainer: Int, msgId: String)

}
