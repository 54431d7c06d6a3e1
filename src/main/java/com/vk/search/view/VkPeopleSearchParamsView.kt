package com.vk.search.view

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.vk.search.R
import com.vk.search.VkEventPeopleParamsUpdated
import com.vk.search.models.VkPeopleSearchParams
import com.vk.superapp.api.VkRelation
import com.vk.superapp.core.api.models.VkGender

/**
 * The people search parameters: the place (from the base view), the gender, the age range and the
 * relationship status. Applying sends the edited copy as a VkEventPeopleParamsUpdated.
 */
class VkPeopleSearchParamsView(
    searchParams: VkPeopleSearchParams,
    fragment: Fragment
) : VkBaseSearchParamsView<VkPeopleSearchParams>(searchParams, fragment) {

    // Set from onCreateView, which the base constructor calls: no initializers here, or they would
    // run after it and clear the views.
    private lateinit var genderSpinner: Spinner
    private lateinit var ageFromSpinner: Spinner
    private lateinit var ageToSpinner: Spinner
    private lateinit var relationshipsSpinner: Spinner

    override fun layoutResourceId(): Int = R.layout.vk_people_search_params_view

    override fun onCreateView(view: View) {
        genderSpinner = view.findViewById(R.id.spinner_gender)
        ageFromSpinner = view.findViewById(R.id.spinner_age_from)
        ageToSpinner = view.findViewById(R.id.spinner_age_to)
        relationshipsSpinner = view.findViewById(R.id.spinner_relationships)

        genderSpinner.adapter = SearchSpinnerAdapter<String>(activity).apply {
            addAll(context.resources.getStringArray(R.array.vk_people_search_genders).toList())
        }
        val ages = listOf(context.getString(R.string.vk_not_specified)) + (MIN_AGE..MAX_AGE).map { it.toString() }
        ageFromSpinner.adapter = SearchSpinnerAdapter<String>(activity).apply { addAll(ages) }
        ageToSpinner.adapter = SearchSpinnerAdapter<String>(activity).apply { addAll(ages) }
        relationshipsSpinner.adapter = SearchSpinnerAdapter<String>(activity).apply {
            addAll(context.resources.getStringArray(R.array.vk_people_search_relationships).toList())
        }

        genderSpinner.onSelected { position ->
            // The genders array is ordered as the VkGender ids: any, female, male.
            searchParams.gender = VkGender.fromId(position).id
        }
        ageFromSpinner.onSelected { position -> searchParams.ageFrom = ageAt(position) }
        ageToSpinner.onSelected { position -> searchParams.ageTo = ageAt(position) }
        relationshipsSpinner.onSelected { position -> searchParams.relationships = VkRelation.fromId(position) }
    }

    override fun initWithSearchParams(searchParams: VkPeopleSearchParams) {
        super.initWithSearchParams(searchParams)
        genderSpinner.setSelection(searchParams.gender)
        ageFromSpinner.setSelection(positionOf(searchParams.ageFrom))
        ageToSpinner.setSelection(positionOf(searchParams.ageTo))
        relationshipsSpinner.setSelection(searchParams.relationships.id)
    }

    override fun createSearchParamsChangedEvent(): Any = VkEventPeopleParamsUpdated(searchParams, reload = true)

    /** Position 0 is "not specified" (0); the others are the ages from MIN_AGE on. */
    private fun ageAt(position: Int): Int = if (position <= 0) 0 else MIN_AGE + position - 1

    private fun positionOf(age: Int): Int = if (age < MIN_AGE || age > MAX_AGE) 0 else age - MIN_AGE + 1

    /** Runs [onChange] for a user's choice (not while the view fills itself), then tells of the change. */
    private fun Spinner.onSelected(onChange: (Int) -> Unit) {
        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (blockChanges) return
                onChange(position)
                onParamsUpdated()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    private companion object {
        const val MIN_AGE = 14
        const val MAX_AGE = 80
    }
}
