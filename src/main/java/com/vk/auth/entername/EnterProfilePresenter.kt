/*
 * Runs a sign-up screen that collects name, gender, birthday and avatar, keeps the continue button
 * locked until the entered data passes checkData, and then hands the data on to the sign-up
 * strategy. attachView subscribes to the view's field streams, and every change goes through
 * saveProfileData, which stores the new ProfileData copy and re-evaluates the button. After 300 ms
 * without further changes, name edits start a gender guess and birthday edits start server
 * validation. Fields prefilled from signUpData are locked and count as filled. onContinueClick
 * checks the name on the server before onNameVerified passes the data on, and the three flags
 * survive recreation through onSaveState.
 */
package com.vk.auth.entername

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.entername.EnterProfileContract.FieldTypes
import com.vk.auth.entername.EnterProfileContract.NameErrorType
import com.vk.auth.main.AuthStatSender.Element
import com.vk.auth.main.AuthStatSender.Screen
import com.vk.auth.main.AuthStatSender.Status
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.utils.isTooOldError
import com.vk.auth.utils.isTooYoungError
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.checkSubCode
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.api.models.VkGender
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

internal open class EnterProfilePresenter(
    savedState: Bundle?,
    private val requiredNameType: RequiredNameType,
    private val needGender: Boolean,
    private val needBirthday: Boolean
) : BaseAuthPresenter<EnterProfileContract.View>(), EnterProfileContract.Presenter {

    /**
     * Starts as STUB and is only ever replaced by a copy, so every change goes through
     * saveProfileData or applyProfileData.
     */
    private var profileData = EnterProfileContract.ProfileData.STUB
    /**
     * These three flags come back from the saved Bundle and default to false when there is no
     * saved state.
     */
    private var genderWasPredicted = savedState?.getBoolean(SAVE_GENDER_WAS_PREDICTED) ?: false
    private var genderWasSelectedByUser = savedState?.getBoolean(SAVE_GENDER_WAS_SELECTED_BY_USER) ?: false
    private var birthdayWasChecked: Boolean = savedState?.getBoolean(SAVE_BIRTHDAY_WAS_CHECKED) ?: false
    /**
     * Holds only the gender-guess subscriptions, so onContinueClick can cancel pending guesses
     * without touching the other subscriptions.
     */
    private val disposables = CompositeDisposable()
    /**
     * Fields prefilled from signUpData in attachView; checkData counts them as filled even when
     * profileData is blank.
     */
    private var lockedFields: Set<FieldTypes> = emptySet()

    init {
        disposeOnDestroy(disposables)
    }

    /**
     * Same as saveProfileData, but also pushes the data to the view, for changes the view did not
     * make itself, such as a guessed gender or a picked avatar.
     */
    private fun applyProfileData(profileData: EnterProfileContract.ProfileData) {
        saveProfileData(profileData)
        view?.setProfileData(this.profileData)
    }

    private fun saveProfileData(profileData: EnterProfileContract.ProfileData) {
        this.profileData = profileData
        view?.lockContinueButton(!checkData())
    }

    /**
     * On success the date is marked as checked and the button is re-evaluated. On failure the flag
     * is cleared and the error is shown; the button stays locked because onBirthdayChanged already
     * cleared the flag.
     */
    private fun validateBirthday(birthday: SimpleDate) {
        val checkNameSub = superappApi.account.validateBirthday(birthday.toString())
            .subscribe(
                {
                    birthdayWasChecked = true
                    view?.onBirthdayVerified(birthday)
                    view?.lockContinueButton(!checkData())
                },
                {
                    birthdayWasChecked = false
                    val error = when {
                        isTooOldError(it) -> EnterProfileContract.BirthdayErrorType.TOO_OLD
                        isTooYoungError(it) -> EnterProfileContract.BirthdayErrorType.TOO_YOUNG
                        else -> EnterProfileContract.BirthdayErrorType.INCORRECT_DATE
                    }
                    view?.showError(error)
                }
            )
        disposeOnDestroy(checkNameSub)
    }

    /**
     * WITHOUT_NAME emits true without a request. FULL_NAME joins the parts with a space, so "Ann"
     * and "Lee" are checked as "Ann Lee".
     */
    private fun getCheckNameObservable(): Observable<Boolean> =
        when (requiredNameType) {
            RequiredNameType.WITHOUT_NAME -> Observable.just(true)
            RequiredNameType.FIRST_AND_LAST_NAME -> superappApi.utils.checkName(profileData.firstName, profileData.lastName)
            RequiredNameType.FULL_NAME -> superappApi.utils.checkName("${profileData.firstName} ${profileData.lastName}")
        }

    private fun predictGender() {
        val firstName = profileData.firstName
        val lastName = profileData.lastName
        // One non-empty part is enough, so first name "Ann" with an empty last name still starts a
        // guess.
        val isNameFilled = firstName.isNotEmpty() || lastName.isNotEmpty()
        if (needGender && !genderWasSelectedByUser && isNameFilled && requiredNameType != RequiredNameType.WITHOUT_NAME) {
            // A failed guess turns into UNDEFINED instead of an error, so the stream always
            // delivers a value.
            val predictSexSingle = superappApi.utils.guessUserSex(firstName = firstName, lastName = lastName)
                .checkSubCode()
                .onErrorReturn { VkGender.UNDEFINED }
                .subscribe {
                    // Checked again because the user may pick a gender while the request is still
                    // running; their choice must not be overwritten.
                    if (!genderWasSelectedByUser) {
                        genderWasPredicted = true
                        applyProfileData(profileData.copy(gender = it))
                    }
                }
            disposables.add(predictSexSingle)
        }
    }

    private fun onFirstNameChanged(value: String) {
        saveProfileData(profileData.copy(firstName = value))
    }

    private fun onLastNameChanged(value: String) {
        saveProfileData(profileData.copy(lastName = value))
    }

    private fun onBirthdayChanged(value: SimpleDate) {
        // A new date needs fresh server validation before checkData accepts it.
        birthdayWasChecked = false
        saveProfileData(profileData.copy(birthday = value))
    }

    private fun onNameScreenFailed(error: Throwable) {
        statSender.onScreenFail(authScreen, error)
    }

    override fun attachView(view: EnterProfileContract.View) {
        super.attachView(view)
        // doOnNext runs before debounce, so profileData follows every keystroke while the guess
        // waits for 300 ms of quiet.
        val firstNameSub = view.firstNameChangeEvents()
            .doOnNext { onFirstNameChanged(it) }
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribe { predictGender() }
        disposeOnDestroy(firstNameSub)

        val lastNameSub = view.lastNameChangeEvents()
            .doOnNext { onLastNameChanged(it) }
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribe { predictGender() }
        disposeOnDestroy(lastNameSub)

        val birthdaySub = view.birthdayChangeEvents()
            .doOnNext { onBirthdayChanged(it) }
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribe { validateBirthday(it) }
        disposeOnDestroy(birthdaySub)

        // Initial state
        val newLockedFields = mutableSetOf<FieldTypes>()

        val initialSignUpData = signUpData.signUpIncompleteFieldsModel

        val firstName = initialSignUpData?.firstName.orEmpty()
        val lastName = initialSignUpData?.lastName.orEmpty()
        val gender = initialSignUpData?.gender ?: VkGender.UNDEFINED
        val signUpBirthday = initialSignUpData?.birthday
        // A missing part becomes -1. The date counts as prefilled only if the result differs from
        // SimpleDate.STUB.
        val birthday = SimpleDate(
            day = signUpBirthday?.day ?: -1,
            month = signUpBirthday?.month ?: -1,
            year = signUpBirthday?.year ?: -1
        )

        // Each non-blank value from the server is copied into STUB and its field is added to the
        // lock set. For example, first name "Ann" with a blank last name locks only FIRST_NAME.
        val prefilledProfileData = EnterProfileContract.ProfileData.STUB.let {
            if (firstName.isNotBlank()) {
                newLockedFields += FieldTypes.FIRST_NAME
                it.copy(firstName = firstName)
            } else {
                it
            }
        }.let {
            if (lastName.isNotBlank()) {
                newLockedFields += FieldTypes.LAST_NAME
                it.copy(lastName = lastName)
            } else {
                it
            }
        }.let {
            if (gender != VkGender.UNDEFINED) {
                newLockedFields += FieldTypes.GENDER
                it.copy(gender = gender)
            } else {
                it
            }
        }.let {
            if (birthday != SimpleDate.STUB) {
                newLockedFields += FieldTypes.BIRTHDAY
                it.copy(birthday = birthday)
            } else {
                it
            }
        }

        // The data is pushed first and the prefilled fields are locked afterwards.
        view?.setProfileData(prefilledProfileData)
        view?.onBirthdayVerified(prefilledProfileData.birthday)
        view?.lockFields(newLockedFields)

        // Set after the view calls, so checkData counts prefilled fields as filled only from the
        // next evaluation on.
        lockedFields = newLockedFields

        // The button always starts locked and opens only on a later saveProfileData call or a
        // birthday check.
        view.lockContinueButton(true)
    }

    /**
     * For example, with FIRST_AND_LAST_NAME, a blank last name that the server prefilled still
     * passes. FULL_NAME checks only the first name.
     */
    protected open fun checkData(): Boolean {
        val isFirstNameFilledByServer = lockedFields.contains(FieldTypes.FIRST_NAME)
        val isLastNameFilledByServer = lockedFields.contains(FieldTypes.LAST_NAME)
        val isBirthdayFilledByServer = lockedFields.contains(FieldTypes.BIRTHDAY)

        val nameCorrect = when (requiredNameType) {
            RequiredNameType.WITHOUT_NAME -> true
            RequiredNameType.FIRST_AND_LAST_NAME -> {
                val isFirstNameEmpty = profileData.firstName.isBlank() && !isFirstNameFilledByServer
                val isSecondNameEmpty = profileData.lastName.isBlank() && !isLastNameFilledByServer
                !isFirstNameEmpty && !isSecondNameEmpty
            }
            RequiredNameType.FULL_NAME -> !(profileData.firstName.isBlank() && !isFirstNameFilledByServer)
        }
        val genderCorrect = !needGender || profileData.gender != VkGender.UNDEFINED
        // The birthday passes when it is not required, when it is server-prefilled, or when it is
        // set and validated since its last change.
        val birthdayCorrect = !needBirthday || (profileData.birthday != SimpleDate.STUB && birthdayWasChecked) || isBirthdayFilledByServer

        return nameCorrect && genderCorrect && birthdayCorrect
    }

    override val authScreen: Screen = Screen.NAME

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // The base class gets the first chance to handle the result.
        if (super.onActivityResult(requestCode, resultCode, data)) return true
        // REQUEST_CODE is consumed whether or not the result is OK; a cancel leaves the avatar
        // unchanged.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val avatarUri = data?.getParcelableExtra<Uri>("output")
                applyProfileData(profileData.copy(avatarUri = avatarUri))
            }
            return true
        }
        return false
    }

    override fun onAvatarClick(fragment: Fragment) {
        // isExistFile tells the picker whether an avatar is already set.
        signUpRouter.openAvatarPicker(fragment = fragment, requestCode = REQUEST_CODE, isExistFile = profileData.avatarUri != null)
        statSender.onClick(authScreen, Status.DEFAULT, Element.AVATAR_BUTTON)
    }

    override fun onContinueClick() {
        // The values are captured before the request starts, so edits made while it runs do not
        // change what is submitted.
        val firstEnteredName = profileData.firstName
        val lastEnteredName = profileData.lastName
        val gender = profileData.gender
        val avatarUri = profileData.avatarUri
        val birthday = profileData.birthday

        val checkNameSub = getCheckNameObservable()
            .checkSubCode()
            .doOnNext {
                statSender.onScreenSuccess(authScreen)
            }
            .doOnError {
                onNameScreenFailed(it)
            }
            .withProgress()
            .subscribe({
                // Cancels pending gender guesses so a late result cannot change the gender after
                // submission.
                disposables.clear()
                // Prediction success is reported only if the guess was not overridden by a
                // different user choice.
                if (genderWasPredicted) {
                    RegistrationFunnel.onSexDetected()
                    statSender.onGenderPredictionSuccess(authScreen)
                }
                onNameVerified(
                    firstEnteredName = firstEnteredName,
                    lastEnteredName = lastEnteredName,
                    gender = gender,
                    birthday = birthday,
                    avatarUri = avatarUri
                )
            }, {
                if (VkAuthErrorsUtils.isIOError(it)) {
                    RegistrationFunnel.onScreenLoadingError()
                } else {
                    RegistrationFunnel.onIncorrectName()
                }
                // API code 100 is shown as NAME_TOO_SHORT; every other error gets the detailed
                // message from VkAuthErrorsUtils.
                if (it is VKApiExecutionException && it.code == 100) {
                    view?.showError(NameErrorType.NAME_TOO_SHORT)
                } else {
                    val detailedError = VkAuthErrorsUtils.getDetailedError(appContext, it)
                    view?.showError(detailedError)
                }
            })
        disposeOnDestroy(checkNameSub)
    }

    override fun onGenderSelected(clickedGender: VkGender) {
        // If the user's first pick differs from the guessed gender, the failure is reported once
        // and the prediction flag is cleared. Later picks skip this because
        // genderWasSelectedByUser is already true.
        if (genderWasPredicted && !genderWasSelectedByUser && profileData.gender != clickedGender) {
            statSender.onGenderPredictionFail(authScreen, GenderPredictionFail())
            genderWasPredicted = false
        }
        // From here on, predictGender makes no more requests.
        genderWasSelectedByUser = true
        applyProfileData(profileData.copy(gender = clickedGender))
    }

    open fun onNameVerified(
        firstEnteredName: String,
        lastEnteredName: String,
        gender: VkGender,
        birthday: SimpleDate,
        avatarUri: Uri?
    ) {
        // FULL_NAME sends "first last" as fullName with null parts, FIRST_AND_LAST_NAME sends the
        // parts without a full name, and WITHOUT_NAME sends nulls for all three.
        val (fullName, firstName, lastName) = when (requiredNameType) {
            RequiredNameType.WITHOUT_NAME -> Triple(null, null, null)
            RequiredNameType.FIRST_AND_LAST_NAME -> Triple(null, firstEnteredName, lastEnteredName)
            RequiredNameType.FULL_NAME -> Triple("$firstEnteredName $lastEnteredName", null, null)
        }
        signUpStrategy.onNameEnteredInternal(
            enterProfileData = EnterProfileData(
                fullName = fullName,
                firstName = firstName,
                lastName = lastName,
                gender = gender,
                avatarUri = avatarUri,
                birthday = birthday
            ),
            authDelegate = authActionsDelegate
        )
    }

    override fun onSaveState(outState: Bundle) {
        // These keys match the ones read in the constructor.
        super.onSaveState(outState)
        outState.putBoolean(SAVE_GENDER_WAS_PREDICTED, genderWasPredicted)
        outState.putBoolean(SAVE_GENDER_WAS_SELECTED_BY_USER, genderWasSelectedByUser)
        outState.putBoolean(SAVE_BIRTHDAY_WAS_CHECKED, birthdayWasChecked)
    }

    /**
     * Only used as the throwable passed to onGenderPredictionFail.
     */
    internal class GenderPredictionFail: IllegalStateException()

    companion object {
        private const val SAVE_GENDER_WAS_PREDICTED = "genderWasPredicted"
        private const val SAVE_GENDER_WAS_SELECTED_BY_USER = "genderWasSelectedByUser"
        private const val SAVE_BIRTHDAY_WAS_CHECKED = "birthdayWasChecked"
        /**
         * Links the avatar picker opened in onAvatarClick to the result handled in
         * onActivityResult.
         */
        private const val REQUEST_CODE = 13
    }

}
