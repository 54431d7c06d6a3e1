/*
 * Connects a mail view fragment to the letter reminder presenter. The presenter calls back through
 * the View methods to open the period dialog, open a custom date-time picker, or show or remove a
 * reminder plate in the fragment's plate container. The fragment forwards dialog results, menu
 * clicks and picked times to the public methods here, and each passes straight on to a presenter
 * call. The plate is looked up before it is inflated, so repeated showReminderDate calls rebind
 * the existing plate instead of stacking new ones.
 */
package ru.pelraro.ui.reminder

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.my.mail.R
import java.util.Date
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.datepicker.DateTimePickerDialog
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.presentation.reminder.LetterReminderPresenter
import ru.pelraro.ui.presentation.reminder.LetterReminderPresenterImpl
import ru.pelraro.utils.TimeUtils

class LetterReminderDelegate(private val fragment: MailViewFragment) : LetterReminderPresenter.View {

    /**
     * Built when the delegate is constructed, so the fragment's context, messageId, minimum
     * reminder offset and analytics provider are read once, at that moment, and are never
     * refreshed afterwards.
     */
    private val presenter = LetterReminderPresenterImpl(
        this,
        TimeUtils.Time(),
        CommonDataManager.from(fragment.context),
        fragment.messageId,
        ConfigurationRepository.from(fragment.context).configuration.reminderConfiguration.minReminderTimeMillis,
        ReminderAnalyticsImpl(fragment.context, fragment.analyticsProvider)
    )

    /**
     * Only setChangeEnabled writes this. It starts false, so the first call with true is the first
     * one that rebuilds the options menu.
     */
    var canBeChanged = false
        private set

    /**
     * mutate() gives this drawable its own state, so colorizing it does not tint other users of
     * ic_reminder. If create returns null, the view keeps whatever it showed before. The tag
     * records which state was bound.
     */
    private fun bindIcon(view: ImageView, isOutdated: Boolean) {
        val iconResource = VectorDrawableCompat.create(fragment.resources, R.drawable.ic_reminder, null)?.mutate()

        if (iconResource != null) {
            val colorResource: Int
            if (isOutdated) {
                view.tag = "remind_disabled"
                colorResource = R.color.icon_secondary
            } else {
                view.tag = "remind_enabled"
                colorResource = R.color.notify
            }

            val color = getColorById(colorResource)
            Colorizer.colorize(iconResource, color)
            view.setImageDrawable(iconResource)
        }
    }

    /**
     * The activity!! throws if the fragment is detached, so callers must run only while it is
     * attached.
     */
    private fun getColorById(@ColorRes colorId: Int): Int =
        ContextCompat.getColor(fragment.activity!!, colorId)

    private fun findIcon(view: View): ImageView = view.findViewById(R.id.reminder_icon)

    private fun findTimeLabel(view: View): TextView = view.findViewById(R.id.reminder_time_label)

    private fun findCancelButton(view: View): View = view.findViewById(R.id.reminder_cancel_btn)

    /**
     * Returns null until inflatePlate has added the plate to the container.
     */
    private fun findPlateLayout(): View? {
        return fragment.plateContainer.findViewById(R.id.letter_reminder_plate_layout)
    }

    /**
     * The layout is inflated with attachToRoot false so that addViewToContainer does the
     * attaching. Returns null when the fragment has no activity.
     */
    private fun inflatePlate(): View? {
        val inflater = inflater
        return inflater?.inflate(
            R.layout.letter_reminder_plate,
            fragment.plateContainer, false
        )?.also {
            fragment.addViewToContainer(it)
        }
    }

    private val inflater: LayoutInflater?
        get() = fragment.activity?.layoutInflater


    private fun onCancelClick(view: View) {
        presenter.cancelReminder()
    }

    private fun onTimeClick(view: View) {
        presenter.onReminderEdit()
    }

    /**
     * needPreposition picks the "remind in" string variant instead of the plain "remind" one.
     */
    private data class PrefixAndPatternData(val needPreposition: Boolean, val pattern: String)

    @StringRes
    private fun getRemindStringRes(isOutdated: Boolean, needPreposition: Boolean): Int {
        return if (isOutdated) {
            if (needPreposition) R.string.was_reminded_in
            else R.string.was_reminded
        } else {
            if (needPreposition) R.string.remind_in
            else R.string.remind
        }
    }


    /**
     * Ordered from the longest format to the most compact. The whole sequence goes to
     * RemindDateAdjustSpan instead of a single formatted string.
     */
    private val patternsWithYear = sequenceOf(
        PrefixAndPatternData(false, "d MMMM yyyy, HH:mm"),
        PrefixAndPatternData(false, "d MMM yyyy, HH:mm"),
        PrefixAndPatternData(false, "d MMM yy, HH:mm"),
        PrefixAndPatternData(false, "d.MM.yy, HH:mm")
    )

    /**
     * Only the weekday-led pattern asks for the preposition, so "EE, d MMMM, HH:mm" pairs with
     * remind_in or was_reminded_in.
     */
    private val patternsWithoutYear = sequenceOf(
        PrefixAndPatternData(true, "EE, d MMMM, HH:mm"),
        PrefixAndPatternData(false, "d MMMM, HH:mm"),
        PrefixAndPatternData(false, "d MMM, HH:mm")
    )

    /**
     * The tag keeps the raw time in milliseconds. The sequence map is lazy, so each prefix and
     * date string is produced only when the span iterates over it.
     */
    private fun setDate(textView: TextView, needShowYear: Boolean, isOutdated: Boolean, time: Long) {
        textView.tag = time
        val prefix = (if (needShowYear) patternsWithYear else patternsWithoutYear).map {
            RemindDateAdjustSpan.ShowRes(
                textView.context.getString(getRemindStringRes(isOutdated, it.needPreposition)) + " ",
                TimeUtils.instance.formatDate(it.pattern, time)
            )
        }

        // Outdated reminders use the secondary text colour, matching the greyed icon from
        // bindIcon.
        val spanColor = getColorById(if (isOutdated) R.color.text_secondary else R.color.text)
        val span = RemindDateAdjustSpan(textView.context, prefix, spanColor)
        // The visible text is a one-character placeholder with the span across it, so what the
        // label shows is decided by RemindDateAdjustSpan.
        val text = SpannableStringBuilder(" ").apply {
            setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = text
        textView.setOnClickListener(::onTimeClick)
    }

    /**
     * The dialog targets the fragment with LETTER_REMINDER, so its result returns through the
     * fragment to onResultIntent. The fragmentManager!! throws if the fragment is detached.
     */
    override fun showNoReminder() {
        LetterReminderDialog.create()
            .apply {
                setTargetWithCode(fragment, RequestCode.LETTER_REMINDER)
            }
            .show(fragment.fragmentManager!!, "LETTER_REMINDER_DLG")
    }

    override fun showReminderDate(time: Long, needShowYear: Boolean, isOutdated: Boolean) {
        // If there is no existing plate and inflation fails because there is no activity, nothing
        // is bound.
        val layout = findPlateLayout() ?: inflatePlate()
        layout?.let {
            bindIcon(findIcon(it), isOutdated)
            setDate(findTimeLabel(it), needShowYear, isOutdated, time)
            findCancelButton(it).setOnClickListener(::onCancelClick)
        }
    }

    /**
     * Does nothing when no plate is present.
     */
    override fun hideReminderDate() {
        findPlateLayout()?.also {
            fragment.plateContainer.removeView(it)
        }
    }

    /**
     * Returns early when the fragment is detached or a picker with the same tag is already
     * showing, so a repeated edit request does not stack two pickers.
     */
    override fun showTimePicker(selectedTime: Long, minTimeOffset: Long) {
        if (fragment.fragmentManager == null) {
            return
        }
        if (fragment.fragmentManager?.findFragmentByTag(LETTER_REMINDER_CUSTOM_DLG_TAG) != null) {
            return
        }
        DateTimePickerDialog().apply {
            val bundle = Bundle()
            bundle.putInt("themeResource", R.style.CaldroidMailApp)
            bundle.putString("header_text_string", fragment.getString(R.string.remind_of_letter))
            bundle.putBoolean("squareTextViewCell", false)
            bundle.putLong("selected_time", selectedTime)
            bundle.putLong("min_time_offset", minTimeOffset)
            arguments = bundle

            // The picker's minimum date is the current moment. The bundle keys above are the
            // arguments the picker reads.
            setMinDate(Date())
            setTargetFragment(this@LetterReminderDelegate.fragment, RequestCode.LETTER_REMINDER_CUSTOM.id())
            show(this@LetterReminderDelegate.fragment.fragmentManager!!, LETTER_REMINDER_CUSTOM_DLG_TAG)
        }
    }

    override fun setChangeEnabled(isChangeEnabled: Boolean) {
        // Invalidating only on a real change avoids menu rebuilds when the presenter repeats the
        // same value.
        if (isChangeEnabled != canBeChanged) {
            canBeChanged = isChangeEnabled
            fragment.activity?.invalidateOptionsMenu()
        }
    }

    /**
     * Reads the extras written by LetterReminderDialog.buildResultIntent. A custom (ANOTHER)
     * period only previews its time, while any other period is scheduled at once. A missing time
     * defaults to 0.
     */
    fun onResultIntent(data: Intent) {
        val isCustom = data.getBooleanExtra("extra_custom", false)
        val time = data.getLongExtra("extra_remind_time", 0)

        when {
            isCustom -> presenter.previewTime(time)
            else -> presenter.scheduleReminder(time)
        }
    }

    fun onRemindActionClicked() {
        presenter.refreshReminderState()
    }

    fun remindAt(reminderTime: Long) {
        presenter.applyReminderTime(reminderTime)
    }

    fun onCustomTimeSelected(reminderTime: Long) {
        presenter.saveReminder(reminderTime)
    }

    companion object {
        /**
         * Used both to find an already-open picker and to show a new one, so the two calls must
         * keep the same tag.
         */
        private const val LETTER_REMINDER_CUSTOM_DLG_TAG  = "LETTER_REMINDER_CUSTOM_DLG"

        /** Entry points of the Java click listener classes of the reminder views. */
        @JvmStatic
        fun onCancelClick(delegate: LetterReminderDelegate, view: View) = delegate.onCancelClick(view)

        @JvmStatic
        fun onTimeClick(delegate: LetterReminderDelegate, view: View) = delegate.onTimeClick(view)
    }

}
