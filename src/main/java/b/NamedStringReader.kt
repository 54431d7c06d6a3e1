/*
 * Reads a string from the parcel and throws if callbackParam or that string is null.
 */
package b

import android.os.Parcel

object NamedStringReader {
    @JvmStatic
    fun readNamedString(callbackParam: String?, parcel: Parcel): String {
        callbackParam!!
        return parcel.readString()!!
    }
}
