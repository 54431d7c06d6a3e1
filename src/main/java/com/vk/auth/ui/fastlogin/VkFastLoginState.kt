/*
 * Models each fast-login screen state as a sealed hierarchy that Serializer can save and restore.
 * Each subclass passes its fixed listener State to the base class as outState. Each subclass
 * writes its fields in a fixed order in serializeTo, and its CREATOR reads them back in that same
 * order, so the two must always change together. UsersLoading is a singleton, so restoring it
 * returns the same object rather than a new instance.
 */
package com.vk.auth.ui.fastlogin

import androidx.annotation.CallSuper
import com.vk.auth.utils.VkAuthPhone
import com.vk.core.serialize.Serializer

/**
 * outState is set once at construction. Most subclasses pass a constant, but EnterLogin chooses
 * between two values from its isEmailAvailable argument.
 */
internal sealed class VkFastLoginState(
    val outState: VkFastLoginStateChangeListener.State
) : Serializer.StreamParcelableAdapter() {

    @CallSuper
    override fun serializeTo(serializer: Serializer) {
    }

    /**
     * Holds no data, so nothing is written, and the CREATOR hands back this same object.
     */
    object UsersLoading : VkFastLoginState(VkFastLoginStateChangeListener.State.LOADING) {
        @JvmField
        val CREATOR = object : Serializer.Creator<UsersLoading> {
            override fun createFromSerializer(serializer: Serializer) = UsersLoading
            override fun newArray(size: Int): Array<UsersLoading?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * selectedUserIndex is mutable and never range-checked against users here.
     */
    class LoadedUsers(
        val users: List<VkSilentAuthUiInfo>,
        var selectedUserIndex: Int,
        val disableTrackState: Boolean = false
    ) : VkFastLoginState(VkFastLoginStateChangeListener.State.LOADED_USERS) {

        /**
         * Indexes directly, so an index outside users throws. For example, an empty list with
         * index 0 fails.
         */
        val selectedUser: VkSilentAuthUiInfo
            get() = users[selectedUserIndex]

        /**
         * The write order is list, index, flag, and createFromSerializer reads in exactly this
         * order. Reordering either side misreads every later value.
         */
        override fun serializeTo(serializer: Serializer) {
            super.serializeTo(serializer)
            serializer.writeParcelableList(users)
            serializer.writeInt(selectedUserIndex)
            serializer.writeBoolean(disableTrackState)
        }

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<LoadedUsers> {
                override fun createFromSerializer(serializer: Serializer): LoadedUsers {
                    // Uses VkSilentAuthUiInfo's class loader so the list elements can be
                    // recreated.
                    val users = serializer.readParcelableList<VkSilentAuthUiInfo>(VkSilentAuthUiInfo::class.java.classLoader)
                    return LoadedUsers(
                        users = users,
                        selectedUserIndex = serializer.readInt(),
                        disableTrackState = serializer.readBoolean()
                    )
                }

                override fun newArray(size: Int): Array<LoadedUsers?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Only phone is required; name and phoneMask may be null, and writeString carries that null
     * through the stream.
     */
    class ProvidedUser(
        val phone: String,
        val name: String?,
        val phoneMask: String?
    ) : VkFastLoginState(VkFastLoginStateChangeListener.State.PROVIDED_USER) {

        override fun serializeTo(serializer: Serializer) {
            super.serializeTo(serializer)
            serializer.writeString(phone)
            serializer.writeString(name)
            serializer.writeString(phoneMask)
        }

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<ProvidedUser> {
                // Reading phone with !! throws NullPointerException if the stream held a null
                // string, while name and phoneMask may come back null.
                override fun createFromSerializer(serializer: Serializer) = ProvidedUser(
                    phone = serializer.readString()!!,
                    name = serializer.readString(),
                    phoneMask = serializer.readString()
                )
                override fun newArray(size: Int): Array<ProvidedUser?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * If isEmailAvailable is true, the state reports ENTER_LOGIN; otherwise it reports
     * ENTER_PHONE.
     */
    data class EnterLogin(
        val phone: VkAuthPhone,
        val force: Boolean,
        val disableTrackState: Boolean = false,
        val isEmailAvailable: Boolean = false,
        val login: String = ""
    ) : VkFastLoginState(
        if (isEmailAvailable) VkFastLoginStateChangeListener.State.ENTER_LOGIN
        else VkFastLoginStateChangeListener.State.ENTER_PHONE
    ) {

        /**
         * Five values are written in this order: phone, force, disableTrackState,
         * isEmailAvailable, login. The reader below follows the same order.
         */
        override fun serializeTo(serializer: Serializer) {
            super.serializeTo(serializer)
            serializer.writeParcelable(phone)
            serializer.writeBoolean(force)
            serializer.writeBoolean(disableTrackState)
            serializer.writeBoolean(isEmailAvailable)
            serializer.writeString(login)
        }

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<EnterLogin> {
                // phone and login are both read with !!, so a null in either slot of the stream
                // throws during restore.
                override fun createFromSerializer(serializer: Serializer) = EnterLogin(
                    phone = serializer.readParcelable<VkAuthPhone>(VkAuthPhone::class.java.classLoader)!!,
                    force = serializer.readBoolean(),
                    disableTrackState = serializer.readBoolean(),
                    isEmailAvailable = serializer.readBoolean(),
                    login = serializer.readString()!!
                )
                override fun newArray(size: Int): Array<EnterLogin?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * userInfo is nullable and is written with writeParcelable even when null, so it may be
     * restored as null.
     */
    data class NoNeedData(val userInfo: VkFastLoginNoNeedDataUserInfo?) :
        VkFastLoginState(VkFastLoginStateChangeListener.State.NO_DATA) {

        override fun serializeTo(serializer: Serializer) {
            super.serializeTo(serializer)
            serializer.writeParcelable(userInfo)
        }

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<NoNeedData> {
                override fun createFromSerializer(serializer: Serializer): NoNeedData {
                    return NoNeedData(
                        userInfo = serializer.readParcelable<VkFastLoginNoNeedDataUserInfo>(
                            VkFastLoginNoNeedDataUserInfo::class.java.classLoader
                        )
                    )
                }

                override fun newArray(size: Int): Array<NoNeedData?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
