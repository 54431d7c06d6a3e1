/*
 * A preference that draws only an empty, full-width spacer whose height in pixels is set from
 * code.
 */
package ru.pelraro.ui.fragments.settings

import android.content.Context
import android.preference.Preference
import android.view.View
import android.view.ViewGroup

class SpacePreference : Preference {

    private var height: Int = 0

    constructor(context: Context) : super(context, null, 0)

    fun setHeight(heightInPx: Int) {
        this.height = heightInPx
        // notifyChanged makes the list rebind this row, so onBindView applies the new height.
        notifyChanged()
    }

    override fun onBindView(view: View) {
        super.onBindView(view)

        // A reused row may still have an older height, so its layout params are replaced only when
        // the heights differ.
        if (height != view.height) {
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
    }

    override fun onCreateView(parent: ViewGroup?): View {
        super.onCreateView(parent)
        val spacer = View(context)
        spacer.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        return spacer
    }
}
