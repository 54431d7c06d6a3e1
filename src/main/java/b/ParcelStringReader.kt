/*
 * Reads a string from a parcel and throws if the parcel or that string is null.
 */
package b

import android.os.Parcel
import kotlin.jvm.internal.Intrinsics

object ParcelStringReader {
    @JvmStatic
    fun readNonNullString(parcel: Parcel?, callbackParam: String?): String {
        // callbackParam is passed as the parameter name shown in the null-check message.
        Intrinsics.checkNotNullParameter(parcel, callbackParam)
        return parcel!!.readString()!!
    }
}
