/*
 * Activity-scope injection context; unlike the other contexts, both fields are mutable.
 */
package ru.pelraro.march.pechkin

import androidx.fragment.app.FragmentActivity

data class ActivityInjectionContext(var activity: FragmentActivity, var isAwaiting: Boolean)
