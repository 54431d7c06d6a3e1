/*
 * Parcelable view state that stores one translationY float after the superclass state.
 * writeToParcel writes the parent's state first and the float second, and the Parcel constructor
 * reads them back in that same order, so the two must stay in step.
 */
package ru.pelraro.ui.backdrop

import android.os.Parcel
import android.os.Parcelable
import androidx.customview.view.AbsSavedState
import kotlin.jvm.JvmField

class SavedState : AbsSavedState {

    val translationY: Float

    constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
        // The super constructor has already consumed its part of the parcel, so the next value
        // read is the float written last in writeToParcel.
        translationY = source.readFloat()
    }

    constructor(superState: Parcelable, translationY: Float) : super(superState) {
        this.translationY = translationY
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeFloat(translationY)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.ClassLoaderCreator<SavedState> {
            override fun createFromParcel(source: Parcel, loader: ClassLoader?): SavedState {
                return SavedState(source, loader)
            }

            override fun createFromParcel(source: Parcel): SavedState {
                return SavedState(source, null)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
