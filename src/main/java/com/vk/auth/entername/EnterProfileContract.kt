package com.vk.auth.entername

import android.net.Uri
import androidx.fragment.app.Fragment
import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.AuthView
import com.vk.superapp.core.api.models.VkGender
import io.reactivex.rxjava3.core.Observable

/** The profile screen of sign-up: name, gender, birthday and avatar. */
interface EnterProfileContract {

    interface View : AuthView {
        fun firstNameChangeEvents(): Observable<String>

        fun lastNameChangeEvents(): Observable<String>

        fun birthdayChangeEvents(): Observable<SimpleDate>

        fun setProfileData(profileData: ProfileData)

        /** The server accepted [birthday]. */
        fun onBirthdayVerified(birthday: SimpleDate)

        fun lockContinueButton(lock: Boolean)

        /** The fields the server already filled; the user cannot change them. */
        fun lockFields(fields: Set<FieldTypes>)

        fun showError(error: BirthdayErrorType)

        fun showError(error: NameErrorType)
    }

    interface Presenter : AuthPresenter<View> {
        fun onAvatarClick(fragment: Fragment)

        fun onContinueClick()

        fun onGenderSelected(clickedGender: VkGender)
    }

    /** What the user has entered so far; [STUB] before anything is. */
    data class ProfileData(
        val firstName: String,
        val lastName: String,
        val gender: VkGender,
        val birthday: SimpleDate,
        val avatarUri: Uri?
    ) {
        companion object {
            val STUB = ProfileData("", "", VkGender.UNDEFINED, SimpleDate.STUB, null)
        }
    }

    enum class FieldTypes {
        FIRST_NAME,
        LAST_NAME,
        GENDER,
        BIRTHDAY
    }

    enum class BirthdayErrorType {
        TOO_OLD,
        TOO_YOUNG,
        INCORRECT_DATE
    }

    enum class NameErrorType {
        NAME_TOO_SHORT
    }
}
