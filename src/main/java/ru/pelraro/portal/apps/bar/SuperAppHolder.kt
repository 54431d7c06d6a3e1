package ru.pelraro.portal.apps.bar

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.apps.bar.model.SuperAppItem

/** A row of the apps bar, bound to one entry. */
abstract class SuperAppHolder<T : SuperAppItem>(view: View) : RecyclerView.ViewHolder(view) {

    /** The entry last bound; read only after a bind. */
    abstract val item: T
}
