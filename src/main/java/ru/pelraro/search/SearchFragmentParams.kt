/*
 * Carries the screen that search was opened from into showFragment as a Parcelable. writeToParcel
 * and the Parcel constructor must stay in step, since each handles only the one serializable
 * field. Equality, hashing and the text form depend only on openedFrom.
 */
package ru.pelraro.search

import android.os.Parcel
import android.os.Parcelable
import ru.pelraro.search.metasearch.ui.OpenedFrom

/**
 * Параметры фрагмента поиска
 */
class SearchFragmentParams(
    val openedFrom: OpenedFrom
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as OpenedFrom
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchFragmentParams) return false

        if (openedFrom != other.openedFrom) return false

        return true
    }

    override fun hashCode(): Int {
        return openedFrom.hashCode()
    }

    override fun toString(): String {
        return "SearchFragmentParams(openedFrom=$openedFrom)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(openedFrom)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable lookup
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<SearchFragmentParams> {
        override fun createFromParcel(parcel: Parcel): SearchFragmentParams {
            return SearchFragmentParams(parcel)
        }

        override fun newArray(size: Int): Array<SearchFragmentParams?> {
            return arrayOfNulls(size)
        }
    }
}
