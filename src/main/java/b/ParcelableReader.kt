/*
 * Reads a parcelable using the type's class loader and throws if callbackParam or the result is
 * null.
 */
package b

import android.os.Parcel
import android.os.Parcelable

object ParcelableReader {
    @JvmStatic
    fun <T : Parcelable> readParcelable(callbackParam: String?, type: Class<T>, parcel: Parcel): T {
        callbackParam!!
        return parcel.readParcelable<T>(type.classLoader)!!
    }
}
