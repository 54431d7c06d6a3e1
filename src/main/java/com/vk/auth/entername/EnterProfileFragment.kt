/*
 * Builds the sign-up profile form in code and relays its input to EnterProfilePresenter. Text
 * edits and picked dates go out through three PublishSubjects, which the presenter reads through
 * the ChangeEvents methods, while taps on the avatar, a gender or continue call the presenter
 * directly. The presenter answers through the View methods, which write into views held in
 * nullable fields. Those fields are set in onCreateView and cleared in onDestroyView, so a write
 * that arrives while no view exists changes nothing. The screen data in the arguments decides
 * which fields show, and the presenter is built from that same data.
 */
package com.vk.auth.entername

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.common.R
import com.vk.auth.screendata.EnterProfileScreenData
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.core.util.Screen
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.core.api.models.VkGender
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Calendar

/**
 * The profile step of sign-up: avatar, first and last name, gender and birthday, as the screen
 * data asks for them; the presenter checks them and goes on.
 */
internal class EnterProfileFragment : BaseAuthFragment<EnterProfilePresenter>(), EnterProfileContract.View {

    /**
     * The subjects outlive the views; a PublishSubject does not replay to a subscriber any value
     * emitted before it subscribed.
     */
    private val firstNameChanges = PublishSubject.create<String>()
    private val lastNameChanges = PublishSubject.create<String>()
    private val birthdayChanges = PublishSubject.create<SimpleDate>()

    private var avatarView: ImageView? = null
    private var firstNameView: EditText? = null
    private var lastNameView: EditText? = null
    private var genderGroup: RadioGroup? = null
    private var birthdayView: TextView? = null
    private var errorView: TextView? = null
    private var continueButton: Button? = null
    /**
     * The last birthday shown, STUB (every part -1) until one is set; pickBirthday opens the
     * dialog from it.
     */
    private var birthday: SimpleDate = SimpleDate.STUB

    /**
     * Read from the arguments on each access; requireArguments or requireNotNull throws when the
     * arguments were not built by createArgs.
     */
    private val screenData: EnterProfileScreenData
        get() = requireNotNull(requireArguments().getParcelable(KEY_SCREEN_DATA))

    /**
     * The name type and the gender and birthday requirements come from the same screen data that
     * hides or shows the views below.
     */
    override fun createPresenter(savedInstanceState: Bundle?): EnterProfilePresenter {
        val data = screenData
        return EnterProfilePresenter(savedInstanceState, data.name, data.isGenderRequired, data.isBirthdayRequired)
    }

    /**
     * An additional sign-up reports the ADD variant of the event screen, and any other sign-up
     * reports the plain one.
     */
    override fun getEventScreen(): SchemeStatSak.EventScreen =
        if (screenData.isAdditionalSignUp) SchemeStatSak.EventScreen.REGISTRATION_INFO_ABOUT_YOURSELF_ADD
        else SchemeStatSak.EventScreen.REGISTRATION_INFO_ABOUT_YOURSELF

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val data = screenData
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = Screen.dp(16)
            setPadding(padding, padding, padding, padding)
            avatarView = ImageView(context).apply {
                setImageResource(R.drawable.vk_icon_user_circle_outline_56)
                setOnClickListener { presenter.onAvatarClick(this@EnterProfileFragment) }
            }.also { addView(it, LinearLayout.LayoutParams(Screen.dp(72), Screen.dp(72))) }
            firstNameView = EditText(context).apply {
                setHint(R.string.vk_auth_sign_up_first_name)
                // Each change emits the field's whole current text, not the edited part.
                addTextChangedListener(changesWatcher(firstNameChanges))
            }.also(::addView)
            lastNameView = EditText(context).apply {
                setHint(R.string.vk_auth_sign_up_last_name)
                addTextChangedListener(changesWatcher(lastNameChanges))
            }.also(::addView)
            genderGroup = RadioGroup(context).apply {
                orientation = RadioGroup.HORIZONTAL
                addView(RadioButton(context).apply {
                    // RadioGroup.check in setProfileData selects a button by its id, so each
                    // button needs an id of its own.
                    id = View.generateViewId()
                    setText(R.string.vk_auth_sign_up_gender_female)
                    // Selection is reported from the click listener, so a check made by
                    // setProfileData does not call back into the presenter.
                    setOnClickListener { presenter.onGenderSelected(VkGender.FEMALE) }
                })
                addView(RadioButton(context).apply {
                    id = View.generateViewId()
                    setText(R.string.vk_auth_sign_up_gender_male)
                    setOnClickListener { presenter.onGenderSelected(VkGender.MALE) }
                })
                // A hidden group still exists, so setProfileData and lockFields keep acting on it.
                if (!data.isGenderRequired) setGone()
            }.also(::addView)
            birthdayView = TextView(context).apply {
                setHint(R.string.vk_auth_sign_up_birthday)
                setOnClickListener { pickBirthday() }
                if (!data.isBirthdayRequired) setGone()
            }.also(::addView)
            // One error line serves both birthday and name errors; the later showError replaces
            // the earlier text.
            errorView = TextView(context).apply { setGone() }.also(::addView)
            continueButton = Button(context).apply {
                setText(R.string.vk_auth_sign_up_continue)
                setOnClickListener { presenter.onContinueClick() }
            }.also(::addView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        avatarView = null
        firstNameView = null
        lastNameView = null
        genderGroup = null
        birthdayView = null
        errorView = null
        continueButton = null
        super.onDestroyView()
    }

    /**
     * Only afterTextChanged emits; the other two callbacks do nothing.
     */
    private fun changesWatcher(subject: PublishSubject<String>) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable) {
            subject.onNext(s.toString())
        }
    }

    /** Opens the date picker at the chosen birthday, or at today for none. */
    private fun pickBirthday() {
        val calendar = Calendar.getInstance()
        val year = if (birthday.year > 0) birthday.year else calendar.get(Calendar.YEAR)
        // SimpleDate months run from 1 to 12, while Calendar and DatePickerDialog use 0 to 11, so
        // the month is shifted down here and back up in the callback. For example, 05.03.1990
        // opens the dialog at 1990, month index 2, day 5. Each unset part (-1) falls back on its
        // own to today's value.
        val month = if (birthday.month > 0) birthday.month - 1 else calendar.get(Calendar.MONTH)
        val day = if (birthday.day > 0) birthday.day else calendar.get(Calendar.DAY_OF_MONTH)
        // The picked date is shown at once and then emitted, so the presenter sees a date that is
        // already on screen.
        DatePickerDialog(requireContext(), { _, y, m, d ->
            val date = SimpleDate(d, m + 1, y)
            showBirthday(date)
            birthdayChanges.onNext(date)
        }, year, month, day).show()
    }

    private fun showBirthday(date: SimpleDate) {
        birthday = date
        // STUB leaves the field empty so the hint shows. Any other date shows its dd.MM.yyyy form,
        // so 5 March 1990 reads "05.03.1990".
        birthdayView?.text = if (date == SimpleDate.STUB) "" else date.toString()
    }

    override fun firstNameChangeEvents(): Observable<String> = firstNameChanges

    override fun lastNameChangeEvents(): Observable<String> = lastNameChanges

    override fun birthdayChangeEvents(): Observable<SimpleDate> = birthdayChanges

    override fun setProfileData(profileData: EnterProfileContract.ProfileData) {
        // setText fires the TextWatcher and resets the cursor, so equal text is not rewritten;
        // rewriting it would emit the same value to the subject once more.
        firstNameView?.takeIf { it.text.toString() != profileData.firstName }?.setText(profileData.firstName)
        lastNameView?.takeIf { it.text.toString() != profileData.lastName }?.setText(profileData.lastName)
        genderGroup?.let { group ->
            when (profileData.gender) {
                // Child 0 is the female button and child 1 the male one, in the order onCreateView
                // adds them; reordering them there must be matched here.
                VkGender.FEMALE -> group.check(group.getChildAt(0).id)
                VkGender.MALE -> group.check(group.getChildAt(1).id)
                VkGender.UNDEFINED -> group.clearCheck()
            }
        }
        // The birthday is always rewritten, so a STUB birthday clears the field.
        showBirthday(profileData.birthday)
        // A null avatar keeps the image that is already shown.
        profileData.avatarUri?.let { avatarView?.setImageURI(it) }
    }

    override fun onBirthdayVerified(birthday: SimpleDate) {
        // This also hides a name error that is on screen, because both kinds of error share
        // errorView.
        errorView?.setGone()
        showBirthday(birthday)
    }

    override fun lockContinueButton(lock: Boolean) {
        continueButton?.isEnabled = !lock
    }

    /**
     * Fields in the set are disabled and every other field is enabled, so each call replaces the
     * previous lock state.
     */
    override fun lockFields(fields: Set<EnterProfileContract.FieldTypes>) {
        firstNameView?.isEnabled = EnterProfileContract.FieldTypes.FIRST_NAME !in fields
        lastNameView?.isEnabled = EnterProfileContract.FieldTypes.LAST_NAME !in fields
        val genderEnabled = EnterProfileContract.FieldTypes.GENDER !in fields
        genderGroup?.isEnabled = genderEnabled
        // Disabling a RadioGroup does not disable its buttons, so each child is set separately.
        genderGroup?.let { group -> for (i in 0 until group.childCount) group.getChildAt(i).isEnabled = genderEnabled }
        birthdayView?.isEnabled = EnterProfileContract.FieldTypes.BIRTHDAY !in fields
    }

    override fun showError(error: EnterProfileContract.BirthdayErrorType) {
        val text = when (error) {
            EnterProfileContract.BirthdayErrorType.TOO_OLD -> R.string.vk_auth_sign_up_birthday_too_old
            EnterProfileContract.BirthdayErrorType.TOO_YOUNG -> R.string.vk_auth_sign_up_birthday_too_young
            EnterProfileContract.BirthdayErrorType.INCORRECT_DATE -> R.string.vk_auth_sign_up_birthday_incorrect
        }
        errorView?.setText(text)
        errorView?.setVisible()
    }

    override fun showError(error: EnterProfileContract.NameErrorType) {
        errorView?.setText(R.string.vk_auth_sign_up_name_too_short)
        errorView?.setVisible()
    }

    /**
     * Only the two name fields and the button are touched here; unlocking enables the name fields
     * whatever lockFields last set for them.
     */
    override fun setUiLocked(lock: Boolean) {
        firstNameView?.isEnabled = !lock
        lastNameView?.isEnabled = !lock
        continueButton?.isEnabled = !lock
    }

    companion object {
        private const val KEY_SCREEN_DATA = "screenData"

        /**
         * The Bundle is sized for its single entry, the parcelable screen data.
         */
        fun createArgs(screenData: EnterProfileScreenData): Bundle =
            Bundle(1).apply { putParcelable(KEY_SCREEN_DATA, screenData) }
    }
}
